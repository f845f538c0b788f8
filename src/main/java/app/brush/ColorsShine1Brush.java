/*
 * Draws a sparkle stamp: a four-pointed star with a centre disc, plus a smaller copy of the same
 * shape as the outline path. It overrides the blur helpers so the outline is recoloured to a light
 * grey derived from the paint's alpha, and both blur radii scale with the glow or size setting.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * [Custom / Colors] 煌めきパターンブラシ
 */
public final class ColorsShine1Brush extends ColorsCircleBrush {

    public ColorsShine1Brush(Context context) {
        super(context);
        brushName = "ColorsShine1Brush";
        hasOutline = true;
        shapeRateEnabled = true;
        shadowEnabled = true;

        sizeCurrent = 40.0f;
        sizeBase = 40.0f;
        sizeSample = 22.0f;
        strokeWidthSample = 3.0f;
        angleSample = 1.3f;
    }

    @Override
    public final void buildStampPaths(Path fillPath, Path outlinePaths, DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sizeSample;
        } else {
            size = sizeCurrent;
        }

        // 本体
        fillPath.reset();

        float minX;
        float minY;

        // The outer points lie s2 from the centre, where s2 is half the size times the square root
        // of 2; size 40 at density 1 gives s2 of about 28.3.
        float s2 = size * BrushBase.density * 0.5f * (float) Math.sqrt(2.0);

        // Each point is flanked by inner corners on the diagonals at 8% of s2, which makes the
        // arms thin. The eighth lineTo returns to this start corner.
        minX = -s2 * 0.08f;
        minY = -s2 * 0.08f;
        fillPath.moveTo(minX, minY);

        float x0 = 0.0f;
        float y0 = -s2;
        fillPath.lineTo(x0, y0);

        float x1 = s2 * 0.08f;
        float y1 = -s2 * 0.08f;
        fillPath.lineTo(x1, y1);

        float x2 = s2;
        float y2 = 0.0f;
        fillPath.lineTo(x2, y2);

        float x3 = s2 * 0.08f;
        float y3 = s2 * 0.08f;
        fillPath.lineTo(x3, y3);

        float x4 = 0.0f;
        float y4 = s2;
        fillPath.lineTo(x4, y4);

        float x5 = -s2 * 0.08f;
        float y5 = s2 * 0.08f;
        fillPath.lineTo(x5, y5);

        float x6 = -s2;
        float y6 = 0.0f;
        fillPath.lineTo(x6, y6);

        float x7 = -s2 * 0.08f;
        float y7 = -s2 * 0.08f;
        fillPath.lineTo(x7, y7);

        // The centre disc, radius 23% of s2, is added as a separate contour.
        float radius = s2 * 0.23f;
        float x = 0.0f;
        float y = 0.0f;
        fillPath.addCircle(x, y, radius, Path.Direction.CW);

        // 縁取り
        outlinePaths.reset();

        // The outline uses half the size without the square-root factor, so it is about 0.71 times
        // the fill star: 20 against 28.3 for size 40.
        float s3 = size * BrushBase.density * 0.5f;

        minX = -s3 * 0.08f;
        minY = -s3 * 0.08f;
        outlinePaths.moveTo(minX, minY);

        x0 = 0.0f;
        y0 = -s3;
        outlinePaths.lineTo(x0, y0);

        x1 = s3 * 0.08f;
        y1 = -s3 * 0.08f;
        outlinePaths.lineTo(x1, y1);

        x2 = s3;
        y2 = 0.0f;
        outlinePaths.lineTo(x2, y2);

        x3 = s3 * 0.08f;
        y3 = s3 * 0.08f;
        outlinePaths.lineTo(x3, y3);

        x4 = 0.0f;
        y4 = s3;
        outlinePaths.lineTo(x4, y4);

        x5 = -s3 * 0.08f;
        y5 = s3 * 0.08f;
        outlinePaths.lineTo(x5, y5);

        x6 = -s3;
        y6 = 0.0f;
        outlinePaths.lineTo(x6, y6);

        x7 = -s3 * 0.08f;
        y7 = -s3 * 0.08f;
        outlinePaths.lineTo(x7, y7);

        radius = s3 * 0.23f;
        x = 0.0f;
        y = 0.0f;
        outlinePaths.addCircle(x, y, radius, Path.Direction.CW);
    }

    @Override
    public final void applyOutlineBlur(final Paint paint, float glowCurrent, final float blurCurrent,
                                       final int drawModeIndex, float unscaledPixel) {
        // Keeps the alpha and sets every colour channel to alpha plus 80, capped at 255. Alpha 100
        // gives grey 180; alpha 175 or more gives white.
        int argb = paint.getColor();
        int a = Color.alpha(argb);
        int rgb = Color.argb(a, Math.min(255, a + 80), Math.min(255, a + 80), Math.min(255, a + 80));
        paint.setColor(rgb);

        // The radius is glow times density times unscaledPixel times (2% plus the blur percent).
        // Glow 10, blur 0 and both factors at 1 give 0.2.
        float radius = 0.02f + blurCurrent / 100.0f;
        radius = (glowCurrent * BrushBase.density * unscaledPixel) * radius;
        BlurMaskFilter.Blur style = getBlurStyle(drawModeIndex);
        paint.setMaskFilter(new BlurMaskFilter(radius, style));
    }

    @Override
    public final void applyStampBlur(final Paint paint, float size, final float blurCurrent,
                                     final int drawModeIndex, float unscaledPixel) {
        // Same scheme keyed on size with a 5% base: size 40, blur 0, density 1 and unscaledPixel 1
        // give a radius of 2.
        float radius = 0.05f + blurCurrent / 100.0f;
        radius = (size * BrushBase.density * unscaledPixel) * radius;
        BlurMaskFilter.Blur style = getBlurStyle(drawModeIndex);
        paint.setMaskFilter(new BlurMaskFilter(radius, style));
    }
}
