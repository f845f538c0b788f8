/*
 * Builds a repeating basket-weave fill. Each call draws one two-by-two block of stripe groups into
 * a new bitmap, wraps it in a repeating BitmapShader, rotates that shader with the shared matrix
 * and returns a fill paint that carries it. The inherited canvas and matrix are reused and
 * overwritten by every call, so calls should not run at the same time.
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
public class BasketCheck1Fill extends PatternBase {
    /**
     * The default is one green stripe color with a tile unit of 30, and sample previews use a
     * fixed gray.
     */
    public BasketCheck1Fill(Context context) {
        super(context);
        patternName = "JpBasketCheck1Fill";

        shadowEnabled = true;
        size = 30F;
        defaultSize = size;

        defaultColors = new int[] {0xFF22B14C};
        colors = new int[] {0xFF22B14C};

        sampleColors = new int[] {0xFF505050};
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        float unit = (renderMode == RenderMode.SAMPLE) ? sampleSize : size;
        float scale = unit * density;
        int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
        // Sample mode always uses rotation 0, whatever the user rotation is.
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);

        // サイズ計算
        int size = (int)(2 * scale);

        // ビットマップ作成
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The shared canvas now draws into this call's bitmap, which is 2 × scale on each side and
        // holds one scale-sized cell in each quadrant.
        canvas.setBitmap(bitmap);

        float lineWidth = 0.125F * scale;
        // Four stripes and five equal gaps fill one cell exactly: with scale 30, lineWidth is 3.75
        // and space is (30 − 15) / 5 = 3.
        float space = (scale - lineWidth * 4) / 5;
        int lineCount = 4;

        Paint paint = new Paint(strokePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);

        // かご目
        for (int i = 0; i < lineCount; i++) {
            // pos is the stroke's center line, half a width before the end of the (i+1)-th
            // gap-plus-stripe. For scale 30, i = 0 gives 4.875 (stroke 3 to 6.75) and i = 3 gives
            // 25.125 (23.25 to 27), which leaves a last gap of 3.
            float pos = (lineWidth + space) * (i + 1) - 0.5F * lineWidth;
            // Horizontal stripes go in the top-left and bottom-right cells and vertical ones in
            // the bottom-left and top-right cells, so stripe directions alternate like a
            // checkerboard.
            canvas.drawLine(0, pos, scale, pos, paint);
            canvas.drawLine(pos, scale, pos, scale * 2, paint);
            canvas.drawLine(scale, pos + scale, scale * 2, pos + scale, paint);
            canvas.drawLine(pos + scale, 0, pos + scale, scale, paint);
        }

        // シェーダー適用
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation, adjusted for the bounds, is written into the shared matrix around the
        // horizontal center of the bounds.
        MatrixHelper.setRotate(
                t,
                b,
                0.5F,
                matrix,
                adjustRotation(angleUnit, rotation, l, t, r, b),
                (l + r) * 0.5F
        );
        shader.setLocalMatrix(matrix);

        // The returned paint is a copy of fillPaint carrying the shader; the stroke paint is used
        // only to draw the tile.
        paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
