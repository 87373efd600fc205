/*
 * Chooses a firing angle by a roulette draw over every guess-factor bin. Each bin is weighted by
 * its height above the lowest bin, and the shot aims at the drawn bin. If all bins are equal, the
 * peak bin is used instead.
 */
package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class WeightedTronAiming extends TronAiming
{
    public WeightedTronAiming(AdvancedRobot robot, String defaultName, boolean isTC)
    {
        super(robot, defaultName, isTC);
    }
    
    @Override
    public BulletTracking getBestAimingAngle(Position myPosition, Opponent opponent, Tracking trackingType, double bulletPower, long when)
    {
        BulletTracking bt = createBulletTracking(myPosition, opponent, trackingType, bulletPower, when);
        double posBinsPct = 0.9;   // percent of positive ranging to be included 
        double posBinsFactor = 1.0; // ranging factor for positive bins
        double negBinsPct = -0.2; // offset percent to go negative
        double negBinsFactor = 0.1;  // ranging factor for negative bins
        TronAimingSquareInfo info =
            new TronAimingSquareInfo(
                getPositiveBins(bt, posBinsPct, posBinsFactor, negBinsPct, negBinsFactor),
                getNegativeBins(bt, posBinsPct, posBinsFactor, negBinsPct, negBinsFactor));
                        
        double[] bins = info.getBins();
        int minIndex = info.getMinIndex();
        int index = info.getMaxIndex();
        // The same factor scales the total and every weight, so only the relative heights decide
        // which bin is drawn.
        double factor = 0.5;
        // The guard avoids dividing by zero when all bins are equal. In that case index keeps the
        // peak bin.
        if(bins[index] > bins[minIndex])
        {
            double sum = 0.0;
            for(int x = 0; x < bins.length; x++)
            {
                double bin = (bins[x] - bins[minIndex]) / (bins[index] - bins[minIndex]);
                sum += bin * factor;
            }
            
            double previousSum = 0.0;
            // The lowest bin has zero weight, so it can only be taken when the draw is exactly
            // zero. A bin twice as high as another is drawn twice as often.
            double ran = Utils.getRandom().nextDouble() * sum;
            for(int x = 0; x < bins.length; x++)
            {
                double bin = (bins[x] - bins[minIndex]) / (bins[index] - bins[minIndex]);
                bin *= factor;
                if(ran <= previousSum + bin)
                {
                    previousSum += bin;
                    index = x;
                    break;
                }
                previousSum += bin;
            }
        }
        
        // Same mapping as the square variant: bin index minus negative-bin count plus one, times
        // the angle step, added to middleAngle.
        double angle = bt.middleAngle + bt.getAngleAdvance() * (index - info.getNegBinsCount() + 1);
        bt.setFiringAngle(angle);
        info.paintBins(4, bt, Color.WHITE, 0);
        Log.paintLine(2, myPosition, angle, Color.RED, 0);

        return bt;
    }

    @Override
    public double[] getEscapeBins(BulletTracking bt)
    {
        return super.getEscapeBins(bt);
    }
    
}
