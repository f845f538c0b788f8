/*
 * Preset of the inherited parallelogram shape with skew 30 and ratio 0.4.
 */
package app.shape;

import android.content.Context;

public final class Shine3Shape extends ParallelogramShape
{
    public Shine3Shape(Context context)
    {
        super(context);

        name  = "Shine3Shape";
        skew  = 30;
        ratio = 0.4f;
    }
}
