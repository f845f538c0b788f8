/*
 * Draws the same basket-weave tile as BasketCheck1Fill, but each cell holds three wider stripes
 * instead of four. The constructor keeps the parent's size and colors and changes only the pattern
 * name. The tile is drawn into a new bitmap on the shared canvas, tiled by a repeating shader and
 * rotated with the shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import ads.runtime.MatrixHelper;

/**
 * 市松格子縞
 */
public final class BasketCheck2Fill extends BasketCheck1Fill {
    public BasketCheck2Fill(Context context) {
        super(context);
        patternName = "JpBasketCheck2Fill";
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        float unit = (renderMode == RenderMode.SAMPLE) ? sampleSize : size;
        float scale = unit * density;
        int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);

        // サイズ計算
        int size = (int)(2 * scale);

        // ビットマップ作成
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // Three stripes of 0.2 × scale and four gaps of 0.1 × scale fill a cell: with scale 30,
        // lineWidth is 6 and space is (30 − 18) / 4 = 3.
        float lineWidth = 0.200F * scale;
        float space = (scale - lineWidth * 3) / 4;
        int lineCount = 3;

        Paint paint = new Paint(strokePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);

        // かご目
        for (int i = 0; i < lineCount; i++) {
            // For scale 30, pos is 6, 15 and 24, the centers of strokes spanning 3–9, 12–18 and
            // 21–27.
            float pos = (lineWidth + space) * (i + 1) - 0.5F * lineWidth;
            canvas.drawLine(0, pos, scale, pos, paint);
            canvas.drawLine(pos, scale, pos, scale * 2, paint);
            canvas.drawLine(scale, pos + scale, scale * 2, pos + scale, paint);
            canvas.drawLine(pos + scale, 0, pos + scale, scale, paint);
        }

        // シェーダー適用
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        MatrixHelper.setRotate(
                t,
                b,
                0.5F,
                matrix,
                adjustRotation(angleUnit, rotation, l, t, r, b),
                (l + r) * 0.5F
        );
        // This uses the matrix just filled by setRotate, and both are shared fields, so this line
        // must follow that call.
        shader.setLocalMatrix(matrix);

        paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
