/*
 * Configures a two-color dashed border brush and turns its current settings into two stroke paints
 * whose dash patterns interleave. The angle setting serves as the length of the first color's
 * dashes and the spread setting as the length of the second color's dashes, both scaled by screen
 * density. strokePaint is only a template that each new paint copies.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drarofen.paintart.PaintConstants;
import com.drarofen.paintart.R;

public final class ColorfulDashBorderBrush extends BrushBase {
    public final Paint strokePaint;
    public ColorfulDashBorderBrush(Context context) {
        super(context);

        brushName = "BorderColorfulDash1Brush";

        flagO     = true;

        sizeCurrent = sizeBase = 10.0f;
        sizeMin     = 1;
        sizeMax     = 50;
        sizeStep    = 1;

        angleEnabled    = true;
        angleCurrent    = angleBase = 20.0f;
        angleMin        = 1.0f;
        angleMax        = 100.0f;
        angleStep       = 1.0f;

        // Both dash controls share one label string and are told apart by the appended 1 or 2.
        intervalLabel   = context.getString(R.string.label_dash_length)+ PaintConstants.integerFormat.format(1);

        spreadEnabled   = true;
        spreadCurrent    = spreadBase = 20.0f;
        spreadMin        = 0.0f;
        spreadMax        = 100.0f;
        spreadStep       = 1.0f;

        deviationLabel  = context.getString(R.string.label_dash_length)+ PaintConstants.integerFormat.format(2);
        emptyLabelC      = "";

        glowEnabled         = true;
        flagM     = true;
        drawModeIndex = 0;
        flagR = true;
        // colors and colorsDefault are separate arrays holding equal values, so edits to colors
        // leave the defaults untouched.
        colorsDefault      = new int[] {        0xfffff200,         0xff000000 }; // 線1,線2
        colors             = new int[] {        0xfffff200,         0xff000000 };

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }
    @Override
    public Paint[] createPaints() {
        final float size        = sizeCurrent;
        final float angle       = angleCurrent;
        final float interval1   = spreadCurrent;
        final float glow        = glowCurrent;
        final int   drawMode    = drawModeIndex;
        int[] cols = colors;
        // Fixed at two to match the two entries of colors, so cols must hold at least two colors.
        int paintCount = 2;
        Paint[] paints = new Paint[paintCount];
        Paint loadPaint = strokePaint;
        for (int paintIndex = 0; paintIndex < paints.length; paintIndex++) {
            final Paint paint = new Paint(loadPaint);
            paints[paintIndex] = paint;

            paint.setStrokeWidth(size * BrushBase.density);
            paint.setColor(cols[paintIndex]);
            // the second color fills the gaps of the first one
            if (paintIndex == 0) {
                paint.setPathEffect(new DashPathEffect(new float[]{angle * BrushBase.density, interval1 * BrushBase.density}, 0));
            } else {
                // A phase of minus one first-dash length starts this pattern in its gap. With the
                // defaults 20 and 20 at density 1, the first paint draws on 0-20 and is off 20-40,
                // while the second is off 0-20 and draws on 20-40.
                paint.setPathEffect(new DashPathEffect(new float[]{interval1 * BrushBase.density, angle * BrushBase.density}, -1*angle * BrushBase.density));
            }
            if (glow > 0) {
                // The blur radius is glow percent of the stroke width; size 10, glow 50 and
                // density 2 give a radius of 10.
                paint.setMaskFilter(new BlurMaskFilter(BrushBase.density * size * glow / 100.0f, getBlurStyle(drawMode)));
            } else {
                paint.setMaskFilter(null);
            }
        }
        return paints;
    }
}
