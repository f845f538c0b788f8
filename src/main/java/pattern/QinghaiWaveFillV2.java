/*
 * Uses the same wave construction as the V1 pattern and inherits its constructor settings, but
 * each ring set has four concentric rings and thinner strokes. createPaint draws the rings on the
 * inherited canvas, then switches to a tile twice as wide as high. It stamps the rings at four
 * centres, clearing each circle first so that later stamps cover earlier ones. The repeating
 * shader is rotated through the shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class QinghaiWaveFillV2 extends QinghaiWaveFillV1 {

    public QinghaiWaveFillV2(Context context) {
        super(context);

        patternName = "JpQinghaiWave2Fill";
    }

    @Override public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleSize : this.size;
        size *= density;
        // Size, rotation and scale are truncated to whole numbers. Size 30 at density 2 gives a
        // 120 x 60 tile and a 120 x 120 ring bitmap.
        size = (int)size;

        int color = renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0];

        float rotation = renderMode == RenderMode.SAMPLE ? 0 : this.rotation;
        rotation = (int)rotation;

        float scale = renderMode == RenderMode.SAMPLE ? sampleScale : this.scale;
        scale = (int)scale;

        Bitmap shader = Bitmap.createBitmap((int)(size * 2), (int)size, Bitmap.Config.ARGB_8888);
        Bitmap circleBitmap = Bitmap.createBitmap((int)(size * 2), (int)(size * 2), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(circleBitmap);

        Paint circlePaint = new Paint(strokePaint);
        circlePaint.setColor(color);

        // The stroke is a quarter of size times the scale percentage. Size 60 at scale 100 gives
        // 15 px, and with each radius pulled in by half of that, the outer edges fall at 60, 45,
        // 30 and 15, so the bands touch. Lower scales leave gaps.
        float strokeWidth = (size * 0.25f) * scale / 100;
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Four concentric rings
        canvas.drawCircle(size, size, size - (strokeWidth * 0.5f), circlePaint);
        canvas.drawCircle(size, size, 3 * size / 4 - (strokeWidth * 0.5f), circlePaint);
        canvas.drawCircle(size, size, size / 2 - (strokeWidth * 0.5f), circlePaint);
        canvas.drawCircle(size, size, size / 4 - (strokeWidth * 0.5f), circlePaint);

        // The canvas moves to the tile only after all four rings are in their own bitmap.
        canvas.setBitmap(shader);

        Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint erasePaint = new Paint(fillPaint);
        erasePaint.setColor(0xffffffff);
        // DST_OUT with an opaque color clears tile pixels inside each circle before a stamp, so
        // newer rings never mix with older ones beneath.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Each ring set erases what lies beneath it before being stamped, giving overlapping waves
        canvas.drawCircle(size, size * 0.5f, size, erasePaint);
        // Stamps go top, left, right, bottom, and later ones lie above earlier ones. The left and
        // right halves meet across the tile's horizontal seam.
        canvas.drawBitmap(circleBitmap, 0, -1 * size * 0.5f, blendPaint);

        canvas.drawCircle(0, size, size, erasePaint);
        canvas.drawBitmap(circleBitmap, -1 * size, 0, blendPaint);

        canvas.drawCircle(size * 2, size, size, erasePaint);
        canvas.drawBitmap(circleBitmap, size, 0, blendPaint);

        canvas.drawCircle(size, size * 1.5f, size, erasePaint);
        canvas.drawBitmap(circleBitmap, 0, size * 0.5f, blendPaint);

        Shader tileShader = new BitmapShader(shader, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        tileShader.setLocalMatrix(matrix);

        Paint fillPaint = new Paint(PatternBase.fillPaint);
        fillPaint.setShader(tileShader);

        return fillPaint;
    }
}
