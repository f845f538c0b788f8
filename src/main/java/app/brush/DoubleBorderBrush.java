/*
 * Draws a double line. One stroke is drawn in the single configured color, then a second paint
 * erases the middle third of that stroke, leaving two thin borders.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class DoubleBorderBrush extends BrushBase {
    public final Paint strokePaint;
    public DoubleBorderBrush(Context context) {
        super(context);

        brushName = "BorderDouble1Brush";

        roundEnabled         = true;
        sizeCurrent = sizeBase = 5.0f;
        sizeMin     = 0.1f;
        sizeMax     = 50.0f;
        sizeStep    = 0.1f;

        glowEnabled         = true;
        flagM     = true;
        drawModeIndex = 0;

        flagN = true;
        drawModeCurrent = drawModeBase = 1;

        colorsDefault = new int[]{
                0xff000000,
        };

        colors = new int[]{
                0xff000000,
        };
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
    }
    @Override
    public Paint[] createPaints() {
        final float size  = sizeCurrent;
        final float glow  = glowCurrent;
        final int   drawMode = drawModeIndex;
        int[] cols = colors;
        // There are two slots: index 0 draws and index 1 erases. The erase only leaves two borders
        // when it is drawn after index 0 on the same layer.
        Paint[] paints = new Paint[2];
        final int paintIndex = 0;
        final Paint paint = new Paint(strokePaint);
        paints[paintIndex] = paint;

        paint.setStrokeWidth(size * BrushBase.density);
        // Only the outer stroke gets glow; the clearing paint stays sharp.
        if (glow > 0) {
            paint.setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f, getBlurStyle(drawMode)));
        }
        paint.setColor(cols[paintIndex]);
        // clears the middle third of the line, leaving two borders
        final int paintIndex2 = 1;
        final Paint paint2 = new Paint(strokePaint);
        paints[paintIndex2] = paint2;
        // CLEAR wipes whatever the stroke covers, so paint2 needs no color.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The cleared core is a third of the outer width. Size 6 at density 2 gives a 12 px stroke
        // with a 4 px core cleared, leaving two 4 px borders.
        float paintWidth = size * BrushBase.density / 3.0f;
        paint2.setStrokeWidth(paintWidth);
        return paints;
    }
}
