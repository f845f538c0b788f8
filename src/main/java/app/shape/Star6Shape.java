/*
 * Six-point star preset: outer points 60 degrees apart from the top, inner radius 30.
 */
package app.shape;

import android.content.Context;

public final class Star6Shape extends StarShape
{
    public Star6Shape(Context context)
    {
        super(context);

        name        = "Star6Shape";
        startAngle  = 90;
        angleStep   = 60;
        innerRadius = 30;
    }
}
