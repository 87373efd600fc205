package pa3k;

import robocode.util.Utils;

/**
 * A wave: where and when a shot, real or virtual, left, and where it met the opponent.
 */
public class BulletTracking
{
    public Position firePosition, hitPosition;
    public long fireTime;
    public double speed, middleAngle, angleAdvance, firingAngle;
    public Tracking tracking;
    protected Object aimingInfo;

    public BulletTracking(Position firePosition, long fireTime, double speed, double middleAngle, double angleAdvance, Tracking tracking)
    {
        this.firePosition = firePosition;
        this.fireTime = fireTime;
        this.speed = speed;
        this.middleAngle = middleAngle;
        this.angleAdvance = angleAdvance;
        this.tracking = tracking;
    }

    public double getAngleAdvance()
    {
        return angleAdvance;
    }

    public void setFiringAngle(double firingAngle)
    {
        this.firingAngle = firingAngle;
    }

    public Object getAimingInfo()
    {
        return aimingInfo;
    }

    public void setAimingInfo(Object aimingInfo)
    {
        this.aimingInfo = aimingInfo;
    }

    public boolean hasReached(Position p, long time)
    {
        return firePosition.distance(p) <= speed * (time - fireTime);
    }

    // The bin where the opponent was met: middleIndex at middleAngle, clamped to count bins.
    public int getHitBin(int middleIndex, int count)
    {
        int bin = middleIndex + (int)Math.round(Utils.normalRelativeAngle(firePosition.bearing(hitPosition) - middleAngle) / angleAdvance);
        return Math.max(0, Math.min(count - 1, bin));
    }
}
