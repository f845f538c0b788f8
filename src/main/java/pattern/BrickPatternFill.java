/*
 * Builds a running-bond brick fill. A tile one brick plus one gap wide and two courses high is
 * drawn with rounded bricks on a mortar color, then tiled and rotated through a repeating
 * BitmapShader. Width and height are multiples of the size unit, spacing sets the mortar gap and
 * transform sets the corner rounding as a percentage. The inherited canvas, path and matrix are
 * reused by each call.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.drarofen.paintart.R;

import ads.runtime.MatrixHelper;

/**
 * 壁パターン
 * レンガ
 */
public final class BrickPatternFill extends PatternTileFill {
    /**
     * widthStep and height act as multipliers of the size unit, so 1 and 0.5 give bricks twice as
     * wide as they are tall. transform 30 is the default corner rounding, and the blur control's
     * label is replaced with a corner rounding label.
     */
    public BrickPatternFill(Context context) {
        super(context);
        patternName = "PatternBrick1v2Fill";

        shadowEnabled = true;
        size = 30F;
        defaultSize = size;
        sizeMin = 10F;

        widthStep = 1F;
        defaultWidth = widthStep;
        height = 0.5F;
        defaultHeight = height;
        transformEnabled = true;
        transform = 30;
        defaultTransform = transform;
        blurLabel = context.getString(R.string.label_corner_round);

        randomColorEnabled = true;
        defaultColors = new int[] {0xFFED1C24, 0xFFB0B0B0};
        colors = new int[] {0xFFED1C24, 0xFFB0B0B0};
        sampleSize = 16F;
        sampleWidth = 1F;
        sampleHeight = 0.5F;
        sampleSpacing = 0.1F;
        sampleTransform = 30F;
        sampleColors = new int[] {0xFFE0E0E0, 0xFFA0A0A0};
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        float unit = ((renderMode == RenderMode.SAMPLE) ? sampleSize : size) * density;
        float width = (renderMode == RenderMode.SAMPLE) ? sampleWidth : widthStep;
        float height = (renderMode == RenderMode.SAMPLE) ? sampleHeight : this.height;
        float spacing = (renderMode == RenderMode.SAMPLE) ? sampleSpacing : this.spacing;
        // The value is truncated to a whole number, so fractional rounding percentages are
        // dropped.
        float transform = (int)((renderMode == RenderMode.SAMPLE) ? sampleTransform : this.transform);
        int[] colors = (renderMode == RenderMode.SAMPLE) ? sampleColors : this.colors;
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);

        // サイズ計算
        int size1 = (int)(unit * width);
        // Each brick side is kept at least density pixels (cast down to int), so a very small
        // width or height never gives a zero-size bitmap.
        if (size1 < density) size1 = (int)density;
        int size2 = (int)(unit * height);
        if (size2 < density) size2 = (int)density;
        int size3 = (int)(unit * spacing);
        // size4 is the tile width, one brick plus one gap. With the sample values and density 1,
        // size1 = 16, size2 = 8, size3 = (int)1.6 = 1 and size4 = 17, so the bitmap is 17 × 18.
        int size4 = size1 + size3;

        // ビットマップ作成
        Bitmap bitmap = Bitmap.createBitmap(size4, size2 * 2 + (int)(size3 * 2F), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint(fillPaint);
        // The whole bitmap is first flooded with the second color, which shows as the mortar
        // between bricks.
        paint.setColor(colors[1]);
        canvas.drawPaint(paint);
        // SRC mode makes the brick color replace the mortar pixels instead of blending over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(colors[0]);

        // レンガ（角丸）
        path.reset();
        if (transform == 0) {
            path.addRect(0, 0, size1, size2, Path.Direction.CW);
        } else {
            // The corner radius is a percentage of half the shorter side: 30 × 16 gives a minimum
            // side of 8, so the radius is 8 × 0.5 × 30 / 100 = 1.2.
            float rounding = Math.min(size1, size2) * 0.5F * transform / 100;
            path.moveTo(0, rounding);
            path.quadTo(0, 0, rounding, 0);
            // Straight edges are skipped once rounding reaches half a side (transform 100), so the
            // two corner curves meet directly.
            if (rounding < size1 * 0.5F) {
                path.lineTo(size1 - rounding, 0);
            }
            path.quadTo(size1, 0, size1, rounding);
            if (rounding < size2 * 0.5F) {
                path.lineTo(size1, size2 - rounding);
            }
            path.quadTo(size1, size2, size1 - rounding, size2);
            if (rounding < size1 * 0.5F) {
                path.lineTo(rounding, size2);
            }
            path.quadTo(0, size2, 0, size2 - rounding);
            if (rounding < size2 * 0.5F) {
                path.lineTo(0, rounding);
            }
        }

        canvas.save();
        // The first brick sits one gap below the top edge.
        canvas.translate(0, size3);
        canvas.drawPath(path, paint);
        // The second course moves down by one brick plus one gap and left by half a tile, so its
        // bricks are offset by half. With the sample numbers it lands at (−8.5, 10).
        canvas.translate(-size1 * 0.5F - size3 * 0.5F, size2 + size3);
        canvas.drawPath(path, paint);
        // A copy one tile width to the right fills the part of the second course cut off at the
        // left edge; with the sample numbers it lands at (8.5, 10).
        canvas.translate(size4, 0);
        canvas.drawPath(path, paint);
        // Restoring the canvas drops the translations so they do not carry into the next use of
        // the shared canvas.
        canvas.restore();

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
        shader.setLocalMatrix(matrix);

        paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
