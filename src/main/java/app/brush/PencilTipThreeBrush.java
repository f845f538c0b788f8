/*
 * A pencil brush variant whose tip is a slanted triangle with rounded corners, given in fixed
 * coordinates within about minus 12 to 12 on each axis.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

public final class PencilTipThreeBrush extends PencilMajorBrush {
    public PencilTipThreeBrush(Context context, SharedPreferences sp) {
        super(context, sp);
        brushName      = "MajorPencil3Brush";
    }

    @Override
    public Path createCirclePath() {
        Path circlePath = new Path();
        // The outline is three straight edges, each followed by a quadTo that rounds the next
        // corner; the last curve ends on the start point.
        circlePath.moveTo( -3.0f, -10.0f);
        circlePath.lineTo(-11.0f,   4.0f);
        circlePath.quadTo(-12.0f,   6.0f, -10.0f,   7.0f);
        circlePath.lineTo(  9.0f,  12.0f);
        circlePath.quadTo( 12.0f,  12.0f,  10.0f,   8.0f);
        circlePath.lineTo(  0.0f, -10.0f);
        circlePath.quadTo( -2.0f, -12.0f,  -3.0f, -10.0f);
        return circlePath;
    }
}
