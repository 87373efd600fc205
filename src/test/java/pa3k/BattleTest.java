/*
 * Runs a three-round battle on an 800x600 field between TronRobot and WeightedTronRobot on a local
 * Robocode engine. Each robot's console output is gathered turn by turn. The test then checks that
 * each robot did bullet damage and printed its statistics line at least twice.
 */
package pa3k;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

public class BattleTest
{
    @Test
    public void bothRobotsHitAndReportEachRound()
    {
        Map<String, StringBuilder> consoles = new HashMap<String, StringBuilder>();
        // A one-element array lets the anonymous listener store the results, since captured locals
        // must be effectively final.
        BattleResults[][] results = new BattleResults[1][];
        RobocodeEngine engine = new RobocodeEngine();
        engine.addBattleListener(new BattleAdaptor()
        {
            @Override
            public void onTurnEnded(TurnEndedEvent e)
            {
                // Each turn's output snapshot is appended to one buffer per robot name, which
                // builds up the whole console.
                for(IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
                    consoles.computeIfAbsent(robot.getName(), name -> new StringBuilder()).append(robot.getOutputStreamSnapshot());
            }

            @Override
            public void onBattleCompleted(BattleCompletedEvent e)
            {
                results[0] = e.getIndexedResults();
            }
        });
        // The true argument makes runBattle wait until the battle is over, so results[0] is set
        // before it is read.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600), engine.getLocalRepository("pa3k.TronRobot*,pa3k.WeightedTronRobot*")), true);
        engine.close();
        for(BattleResults result : results[0])
        {
            // Results are matched to consoles by the team leader name.
            String console = consoles.get(result.getTeamLeaderName()).toString();
            assertTrue(result.getTeamLeaderName(), result.getBulletDamage() > 0);
            // Text printed after a round's last turn is dropped, so a report can be lost.
            assertTrue(console, console.split(Pattern.quote(result.getTeamLeaderName()) + ": \\d+ hits, \\d+ possible hits", -1).length - 1 >= 2);
        }
    }
}
