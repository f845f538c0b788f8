/*
 * Five-point star preset: outer points 72 degrees apart from the top, inner radius 25.
 */
package app.shape;

import android.content.Context;

public final class Star5Shape extends StarShape
{
    public Star5Shape(Context context)
    {
        super(context);

        name        = "Star5Shape";
        startAngle  = 90;
        angleStep   = 72;
        innerRadius = 25;
    }
}
