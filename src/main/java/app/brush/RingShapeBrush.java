/*
 * A ring stamp brush that repeats a hollow circle along the stroke. It reuses the blur setting,
 * with a range of 1 to 99, as the ring's line width in percent of its radius, and the angle
 * setting as the spacing between stamps.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public final class RingShapeBrush extends ShapeCircleBrush {
    public RingShapeBrush(Context context) {
        super(context);
        brushName = "ShapeRingBrush";

        sizeCurrent = sizeBase = 15.0f;
        angleCurrent = angleBase = 0.7f;

        blurEnabled = true;
        blurCurrent  = blurBase = 20.0f; // 線の太さ

        blurStep = 1.0f;
        blurMin = 1.0f;
        blurMax = 99.0f;
        shapeRateLabel = context.getString(R.string.label_line_width);

        sizeSample = 10.0f;
        angleSample = angleBase * 1.0f;
    }

    @Override
    public Paint[] createPaints() {
        Paint[] paints = new Paint[1];
        final float stampSize  = sizeCurrent;
        final float spaceRate  = angleCurrent;
        final float blurRate   = blurCurrent;
        final float glow       = glowCurrent;
        final int   drawMode   = drawModeIndex;
        final int   color      = colors[0];
        Paint loadPaint = fillPaint;

        Paint paint = new Paint(loadPaint);

        // Spacing is a fraction of the stamp diameter. Size 15, rate 0.7 and density 2 give 21 px
        // between stamps 30 px wide, so the rings overlap.
        float dashStep = BrushBase.density * stampSize * spaceRate;
        float size = stampSize * BrushBase.density;
        final Path path = new Path();
        float radius = size * 0.5f;
        // ring: outer circle minus an inner circle, the ring width is blurRate percent of the radius
        path.addCircle(0f, 0f, radius, Path.Direction.CW);
        // Drawing the inner circle counter-clockwise against the clockwise outer one makes the
        // inner disc a hole under the default winding fill. The 1 to 99 range keeps the inner
        // radius above zero and below the outer radius.
        path.addCircle(0f, 0f, radius-blurRate/100.0f*radius, Path.Direction.CCW);

        paint.setPathEffect(new PathDashPathEffect(path, dashStep, 0.0f,
                rotateDash ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE));
        if (glow > 0.0f) {
            // Here the glow blur does not scale with the stamp size: glow 20 at density 2 gives a
            // 20 px radius.
            float blurRadius = glow * 0.5f * BrushBase.density;
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, getBlurStyle(drawMode)));
        }

        paint.setColor(color);
        paints[0] = paint;
        return paints;
    }
}
