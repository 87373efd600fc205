package pa3k;

/**
 * A point on the battlefield; angles are clockwise from north, as in Robocode.
 */
public class Position
{
    public double x, y;

    public Position(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double distance(Position p)
    {
        return Math.hypot(p.x - x, p.y - y);
    }

    public double bearing(Position p)
    {
        return Math.atan2(p.x - x, p.y - y);
    }

    public Position project(double angle, double distance)
    {
        return new Position(x + Math.sin(angle) * distance, y + Math.cos(angle) * distance);
    }
}
