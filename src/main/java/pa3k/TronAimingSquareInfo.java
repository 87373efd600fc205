package pa3k;

import java.awt.Color;

/**
 * The negative then the positive bins of one wave, as the aimings read them.
 */
public class TronAimingSquareInfo
{
    protected double[] bins;
    protected int negBinsCount;

    public TronAimingSquareInfo(double[] positiveBins, double[] negativeBins)
    {
        negBinsCount = negativeBins.length;
        bins = new double[negBinsCount + positiveBins.length];
        System.arraycopy(negativeBins, 0, bins, 0, negBinsCount);
        System.arraycopy(positiveBins, 0, bins, negBinsCount, positiveBins.length);
    }

    public double[] getBins()
    {
        return bins;
    }

    public int getNegBinsCount()
    {
        return negBinsCount;
    }

    /**
     * With all bins equal, the peak is the middle bin.
     */
    public int getMaxIndex()
    {
        int max = negBinsCount - 1;
        for(int x = 0; x < bins.length; x++)
            if(bins[x] > bins[max])
                max = x;
        return max;
    }

    public int getMinIndex()
    {
        int min = 0;
        for(int x = 0; x < bins.length; x++)
            if(bins[x] < bins[min])
                min = x;
        return min;
    }

    /**
     * The normalized height of the bin in which bt met the opponent.
     */
    public double possibleHit(BulletTracking bt)
    {
        return normalized(bt.getHitBin(negBinsCount - 1, bins.length));
    }

    protected double normalized(int x)
    {
        double range = bins[getMaxIndex()] - bins[getMinIndex()];
        return range > 0 ? (bins[x] - bins[getMinIndex()]) / range : 0;
    }

    public void paintBins(int level, BulletTracking bt, Color color, int offset)
    {
        for(int x = 0; x < bins.length; x++)
            Log.paintLine(level, bt.firePosition, bt.middleAngle + bt.getAngleAdvance() * (x - negBinsCount + 1), color, offset, normalized(x) * 100);
    }
}
