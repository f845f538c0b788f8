/*
 * Builds a star outline with 360/angleStep outer points on a circle of radius centred at (radius,
 * radius), starting at startAngle. Each outer point is followed by an inner point half a step
 * later on the innerRadius circle. Subclass constructors change startAngle, angleStep and
 * innerRadius before buildPath runs, and the defaults give four points. cornerRound rounds only
 * the outer tips, and fitToBounds then moves the result to the origin.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

public class StarShape extends Shape
{
    public int startAngle  = 90,
               angleStep   = 90,
               radius      = 50,
               innerRadius = 20;

    public StarShape(Context context)
    {
        super(context);

        name           = "Star4Shape";
        cornerEditable = true;
    }

    @Override
    public final void buildPath()
    {
        path = new Path();

        // This is integer division: 72 gives 5 points, a step that does not divide 360 leaves an
        // uneven last gap, and 0 throws ArithmeticException.
        final int    anglePartCount    = 360 / angleStep;
        final ArrayList<float[]> verts = new ArrayList<>();
        final ArrayList<float[]> inner = new ArrayList<>();

        // Outer points lie on the circle of the given radius, inner points halfway between them on the inner circle
        for (int angle = startAngle;
             verts.size() < anglePartCount;
             angle += angleStep)
        {
            final double   radian     = Math.toRadians(angle),
                           halfRadian = Math.toRadians(angleStep * 0.5 + angle);
            final double cosValue = Math.cos(radian),
                         sinValue = Math.sin(radian);
            // y subtracts the sine because screen y grows downward, so 90 degrees with radius 50
            // lands at the top point (50,0).
            final double   np = radius + cosValue * radius  ,
                           nq = radius - sinValue * radius  ,
                           ip = radius + Math.cos(halfRadian) * innerRadius,
                           iq = radius - Math.sin(halfRadian) * innerRadius;

            verts.add(new float[]{(float)  np ,(float)  nq });
            inner.add(new float[]{(float) (ip),(float) (iq)});
        }

        if (cornerRound == 0)
        {
            // The extra pass at index size returns to the first tip and its inner point before
            // close.
            for (int index = 0; index <= verts.size(); index++)
            {
                final float[] v = verts.get(index < verts.size() ? index : 0),
                              i = inner.get(index < inner.size() ? index : 0);

                if (index == 0)
                {
                    path.moveTo(v[0], v[1]);
                }
                else
                {
                    path.lineTo(v[0], v[1]);
                }

                path.lineTo(i[0], i[1]);
            }
        }
        else
        {
            // Starts on the edge from the last inner point to the first tip, cornerRound percent
            // of that edge back from the tip. At cornerRound 100 the cuts reach the inner points
            // and leave only curves.
            float[]  v = verts.get(0),
                     i = inner.get(inner.size() - 1);
            float   dx = v[0] - i[0],
                    dy = v[1] - i[1];
            dx *= cornerRound / 100f;
            dy *= cornerRound / 100f;
            path.moveTo(v[0] - dx, v[1] - dy);

            for (int index = 0; index < verts.size(); index++)
            {
                v = verts.get(index);
                i = inner.get(index);
                dx = i[0] - v[0];
                dy = i[1] - v[1];
                dx *= cornerRound / 100f;
                dy *= cornerRound / 100f;
                // Each tip becomes a curve with the tip as control point; inner points stay sharp.
                path.quadTo(v[0], v[1], v[0] + dx, v[1] + dy);
                path.lineTo(i[0], i[1]);

                v = verts.get(index + 1 < verts.size() ? index + 1 : 0);
                dx = v[0] - i[0];
                dy = v[1] - i[1];
                dx *= cornerRound / 100f;
                dy *= cornerRound / 100f;
                path.lineTo(v[0] - dx, v[1] - dy);
            }
        }

        path.close();

        // For Star5 the lowest tips sit near y 90.5 and the side tips near x 2.4 and 97.6, so the
        // fitted size is about 95.1 by 90.5 rather than 100 by 100.
        fitToBounds();
    }
}
