package pa3k;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the rating groups of each name from round to round.
 */
public class TronAimingSquareDataStorage
{
    protected static Map<String, int[]> rankingBins = new HashMap<String, int[]>();

    public static int[] getRankingBins(String name)
    {
        return rankingBins.computeIfAbsent(name, key -> new int[5]);
    }
}
