/*
 * Builds an interlocking-circle fill. The lens shapes where a centered circle overlaps four
 * circles at the tile corners are cut out in one bitmap, which a repeating BitmapShader tiles and
 * the shared matrix rotates. Two bitmaps are used, the first as a mask for the second, and the
 * shared canvas is switched between them, so the drawing order matters.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import ads.runtime.MatrixHelper;

/**
 * 七宝つなぎ
 */
public class CloisonneFill extends PatternBase {
    public CloisonneFill(Context context) {
        super(context);
        patternName = "JpCloisonne1Fill";

        shadowEnabled = true;
        size = 30F;
        defaultSize = size;

        defaultColors = new int[] {0xFFA349A4};
        colors = new int[] {0xFFA349A4};

        sampleColors = new int[] {0xFF505050};
    }

    @Override
    public Paint createPaint(float l, float t, float r, float b, @NonNull RenderMode renderMode) {
        float unit = (renderMode == RenderMode.SAMPLE) ? sampleSize : size;
        // Casting to int puts the bitmaps, centers and radii on whole pixels.
        int scale = (int)(unit * density);
        int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
        int rotation = (int)((renderMode == RenderMode.SAMPLE) ? 0 : this.rotation);

        // ビットマップ作成
        Bitmap bitmap = Bitmap.createBitmap(scale, scale, Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = Bitmap.createBitmap(scale, scale, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint(fillPaint);
        paint.setColor(color);
        // The first bitmap holds one circle touching all four edges, used later as a mask.
        canvas.drawCircle((int)(scale * 0.5F), (int)(scale * 0.5F), (int)(scale * 0.5F), paint);

        canvas.setBitmap(bitmap2);
        // Each corner circle has its center on a tile corner, so only a quarter of it lies in the
        // bitmap; neighbouring tiles supply the other quarters.
        canvas.drawCircle(0, 0, (int)(scale * 0.5F), paint);
        canvas.drawCircle(0, scale, (int)(scale * 0.5F), paint);
        canvas.drawCircle(scale, 0, (int)(scale * 0.5F), paint);
        canvas.drawCircle(scale, scale, (int)(scale * 0.5F), paint);

        // A fresh paint is used for compositing, so fillPaint's settings do not affect the mask
        // step.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps the corner circles only where the centered circle is opaque, leaving four
        // lens shapes. For scale 30 the centers are 30 / √2 ≈ 21.2 apart, which is less than the
        // two radii of 15 added together, so the circles overlap.
        canvas.drawBitmap(bitmap, 0, 0, paint);

        bitmap.eraseColor(0x00000000);

        canvas.setBitmap(bitmap2);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // シェーダー適用
        Shader shader = new BitmapShader(bitmap2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        MatrixHelper.setRotate(
                t,
                b,
                0.5F,
                matrix,
                adjustRotation(angleUnit, rotation, l, t, r, b),
                (l + r) * 0.5F
        );
        shader.setLocalMatrix(matrix);

        // The lens tile is returned through a copy of fillPaint carrying the rotated shader.
        paint = new Paint(fillPaint);
        paint.setShader(shader);
        return paint;
    }
}
