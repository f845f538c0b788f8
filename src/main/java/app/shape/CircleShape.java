/*
 * A radius-50 circle centred in the 100 by 100 box, which starts in fill mode 1 and resets to it,
 * with corner rounding and join choice turned off.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class CircleShape extends Shape
{
    public CircleShape(Context context)
    {
        super(context);

        name            = "CircleShape";
        joinEnabled     = false;
        fillMode        = 1;
        defaultFillMode = 1;
        cornerEditable  = false;
    }

    @Override
    public final void buildPath()
    {
        path = new Path();
        path.addCircle(50, 50, 50, Path.Direction.CW);
        path.close();
    }
}
