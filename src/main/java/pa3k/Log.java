/*
 * Prints console text and draws lines on the robot's graphics, each only when its level is at most
 * the static threshold. Painting does nothing until a Graphics2D is set.
 */
package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Console output and painting by level: 1 statistics, 2 firing line, 3 aiming details, 4 bins.
 */
public class Log
{
    public static int level = 2;
    public static Graphics2D graphics;

    public static void log(int level, String s)
    {
        if(level <= Log.level)
            System.out.println(s);
    }

    public static void paintLine(int level, Position from, double angle, Color color, int offset)
    {
        paintLine(level, from, angle, color, offset, 1000);
    }

    public static void paintLine(int level, Position from, double angle, Color color, int offset, double length)
    {
        if(level > Log.level || graphics == null)
            return;
        // The segment starts offset units out along angle and runs length further; its ends are
        // truncated to ints.
        Position start = from.project(angle, offset);
        Position end = start.project(angle, length);
        graphics.setColor(color);
        graphics.drawLine((int)start.x, (int)start.y, (int)end.x, (int)end.y);
    }
}
