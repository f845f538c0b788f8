/*
 * Draws a soft, cloudlike band. createPaints stamps circles whose diameter equals the pixel size,
 * one every half diameter, so neighbors overlap by half. The circles are optionally blurred by
 * glow. getSampleSpacing uses the raw spread value and a tenth of the size for previews. The
 * default color is opaque white.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import androidx.annotation.NonNull;

/**
 * 重なり合う円を連ねて線を描く
 * Draws the stroke as a row of overlapping circles
 */
@SuppressWarnings("unused")
public final class DiscCloudBrush extends StrokeBrush {

    public DiscCloudBrush(@NonNull Context context) {
        super(context);

        brushName = "DiscCloudBrush";
        float size = 30.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 5.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;
        angleEnabled = false;
        float spread = 30.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        glowEnabled = true;
        flagM = true;
        drawModeIndex = 0;

        colorsDefault = new int[]{0xffffffff};
        colors = new int[]{0xFFFFFFFF};
    }

    @Override
    public final Paint[] createPaints() {
        final Paint[] paints = new Paint[1];
        final float sizeTemp = sizeCurrent;
        final float blurIndex = glowCurrent;
        final int drawMode = drawModeIndex;
        final int colorIndexZero = colors[0];

        // 各パーツの描画指示書
        final Paint paintZero = new Paint(strokePaint);
        // paint is an alias of paintZero, not a copy, so every setting below lands on the returned
        // paint.
        final Paint paint = paintZero;
        paint.setStrokeWidth(sizeTemp * BrushBase.density);

        float blurSize;
        BlurMaskFilter mask;
        // blurSize first holds the circle diameter in pixels; it is reused later as the blur
        // radius.
        blurSize = sizeTemp * BrushBase.density;
        final Path path = new Path();
        // With size 30 at density 2 this makes a 60 px circle, and the effect below advances it 30
        // px per stamp.
        path.addCircle(0, 0, 0.5f * blurSize, Path.Direction.CW);
        path.close();

        // 一定間隔で軌跡に押されるパスエフェクト
        paint.setPathEffect(new PathDashPathEffect(
                path, sizeTemp * BrushBase.density * 0.5f, 0.0f, PathDashPathEffect.Style.TRANSLATE ));

        if( blurIndex > 0.0f) {
            // The radius is glow percent of the pixel size: size 30, density 2 and glow 20 give 12
            // px.
            blurSize = sizeTemp * BrushBase.density * blurIndex / 100.0f;
            mask = new BlurMaskFilter(blurSize, getBlurStyle(drawMode));
            paint.setMaskFilter(mask);
        }

        paint.setColor(colorIndexZero);

        paints[0] = paintZero;
        return paints;
    }

    @NonNull
    @Override
    public final float[] getSampleSpacing() {
        final float sizeTemp = sizeCurrent;
        final float spreadTemp = spreadCurrent;
        final float[] spacing = new float[2];

        // Spread is used unscaled, while the second value follows the size: size 30 and spread 30
        // give {30, 3}.
        spacing[0] = spreadTemp;
        spacing[1] = sizeTemp * 0.1f;

        return spacing;
    }

}
