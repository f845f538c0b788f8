package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.SumPathEffect;

/**
 * Stamps two shapes along the path, a rounded bar (the link) and a circle (the chain), through a
 * SumPathEffect. Subclasses change the shapes and their advance and phase.
 */
public class ShapeBrush extends BrushBase {

    public Paint fillPaint;
    /** Turns the shapes to follow the path. */
    public boolean fillEnabled;

    public ShapeBrush(Context context) {
        super(context);
        brushName = "ShapeChain1Brush";
        fillEnabled = true;
        sizeCurrent = sizeBase = 15;
        sizeMin = 3;
        sizeMax = 50;
        sizeStep = 1;
        glowEnabled = true;
        glowMax = 50;
        flagM = true;
        drawModeIndex = 0;
        sizeSample = 8;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public Paint[] createPaints() {
        Paint paint = new Paint(fillPaint);
        float w = sizeCurrent * BrushBase.density;
        float[] scales = computeScales(w);
        PathDashPathEffect.Style style = fillEnabled ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE;
        PathEffect link = new PathDashPathEffect(createLinkShape(w), scales[0], scales[1], style);
        PathEffect chain = new PathDashPathEffect(createChainShape(w), scales[2], scales[3], style);
        paint.setPathEffect(new SumPathEffect(link, chain));
        if (glowCurrent > 0) {
            paint.setMaskFilter(new BlurMaskFilter(
                    sizeCurrent * BrushBase.density * glowCurrent / 100.0f, getBlurStyle(drawModeIndex)));
        }
        paint.setColor(colors[0]);
        return new Paint[]{paint};
    }

    /** {advance1, phase1, advance2, phase2}: one advance, the circles shifted off the bars. */
    public float[] computeScales(float w) {
        return new float[]{w * 1.25f, 0, w * 1.25f, w * 0.75f};
    }

    /** Bar w wide and 0.3 w tall with rounded ends. */
    public Path createLinkShape(float w) {
        Path path = new Path();
        w *= 0.5f;
        float w1 = w * 0.5f;
        float h1 = w * 0.3f;
        path.moveTo(-w1, -h1);
        path.lineTo(w1, -h1);
        path.quadTo(w, -h1, w, 0);
        path.quadTo(w, h1, w1, h1);
        path.lineTo(-w1, h1);
        path.quadTo(-w, h1, -w, 0);
        path.quadTo(-w, -h1, -w1, -h1);
        return path;
    }

    /** Circle of diameter w. */
    public Path createChainShape(float w) {
        Path path = new Path();
        path.addCircle(0, 0, w / 2f, Path.Direction.CW);
        return path;
    }
}
