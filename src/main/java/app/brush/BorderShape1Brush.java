/*
 * Builds the single Paint for a stroke made of repeated slanted dash shapes. createPaints asks
 * createDash for a parallelogram scaled by density and stamps it along the drawn path every pixel
 * with PathDashPathEffect. When the glow value is positive it also adds a blur mask. Subclasses
 * override only createDash, so they share the paint, color and blur logic here. fillPaint is the
 * template each call copies, so settings made on the copy never reach later paints.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import androidx.annotation.NonNull;

/**
 * 斜めのダッシュ図形を連ねて線を描く
 * Draws the stroke as a chain of slanted dash shapes
 */
public class BorderShape1Brush extends BrushBase {

    /**
     * Private fill-style template; createPaints copies it with new Paint(fillPaint) and sets the
     * path effect, mask and color only on the copy.
     */
    private final Paint fillPaint;            // 球や図形などの塗りつぶし

    @SuppressWarnings("WeakerAccess")
    public BorderShape1Brush(@NonNull Context context) {
        super(context);

        brushName = "BorderShape1Brush";
        // Sizes are in density-independent units; createDash and the blur radius multiply them by
        // BrushBase.density.
        float size = 10.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 3.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;
        glowEnabled = true;
        flagM = true;
        drawModeIndex = 0;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 平行四辺形を作成する
     * Creates the dash shape, a parallelogram
     * @param sizeTemp 大きさ
     * @return Pathオブジェクト
     */
    @NonNull
    public Path createDash(float sizeTemp) {
        final Path path = new Path();
        final float padL = BrushBase.density;
        final float pad2L = 2.0f * padL;

        // Converts to pixels. For example, size 10 at density 2 gives 20, so the corners below are
        // (10,-10), (-6,10), (-10,10) and (6,-10). The top and bottom edges are pad2L = 4 px long,
        // joined by diagonals running from upper right to lower left.
        sizeTemp *= padL;
        path.moveTo(0.5f * sizeTemp, - 0.5f * sizeTemp);
        path.lineTo(- 0.5f * sizeTemp + pad2L, 0.5f * sizeTemp);
        path.lineTo(- 0.5f * sizeTemp, 0.5f * sizeTemp);
        path.lineTo(0.5f * sizeTemp - pad2L, - 0.5f * sizeTemp);
        path.lineTo(0.5f * sizeTemp, - 0.5f * sizeTemp);
        return path;
    }

    // 描画用のPaintを作成する
    @Override
    public final Paint[] createPaints() {
        final Paint[] paints = new Paint[1];
        final float sizeTemp = sizeCurrent;
        final float blurIndex = glowCurrent;
        final int drawMode = drawModeIndex;
        final int colorIndexZero = colors[0];

        // 各パーツの描画指示書
        final Paint paintZero = new Paint(fillPaint);
        final Path path = createDash(sizeTemp);
        // An advance of 1 px stamps the dash at every pixel of the path, so the copies overlap
        // into a solid band. TRANSLATE keeps the slant fixed instead of turning it with the path.
        paintZero.setPathEffect(new PathDashPathEffect(path, 1.0f, 0, PathDashPathEffect.Style.TRANSLATE));
        if( blurIndex > 0.0f ) {
            // The blur radius is the glow value taken as a percent of the pixel size: size 10,
            // density 2 and glow 50 give 10 px. It is only built when glow is above zero.
            final float paintSizeTemp = sizeTemp * BrushBase.density * blurIndex / 100.0f;
            final BlurMaskFilter.Blur blurStyle = getBlurStyle(drawMode);
            final BlurMaskFilter maskFilter = new BlurMaskFilter(paintSizeTemp, blurStyle);
            paintZero.setMaskFilter(maskFilter);
        }

        paintZero.setColor(colorIndexZero);

        paints[0] = paintZero;
        return paints;
    }

}
