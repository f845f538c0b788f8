/*
 * Replaces the parent's circle with an axis-aligned square of the same width, centered on the
 * origin.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

public final class DiscRectBrush extends DiscCircleBrush {

    public DiscRectBrush(Context context) {
        super(context);

        brushName = "DiscRectBrush";
    }

    @Override
    public final Path createCircle(float width) {
        Path path = new Path();
        // Halving gives a half-side, so a width of 40 spans -20 to 20.
        width *= 0.5f;
        path.addRect(-width, -width, width, width, Path.Direction.CW);
        path.close();
        return path;
    }
}
