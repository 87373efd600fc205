/*
 * Builds waves for the subclasses' getBestAimingAngle and records where each wave met the opponent
 * in a static table of 2 * BINS + 1 counts keyed by defaultName. Because the table is static, the
 * counts outlive an instance and are shared by every instance with the same name. hit and
 * possibleHit both add one to the met bin and differ only in the list that keeps the wave.
 * getNegativeBins and getPositiveBins return scaled copies of slices of that table.
 */
package pa3k;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robocode.AdvancedRobot;

/**
 * Base of the aimings: makes the waves and keeps the guess factor bins of each name from round
 * to round.
 */
public abstract class TronAiming
{
    protected static final int BINS = 15; // bins on each side of the middle one
    protected static Map<String, double[]> escapeBins = new HashMap<String, double[]>();
    protected String defaultName;
    protected List<BulletTracking> hits = new ArrayList<BulletTracking>();
    protected List<BulletTracking> possibleHits = new ArrayList<BulletTracking>();

    public TronAiming(AdvancedRobot robot, String defaultName, boolean isTC)
    {
        this.defaultName = defaultName;
    }

    public abstract BulletTracking getBestAimingAngle(Position myPosition, Opponent opponent, Tracking trackingType, double bulletPower, long when);

    protected BulletTracking createBulletTracking(Position myPosition, Opponent opponent, Tracking trackingType, double bulletPower, long when)
    {
        // Robocode bullet speed: power 2 gives 20 - 6 = 14.
        double speed = 20 - 3 * bulletPower;
        double middleAngle = myPosition.bearing(opponent.position);
        // Positive bins lie where the opponent is heading.
        int direction = opponent.velocity * Math.sin(opponent.heading - middleAngle) < 0 ? -1 : 1;
        // The bin width is the escape angle asin(8 / speed) split over BINS, signed by direction;
        // at speed 14, asin(8/14) is about 0.608 rad, or about 0.0405 per bin.
        return new BulletTracking(myPosition, when, speed, middleAngle, direction * Math.asin(8 / speed) / BINS, trackingType);
    }

    public double[] getEscapeBins(BulletTracking bt)
    {
        // The table depends only on defaultName, with the middle bin at index BINS.
        return escapeBins.computeIfAbsent(defaultName, name -> new double[2 * BINS + 1]);
    }

    /**
     * Taking negBinsPct as zero or negative, -0.5 gives (int)7.5 = 7, so indices 8 to 15 are
     * returned, 8 bins.
     */
    protected double[] getNegativeBins(BulletTracking bt, double posBinsPct, double posBinsFactor, double negBinsPct, double negBinsFactor)
    {
        // Up to and including the middle bin, which is last.
        return scale(getEscapeBins(bt), BINS - (int)(-negBinsPct * BINS), BINS + 1, negBinsFactor);
    }

    /**
     * posBinsPct 0.5 gives (int)7.5 = 7 bins, indices 16 to 22.
     */
    protected double[] getPositiveBins(BulletTracking bt, double posBinsPct, double posBinsFactor, double negBinsPct, double negBinsFactor)
    {
        return scale(getEscapeBins(bt), BINS + 1, BINS + 1 + (int)(posBinsPct * BINS), posBinsFactor);
    }

    private static double[] scale(double[] bins, int from, int to, double factor)
    {
        // Scaling a copy leaves the shared table unchanged.
        double[] scaled = Arrays.copyOfRange(bins, from, to);
        for(int x = 0; x < scaled.length; x++)
            scaled[x] *= factor;
        return scaled;
    }

    public void hit(BulletTracking bt)
    {
        hits.add(bt);
        // getHitBin puts the middle at BINS and clamps the index into 0 to 30.
        getEscapeBins(bt)[bt.getHitBin(BINS, 2 * BINS + 1)]++;
    }

    public void possibleHit(BulletTracking bt)
    {
        possibleHits.add(bt);
        getEscapeBins(bt)[bt.getHitBin(BINS, 2 * BINS + 1)]++;
    }

    public void dumpStats()
    {
        Log.log(1, defaultName + ": " + hits.size() + " hits, " + possibleHits.size() + " possible hits, bins " + Arrays.toString(getEscapeBins(null)));
    }
}
