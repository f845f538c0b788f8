/*
 * The parent's shine with eight points 45 degrees apart and curve control points at radius (1 -
 * 0.7) * 50 = 15.
 */
package app.shape;

import android.content.Context;

/** Shine with eight points. */
public final class PlusShape extends ParallelogramShape
{
    public PlusShape(Context context)
    {
        super(context);

        name  = "Shine2Shape";
        skew  = 45;
        ratio = 0.7f;
    }
}
