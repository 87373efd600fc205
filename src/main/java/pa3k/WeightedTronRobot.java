/*
 * TronRobot, except that createAiming returns a WeightedTronAiming.
 */
package pa3k;

/**
 * TronRobot aiming with WeightedTronAiming.
 */
public class WeightedTronRobot extends TronRobot
{
    @Override
    protected TronAiming createAiming()
    {
        return new WeightedTronAiming(this, getName(), false);
    }
}
