/*
 * Draws a stroke as circles stamped at intervals along the path. createCircle makes the circle,
 * and createPaints attaches it to a PathDashPathEffect whose advance is the angle value times the
 * pixel size. getSampleSpacing derives preview spacing from the same settings. Per their labels,
 * the angle fields act as the interval rate and the spread fields as a deviation rate. Blur is
 * added only when glow is positive.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import androidx.annotation.NonNull;

import com.drarofen.paintart.R;

/**
 * 間隔を空けた円を連ねて線を描く
 * Draws the stroke as a row of spaced circles
 */
@SuppressWarnings("unused")
public class DiscCircleBrush extends StrokeBrush {

    public DiscCircleBrush(@NonNull Context context) {
        super(context);
        brushName = "DiscCircleBrush";

        float size = 5.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 1.0f;
        sizeMax = 50.0f;
        sizeStep = 1.0f;

        // Here the angle fields hold the stamp interval as a multiple of the size (0.1–20), which
        // is why intervalLabel is set from the interval strings.
        angleEnabled = true;
        float angle = 5.0f;
        angleCurrent = angle;
        angleBase = angle;
        angleStep = 0.1f;
        angleMin = 0.1f;
        angleMax = 20.0f;
        intervalLabel = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);

        spreadEnabled = true;
        float spread = 5.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        spreadMin = 0.0f;
        spreadMax = 20.0f;
        spreadStep = 0.1f;
        deviationLabel = context.getString(R.string.label_discrete_deviation) + context.getString(R.string.label_unit_rate);

        glowEnabled = true;
        flagM = true;
        drawModeIndex = 0;

        // Previews use a smaller size of 3 with the same interval and spread defaults.
        float sizeTemp = 3.0f;
        sizeSample = sizeTemp;
        angleSample = angle;
        spreadSample = spread;
    }

    @NonNull
    @Override
    public final float[] getSampleSpacing() {
        final float angleTemp = angleCurrent;
        final float sizeTemp = sizeCurrent;
        final float spreadTemp = spreadCurrent;
        final float[] spacing = new float[2];

        // With size 5, spread 5 and angle 5, spacing[0] = 25 and spacing[1] = 0.25 + 2.5 = 2.75.
        spacing[0] = sizeTemp * spreadTemp;
        spacing[1] = sizeTemp * 0.05f + sizeTemp * angleTemp * 0.1f;

        return spacing;
    }

    @NonNull
    public Path createCircle(float sizeTemp) {
        final Path path = new Path();
        path.addCircle(0.0f, 0.0f, sizeTemp * 0.5f, Path.Direction.CW);
        path.close();
        return path;
    }

    @Override
    public final Paint[] createPaints() {
        final Paint[] paints = new Paint[1];
        final float sizeTemp = sizeCurrent;
        final float angleTemp = angleCurrent;
        final float glowTemp = glowCurrent;
        final int drawMode = drawModeIndex;
        final int colorIndexZero = colors[0];

        // 各パーツの描画指示書
        final Paint paintZero = new Paint(strokePaint);
        final Path path = createCircle(sizeTemp * BrushBase.density);
        // The advance between circle centers is angle × size × density. At 5, 5 and 2 this gives
        // 50 px, so 10 px circles are spaced 50 px apart. ROTATE turns each stamp with the path
        // direction.
        final float padX = angleTemp * sizeTemp * BrushBase.density;

        // 一定間隔で軌跡に押されるパスエフェクト
        paintZero.setPathEffect(new PathDashPathEffect(path, padX, 0, PathDashPathEffect.Style.ROTATE));
        paintZero.setColor(colorIndexZero);
        if( glowTemp > 0.0f ) {
            // The blur radius is glow percent of the pixel size: size 5, density 2 and glow 50
            // give 5 px.
            final float paintSizeTemp = sizeTemp * BrushBase.density * glowTemp / 100.0f;
            final BlurMaskFilter maskFilter = new BlurMaskFilter(paintSizeTemp, getBlurStyle(drawMode));
            paintZero.setMaskFilter(maskFilter);
        }

        paints[0] = paintZero;
        return paints;
    }
}
