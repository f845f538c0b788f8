/*
 * Gives BorderShape1Brush a filled-rectangle dash; only createDash and the brush name change, and
 * every other setting comes from the parent constructor.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class BorderShape4Brush extends BorderShape1Brush {

    public BorderShape4Brush(Context context) {
        super(context);

        brushName = "BorderShape4Brush";
    }

    @Override
    public final Path createDash(float dashLength) {
        Path path = new Path();
        // width is a half-width, because addRect below spans from -width to width.
        float width = BrushBase.density;
        float height = dashLength * BrushBase.density;
        // A rectangle 2 × BrushBase.density wide and dashLength × BrushBase.density tall, centered on the
        // origin.
        path.addRect(-width, height * -0.5f, width, height * 0.5f, Path.Direction.CW);
        return path;
    }
}
