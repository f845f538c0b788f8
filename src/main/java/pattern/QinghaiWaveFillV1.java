/*
 * Produces a fill Paint whose shader repeats a wave tile made of overlapping ring sets. A set of
 * three concentric rings is drawn once into its own bitmap. It is then stamped at four centres
 * into a tile twice as wide as high, and each stamp first clears the circle it will cover.
 * createPaint reuses the inherited canvas for both bitmaps in turn and rotates the shader with the
 * shared matrix.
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

public class QinghaiWaveFillV1 extends PatternBase {

    public QinghaiWaveFillV1(Context context) {
        super(context);

        patternName = "JpQinghaiWave1Fill";

        shadowEnabled = true;

        size = 30;
        defaultSize = 30;

        scaleEnabled = true;
        percentUnit = "%";

        defaultColors = new int[]{0xff00a2e8};
        colors = new int[]{0xff00a2e8};

        sampleColors = new int[]{0xff505050};
    }

    @Override public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleSize : this.size;
        size *= density;
        // Size, rotation and scale are truncated to whole numbers. Size 30 at density 2 gives 60,
        // which means a 120 x 60 tile and a 120 x 120 ring bitmap.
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

        // The stroke is a third of size times the scale percentage, and each radius is pulled in
        // by half a stroke. With size 60 at scale 100 the stroke is 20 px, and the bands fill
        // 0-20, 20-40 and 40-60 with no gaps. Lower scales leave gaps between the rings.
        float strokeWidth = (size / 3) * scale / 100;
        circlePaint.setStrokeWidth(strokeWidth);
        // SRC writes ring pixels directly instead of blending them with the bitmap's contents.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Concentric rings
        canvas.drawCircle(size, size, size - (strokeWidth * 0.5f), circlePaint);
        canvas.drawCircle(size, size, (size * 2) / 3 - (strokeWidth * 0.5f), circlePaint);
        canvas.drawCircle(size, size, size / 3 - (strokeWidth * 0.5f), circlePaint);

        // The canvas switches to the tile only after the ring bitmap is complete, because one
        // canvas serves both.
        canvas.setBitmap(shader);

        Paint blendPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        blendPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint erasePaint = new Paint(fillPaint);
        erasePaint.setColor(0xffffffff);
        // An opaque color with DST_OUT removes tile pixels inside the circle. A later ring set
        // therefore hides earlier ones instead of letting them show through its gaps.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Each ring set erases what lies beneath it before being stamped, giving overlapping waves
        canvas.drawCircle(size, size * 0.5f, size, erasePaint);
        // Stamp order sets the layering, and the last stamp lies on top. The centres are (size,
        // size/2), (0, size), (2size, size) and (size, 1.5size), and each bitmap is placed size up
        // and left of its centre.
        canvas.drawBitmap(circleBitmap, 0, -1 * size * 0.5f, blendPaint);

        canvas.drawCircle(0, size, size, erasePaint);
        // The stamps at x = 0 and x = 2size are halves of the same ring set, and they join across
        // the seam when the tile repeats sideways.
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
