/*
 * Builds a repeating geometric line pattern. One tile of zigzags and a diamond with a vertical
 * stem is stroked into a bitmap, tiled by a repeating BitmapShader and rotated with the shared
 * matrix. The tile width is the size unit, and scale sets the stroke thickness as a percentage of
 * it.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import ads.runtime.MatrixHelper;

/**
 * 幾何学模様
 */
public final class GeometricPatternFill extends PatternBase {
    public GeometricPatternFill(Context context) {
        super(context);
        patternName = "Geometric1Fill";

        shadowEnabled = true;
        size = 30F;
        defaultSize = size;

        // Here scale is a stroke thickness percentage, not a zoom factor; the default of 10 gives
        // a stroke of 0.04 × unit.
        scaleEnabled = true;
        scale = 10F;
        defaultScale = scale;

        randomColorEnabled = true;
        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleScale = 10F;
        sampleColors = new int[] {Color.BLACK};
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        int unit = (int)(((renderMode == RenderMode.SAMPLE) ? sampleSize : size) * density);
        int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);
        int scale = (int)((renderMode == RenderMode.SAMPLE) ? sampleScale : this.scale);

        // サイズ計算
        int w = unit;
        // The height is √3 times the width, which puts every slanted segment at 30 degrees from
        // the horizontal. With unit 30, h = tan 30° × 15 × 6 ≈ 51.96, truncated to 51.
        int h = (int)(Math.tan(Math.toRadians(30)) * (w * 0.5F) * 6);

        // ビットマップ作成
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint(strokePaint);
        paint.setColor(color);
        // With unit 30 and scale 10, the stroke is 0.4 × 30 × 10 / 100 = 1.2 pixels.
        paint.setStrokeWidth(0.4F * unit * scale / 100);
        path.reset();

        // 描画
        path.moveTo(0, 0);
        path.lineTo(0, h * 0.5F);
        path.lineTo(w, h * 5 / 6F);
        path.lineTo(w, h);
        path.moveTo(w, 0);
        path.lineTo(w, h * 0.5F);
        path.lineTo(0, h * 5 / 6F);
        path.lineTo(0, h);
        // The diamond at the top meets the top edge at (w/2, 0), and the stem from its lower
        // corner runs down to the bottom edge.
        path.moveTo(w * 0.5F, h / 3F);
        path.lineTo(0, h / 6F);
        path.lineTo(w * 0.5F, 0);
        path.lineTo(w, h / 6F);
        path.lineTo(w * 0.5F, h / 3F);
        // The second diamond is the first one moved down by h, so it lies below the bitmap. Only
        // the half of its stroke that reaches above y = h is drawn, which completes the stroke
        // clipped at the top of the tile below.
        path.lineTo(w * 0.5F, h);
        path.lineTo(0, 7 * h / 6F);
        path.lineTo(w * 0.5F, 4 * h / 3F);
        path.lineTo(w, 7 * h / 6F);
        path.lineTo(w * 0.5F, h);

        canvas.drawPath(path, paint);

        // シェーダー適用
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        float scaleHeight = 0.5F;
        MatrixHelper.setRotate(
                t,
                b,
                scaleHeight,
                matrix,
                adjustRotation(angleUnit, rotation, l, t, r, b),
                (l + r) * 0.5F
        );
        shader.setLocalMatrix(matrix);

        paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
