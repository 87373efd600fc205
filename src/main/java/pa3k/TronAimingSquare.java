/*
 * Picks a firing angle from a guess-factor histogram, favouring groups of bin heights that have
 * led to hits before. getBestAimingAngle builds the bins, counts how many bins near the peak fall
 * into each of the rankingBins.length equal slices of normalized height, and picks the slice with
 * the most recorded hits per bin. It then draws a bin from that slice at random, weighted by
 * height. When a hit or possible hit is reported, processEnemyPosition reads the info stored on
 * the bullet and adds one to the rankingBins slot for that position's rating.
 */
package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class TronAimingSquare extends TronAiming
{
    /**
     * Hit tallies per normalized-height slice, fetched from TronAimingSquareDataStorage under
     * defaultName; slot k covers heights from k/length up to (k+1)/length.
     */
    protected int[] rankingBins;
    
    public TronAimingSquare(AdvancedRobot robot, String defaultName, boolean isTC)
    {
        super(robot, defaultName, isTC);
        rankingBins = TronAimingSquareDataStorage.getRankingBins(defaultName);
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
        
        // Stored on the tracking so processEnemyPosition can rate the enemy's real position
        // against these same bins later.
        bt.setAimingInfo(info);
        
        double[] bins = info.getBins();
        int[] rankings = new int[rankingBins.length];
        for(int x = 0; x < rankings.length; x++)
            rankings[x] = 0;
        int maxIndex = info.getMaxIndex();
        int minIndex = info.getMinIndex();
        for(int x = 0; x < bins.length; x++)
        {
            // Only bins within a third of the bin count of the peak are tallied.
            if(Math.abs(maxIndex - x) > bins.length / 3)
                continue;
            // The small offset keeps height 1.0 in the last slot: with 10 slots, 1.0 gives 9.9999,
            // which becomes slot 9, and 0.0 gives -0.0001, which truncates to slot 0.
            rankings[(int)((((bins[x] - bins[minIndex]) / (bins[maxIndex] - bins[minIndex]) - 0.00001) * rankingBins.length))]++;
        }
        
        for(int x = 0; x < rankings.length; x++)
            Log.log(3, "" + rankings[x]);

        // Among slots that hold bins, the highest ratio of hits to bins wins. For example, hits
        // {5, 12} over bins {4, 3} give 1.25 against 4, so slot 1 is chosen. If the starting slot
        // holds no bins, the first occupied slot replaces it.
        int bestIndex = rankingBins.length - 1;
        for(int x = 0; x < rankingBins.length; x++)
        {
            if(rankings[x] == 0)
                continue;
            if(rankings[bestIndex] == 0)
            {
                bestIndex = x;
                continue;
            }
            // Hits per candidate bin are compared as fractions.
            if((double)rankingBins[x] / rankings[x] > (double)rankingBins[bestIndex] / rankings[bestIndex])
                bestIndex = x;
        }
        Log.log(3, "Selecting the group " + bestIndex + " with " + rankingBins[bestIndex] + "/" + rankings[bestIndex]);
        
        // Without recorded hits in the chosen slot, the shot goes to the peak bin.
        int chosenIndex = maxIndex;        
        if(rankingBins[bestIndex] > 0 && rankings[bestIndex] > 0)
        {
            double sum = 0.0;
            int[] entriesWithGroupRating = new int[bins.length];
            int entriesWithGroupRatingCount = 0;
            for(int x = 0; x < bins.length; x++)
            {
                // Candidates here come from a wider window, half the bin count around the peak,
                // than the tally above used.
                if(Math.abs(maxIndex - x) > bins.length / 2)
                    continue;
                
                double normalized = (bins[x] - bins[minIndex]) / (bins[maxIndex] - bins[minIndex]);
                if(normalized >= (double)bestIndex / rankingBins.length && normalized <= (double)(bestIndex + 1) / rankingBins.length)
                {
                    Log.log(3, "  bins[" + x + "] = " + bins[x] + "(" + normalized + ")");
                    entriesWithGroupRating[entriesWithGroupRatingCount++] = x;
                    sum += normalized;
                }
            }
            
            if(entriesWithGroupRatingCount > 0)
                chosenIndex = entriesWithGroupRating[0];
            double previousSum = 0.0;
            // The draw lies in [0, sum), so a candidate is found unless rounding pushes it past
            // the last running total, in which case the first candidate set above stays.
            double ran = Utils.getRandom().nextDouble() * sum;

            // Roulette draw over normalized heights: the first candidate whose running total
            // reaches the draw is taken.
            for(int x = 0; x < entriesWithGroupRatingCount; x++)
            {
                double normalized = (bins[entriesWithGroupRating[x]] - bins[minIndex]) / (bins[maxIndex] - bins[minIndex]);
                if(ran <= previousSum + normalized)
                {
                    previousSum += normalized;
                    chosenIndex = entriesWithGroupRating[x];
                    break;
                }
                previousSum += normalized;
            }
        }
        // The bin index is shifted by the number of negative bins, so the first positive bin lands
        // one angle step past middleAngle.
        double angle = bt.middleAngle + bt.getAngleAdvance() * (chosenIndex - info.getNegBinsCount() + 1);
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

    @Override
    public void dumpStats()
    {
        super.dumpStats();
        for(int x = 0; x < rankingBins.length; x++)
        {
            // The label is the slot's lower bound as an integer percent, e.g. slot 3 of 10 prints
            // 30%.
            Log.log(1, "Ranking " + (x * 100 / rankingBins.length) + "%: " + rankingBins[x]);
        }
    }

    protected void processEnemyPosition(BulletTracking bt)
    {
        // Nothing is recorded until hits and possible hits together reach 15.
        if(possibleHits.size() + hits.size() < 15)
            return;

        TronAimingSquareInfo info = (TronAimingSquareInfo)bt.getAimingInfo();
        
        if(info != null)
        {
            double rating = info.possibleHit(bt);
            Log.log(3, "Enemy position rating: " + rating);
            // Ratings are scaled just under the slot count, so with 10 slots a rating of 1.0 gives
            // 9.999 and lands in slot 9.
            int index = (int)(rating * (rankingBins.length - 0.0001));
            rankingBins[index] ++;
        }
    }

    @Override
    public void hit(BulletTracking bt)
    {
        // Runs before the superclass handler, so the sample threshold sees the counts as they were
        // before this call.
        processEnemyPosition(bt);
        super.hit(bt);
    }

    @Override
    public void possibleHit(BulletTracking bt)
    {
        processEnemyPosition(bt);
        super.possibleHit(bt);
    }

}
