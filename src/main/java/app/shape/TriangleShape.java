/*
 * Places three vertices 120 degrees apart on a radius-50 circle, starting at the top, and hands
 * them to buildPolygon for corner rounding and fitting.
 */
package app.shape;

import android.content.Context;

import java.util.ArrayList;

public class TriangleShape extends Shape
{
    public int startAngle = 90,
               angleStep  = 120;

    public TriangleShape(Context context)
    {
        super(context);

        name           = "TriangleShape";
        cornerEditable = true;
    }

    @Override
    public final void buildPath()
    {
        final int    anglePartCount = 360 / angleStep;
        final ArrayList<float[]> verts = new ArrayList<>();

        for (int angle = startAngle;
             verts.size() < anglePartCount;
             angle += angleStep)
        {
            final double radian = Math.toRadians(angle);
            final double cosValue = Math.cos(radian),
                         sinValue = Math.sin(radian);
            // The vertices come out at (50,0), (6.7,75) and (93.3,75), so the fitted triangle is
            // about 86.6 wide and 75 tall.
            final double nx = 50 + cosValue * 50,
                         ny = 50 - sinValue * 50;

            verts.add(new float[]{(float) nx,(float) ny});
        }

        buildPolygon(verts.toArray(new float[0][]));
    }
}
