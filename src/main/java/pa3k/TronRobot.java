/*
 * Spins its radar in an endless loop; on each scan it locks the radar, closes each wave the
 * opponent is now inside, asks the aiming for a new wave and turns the gun to that wave's firing
 * angle. A wave is REAL, and a power-2 bullet is fired and mapped to it, only when gun heat is
 * zero. Each wave, real or virtual, stays in the list until it reaches the opponent. Bullet hits
 * reach the aiming through the bullet map.
 */
package pa3k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Stands still, keeps its radar on the opponent and fires where its aiming says.
 */
public class TronRobot extends AdvancedRobot
{
    protected TronAiming aiming;
    protected List<BulletTracking> waves = new ArrayList<BulletTracking>();
    protected Map<Bullet, BulletTracking> bullets = new HashMap<Bullet, BulletTracking>();

    protected TronAiming createAiming()
    {
        return new TronAimingSquare(this, getName(), false);
    }

    @Override
    public void run()
    {
        aiming = createAiming();
        Log.graphics = getGraphics();
        // With both set, gun and radar turns keep their own headings while the body turns.
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        while(true)
        {
            // Once the radar stops, it spins again until the next scan.
            if(getRadarTurnRemainingRadians() == 0)
                setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
            execute();
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e)
    {
        double bearing = getHeadingRadians() + e.getBearingRadians();
        // Turning twice the offset carries the radar past the opponent, so the next sweep crosses
        // it again.
        setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(bearing - getRadarHeadingRadians()));
        Position me = new Position(getX(), getY());
        Opponent opponent = new Opponent(me.project(bearing, e.getDistance()), e.getHeadingRadians(), e.getVelocity());
        for(Iterator<BulletTracking> it = waves.iterator(); it.hasNext();)
        {
            BulletTracking wave = it.next();
            // A wave counts as arrived once it has travelled the fire-to-opponent distance; a REAL
            // wave goes to possibleHit here too, while its bullet entry stays for onBulletHit.
            if(wave.hasReached(opponent.position, getTime()))
            {
                wave.hitPosition = opponent.position;
                aiming.possibleHit(wave);
                it.remove();
            }
        }
        double power = 2;
        BulletTracking bt = aiming.getBestAimingAngle(me, opponent, getGunHeat() == 0 ? Tracking.REAL : Tracking.VIRTUAL, power, getTime());
        if(bt.tracking == Tracking.REAL)
            bullets.put(setFireBullet(power), bt);
        waves.add(bt);
        setTurnGunRightRadians(Utils.normalRelativeAngle(bt.firingAngle - getGunHeadingRadians()));
    }

    @Override
    public void onBulletHit(BulletHitEvent e)
    {
        // Removing the entry means each bullet is reported to the aiming once.
        BulletTracking bt = bullets.remove(e.getBullet());
        bt.hitPosition = new Position(e.getBullet().getX(), e.getBullet().getY());
        aiming.hit(bt);
    }

    @Override
    public void onRoundEnded(RoundEndedEvent e)
    {
        aiming.dumpStats();
    }
}
