/*
 * A pencil brush variant whose tip is a diamond instead of a circle.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public final class PencilTipBrush extends PencilMajorBrush {
    public PencilTipBrush(Context context, SharedPreferences sp) {
        super(context, sp);

        brushName      = "MajorPencil2Brush";
    }

    @Override
    public Path createCirclePath() {
        Path circlePath = new Path();
        // This is the half-diagonal of the diamond, so the tip spans 24 by 24 in unscaled path
        // units; the last lineTo returns to the top point to shut the outline.
        final float ps = 12.0f;
        circlePath.moveTo(    0.0f, -1.0f*ps);
        circlePath.lineTo(-1.0f*ps,     0.0f);
        circlePath.lineTo(    0.0f,  1.0f*ps);
        circlePath.lineTo( 1.0f*ps,     0.0f);
        circlePath.lineTo(    0.0f, -1.0f*ps);
        return circlePath;
    }
}
