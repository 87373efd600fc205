/*
 * Holds the position, heading in radians and velocity that one scan reports for the opponent.
 */
package pa3k;

/**
 * The opponent as last scanned.
 */
public class Opponent
{
    public Position position;
    public double heading, velocity;

    public Opponent(Position position, double heading, double velocity)
    {
        this.position = position;
        this.heading = heading;
        this.velocity = velocity;
    }
}
