/*
 * Drives the aimings with a null robot, a shooter at (100, 100) and a still opponent 400 north.
 * Firing angles are turned into bin steps from the middle. Escape bins persist per name in a
 * static map, so each test uses its own name, and a new instance with the same name sees the data
 * of the earlier one.
 */
package pa3k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AimingTest
{
    static final Position ME = new Position(100, 100);
    static final Opponent STILL = new Opponent(new Position(100, 500), 0, 0);

    // A new wave of the aiming that met the opponent step bins out from middleAngle.
    static BulletTracking wave(TronAiming aiming, int step)
    {
        BulletTracking bt = aiming.getBestAimingAngle(ME, STILL, Tracking.VIRTUAL, 2, 0);
        // The hit point lies 400 out, the opponent's distance; STILL has zero velocity, so
        // direction is +1 and a positive step lies clockwise.
        bt.hitPosition = ME.project(bt.middleAngle + bt.getAngleAdvance() * step, 400);
        return bt;
    }

    static long firingStep(TronAiming aiming)
    {
        BulletTracking bt = aiming.getBestAimingAngle(ME, STILL, Tracking.REAL, 2, 0);
        // The firing offset divided by the bin width, rounded: 0 is the middle bin, 2 is two bins
        // on the positive side.
        return Math.round((bt.firingAngle - bt.middleAngle) / bt.getAngleAdvance());
    }

    @Test
    public void weightedFiresAtMiddleWithoutDataThenAlongTheLearnedBinNextRound()
    {
        TronAiming aiming = new WeightedTronAiming(null, "weighted", false);
        assertEquals(0, firingStep(aiming));
        for(int x = 0; x < 3; x++)
            aiming.hit(wave(aiming, 2));
        // Three hits have put 3 in index 17 (BINS + 2) of the "weighted" table, which a new
        // instance with that name reads.
        assertEquals(2, firingStep(new WeightedTronAiming(null, "weighted", false)));
    }

    @Test
    public void paintsTheFiringLine()
    {
        BufferedImage image = new BufferedImage(200, 600, BufferedImage.TYPE_INT_RGB);
        Log.graphics = image.createGraphics();
        firingStep(new WeightedTronAiming(null, "paint", false));
        // (100, 400) lies 300 north of ME, on the bearing to STILL, so it is red only when a red
        // line is painted there.
        assertEquals(Color.RED.getRGB(), image.getRGB(100, 400));
    }

    @Test
    public void squareFilesRatingsOnceFifteenWavesAreIn()
    {
        TronAimingSquare aiming = new TronAimingSquare(null, "filing", false);
        for(int x = 0; x < 15; x++)
            aiming.possibleHit(wave(aiming, 0));
        assertArrayEquals(new int[5], aiming.rankingBins);
        // The first wave meets the opponent at the peak, the second at an empty bin.
        aiming.possibleHit(wave(aiming, 0));
        aiming.hit(wave(aiming, 5));
        assertArrayEquals(new int[] {1, 0, 0, 0, 1}, aiming.rankingBins);
    }

    // The peak one step out and, three and four steps out, two candidates of half its height.
    static Set<Long> squareFiringSteps(String name, int... ranking)
    {
        TronAimingSquare aiming = new TronAimingSquare(null, name, false);
        // Index 15 is the middle; 16 is one step out, 18 and 19 are three and four steps out.
        double[] bins = aiming.getEscapeBins(null);
        bins[16] = 10;
        bins[18] = bins[19] = 5;
        System.arraycopy(ranking, 0, aiming.rankingBins, 0, 5);
        Set<Long> steps = new HashSet<Long>();
        for(int x = 0; x < 100; x++)
            steps.add(firingStep(aiming));
        return steps;
    }

    @Test
    public void squareChoosesTheGroupWithMoreHitsPerCandidate()
    {
        // 3 hits over 2 candidates beats the peak's 1 over 1, though both are 1 in integers.
        assertTrue(Arrays.asList(3L, 4L).containsAll(squareFiringSteps("fraction", 0, 0, 3, 0, 1)));
    }

    @Test
    public void squareDrawsAmongTheGroupsCandidates()
    {
        // Two distinct steps show the draw reaches both candidates.
        assertEquals(2, squareFiringSteps("draw", 0, 0, 4, 0, 1).size());
    }

    @Test
    public void squareFiresAtThePeakWhileAllBinsAreEqual()
    {
        TronAimingSquare aiming = new TronAimingSquare(null, "flat", false);
        aiming.rankingBins[0] = 1;
        // With every escape bin zero, the peak falls on the middle bin, step 0.
        assertEquals(0, firingStep(aiming));
    }
}
