/*
 * Fills shapes rather than stroking them. The single paint is a copy of the inherited strokePaint
 * switched to FILL and colored colors[0], with an optional glow mask; sizeEnabled, angle and
 * spread are turned off or set to zero in the constructor.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

public final class DiscFillBrush extends StrokeBrush {

    public DiscFillBrush(Context context) {
        super(context);

        brushName = "DiscFillBrush";

        sizeEnabled = false;

        angleCurrent = 0;
        angleBase = 0;
        spreadCurrent = 0;
        spreadBase = 0;

        glowEnabled = false;
        flagM = false;
        flagN = false;

        colorsDefault = new int[] { 0xFF000000 };
        colors = new int[] { 0xFF000000 };
    }

    @Override
    public final Paint[] createPaints() {
        Paint[] paints = new Paint[1];

        float size = sizeCurrent;
        float glow = glowCurrent;
        int drawMode = drawModeIndex;
        int color = colors[0];

        Paint paint = new Paint(strokePaint);
        paint.setStrokeCap(getCapStyle(drawModeCurrent));
        paint.setStrokeWidth(size * BrushBase.density);
        // With FILL, the stroke width and cap set above do not change the drawn shape, but
        // sizeCurrent still scales the glow radius below.
        paint.setStyle(Paint.Style.FILL);
        if(glow > 0) {
            paint.setMaskFilter(new BlurMaskFilter(size * BrushBase.density * glow / 100.0f, getBlurStyle(drawMode)));
        }
        paint.setColor(color);
        paints[0] = paint;

        return paints;
    }
}
