/*
 * Builds a fill paint from a fret-line motif. createPaint strokes the motif into a square bitmap
 * on the shared canvas, then draws it turned 45 degrees and squashed into a smaller repeat bitmap,
 * which it wraps in a repeating BitmapShader. The shared matrix first places the motif and is then
 * passed to MatrixHelper.setRotate for the shader's local matrix. Sample mode uses the sample
 * size, scale and color with no rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class SayagataPattern extends SayagataPattern2 {
    /**
     * Only the pattern name, the scale control and the percent unit change from the parent's
     * setup.
     */
    public SayagataPattern(Context context) {
        super(context);
        this.patternName = "JpSayagata2Fill";
        this.scaleEnabled = true;
        this.percentUnit = "%";
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        // Size becomes whole pixels through density, while scale stays a percentage that is only
        // truncated.
        float cellSize = (int) ((renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size) * density);
        int fillColor = renderMode == RenderMode.SAMPLE ? this.sampleColors[0] : this.colors[0];
        float rotationAngle = (int) (renderMode == RenderMode.SAMPLE ? 0.0f : this.rotation);
        float lineScale = (int) (renderMode == RenderMode.SAMPLE ? this.sampleScale : this.scale);
        // tileSize is 2√2 times cellSize, so after the 45 degree turn the motif is a diamond with
        // half-diagonal 2 * cellSize. That diamond just covers a 2 * cellSize square, its corners
        // touching the square's edges.
        float doubleSize = 2.0f * cellSize;
        // Side of the square tile the motif is drawn on before it is rotated by 45 degrees
        float tileSize = (float) (Math.cos(Math.toRadians(45.0)) * (double) doubleSize * 2.0);

        // The repeat bitmap is that square scaled by 0.85 and 0.5, so it is 1.7 * cellSize by
        // cellSize: 51 by 30 pixels for cellSize 30.
        Bitmap fillBitmap = Bitmap.createBitmap((int) (1.7f * cellSize), (int) cellSize, Bitmap.Config.ARGB_8888);
        int tilePixels = (int) tileSize;
        Bitmap motifBitmap = Bitmap.createBitmap(tilePixels, tilePixels, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(motifBitmap);

        Paint linePaint = new Paint(strokePaint);
        linePaint.setColor(fillColor);
        // Stroke width is 28 percent of cellSize at scale 100; cellSize 30 with scale 50 gives
        // 4.2.
        linePaint.setStrokeWidth(cellSize * 0.28f * lineScale / 100.0f);
        // BUTT replaces strokePaint's round cap so each line ends exactly at its end point instead
        // of bulging past it.
        linePaint.setStrokeCap(Paint.Cap.BUTT);

        // Fret lines, placed at fixed fractions of the tile size
        path.reset();
        float p35 = 0.35f * tileSize;
        path.moveTo(p35, 0.0f);
        float p15 = 0.15f * tileSize;
        path.lineTo(p35, p15);
        float p25 = 0.25f * tileSize;
        path.lineTo(p25, p15);
        path.lineTo(p25, p25);
        path.lineTo(p15, p25);
        path.lineTo(p15, p15);
        float p05 = 0.05f * tileSize;
        path.lineTo(p05, p15);
        float p85 = 0.85f * tileSize;
        path.lineTo(p05, p85);
        path.lineTo(p15, p85);
        float p75 = 0.75f * tileSize;
        path.lineTo(p15, p75);
        path.lineTo(p25, p75);
        path.lineTo(p25, p85);
        path.lineTo(p35, p85);
        path.lineTo(p35, tileSize);
        float p65 = 0.65f * tileSize;
        // The second polyline mirrors the first about the vertical midline.
        path.moveTo(p65, 0.0f);
        path.lineTo(p65, p15);
        path.lineTo(p75, p15);
        path.lineTo(p75, p25);
        path.lineTo(p85, p25);
        path.lineTo(p85, p15);
        float p95 = 0.95f * tileSize;
        path.lineTo(p95, p15);
        path.lineTo(p95, p85);
        path.lineTo(p85, p85);
        path.lineTo(p85, p75);
        path.lineTo(p75, p75);
        path.lineTo(p75, p85);
        path.lineTo(p65, p85);
        path.lineTo(p65, tileSize);
        float p45 = 0.45f * tileSize;
        // The third polyline runs down from the top edge to 0.45 and back up; the fourth mirrors
        // it about the horizontal midline.
        path.moveTo(p45, 0.0f);
        path.lineTo(p45, p35);
        path.lineTo(p35, p35);
        path.lineTo(p35, p25);
        path.lineTo(p25, p25);
        path.lineTo(p25, p35);
        path.lineTo(p15, p35);
        path.lineTo(p15, p45);
        path.lineTo(p85, p45);
        path.lineTo(p85, p35);
        path.lineTo(p75, p35);
        path.lineTo(p75, p25);
        path.lineTo(p65, p25);
        path.lineTo(p65, p35);
        float p55 = 0.55f * tileSize;
        path.lineTo(p55, p35);
        path.lineTo(p55, 0.0f);
        path.moveTo(p45, tileSize);
        path.lineTo(p45, p65);
        path.lineTo(p35, p65);
        path.lineTo(p35, p75);
        path.lineTo(p25, p75);
        path.lineTo(p25, p65);
        path.lineTo(p15, p65);
        path.lineTo(p15, p55);
        path.lineTo(p85, p55);
        path.lineTo(p85, p65);
        path.lineTo(p75, p65);
        path.lineTo(p75, p75);
        path.lineTo(p65, p75);
        path.lineTo(p65, p65);
        path.lineTo(p55, p65);
        path.lineTo(p55, tileSize);
        canvas.drawPath(path, linePaint);

        // Rotate the motif onto the repeat bitmap and squash it
        canvas.setBitmap(fillBitmap);
        float tileCenter = tileSize * 0.5f;
        matrix.setRotate(45.0f, tileCenter, tileCenter);
        // The shift moves the motif's center from tileSize / 2 to cellSize: with cellSize 30,
        // tileSize is about 84.85 and the shift about -12.43. postScale then brings the center to
        // (25.5, 15), the middle of the repeat bitmap.
        float shift = -((tileSize - doubleSize) * 0.5f);
        matrix.postTranslate(shift, shift);
        matrix.postScale(0.85f, 0.5f);
        // FILTER_BITMAP_FLAG smooths the rotated and scaled motif.
        Paint bitmapFilterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(motifBitmap, matrix, bitmapFilterPaint);

        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        BitmapShader bitmapShader = new BitmapShader(fillBitmap, tileMode, tileMode);
        // The rotation is adjusted against the direction from (left, top) to (right, bottom). It
        // is then passed with the shared matrix to MatrixHelper.setRotate, and that matrix becomes
        // the shader's local matrix.
        float finalRotation = adjustRotation(this.angleUnit, rotationAngle, left, top, right, bottom);
        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, finalRotation, (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(matrix);

        Paint paint = new Paint(fillPaint);
        paint.setShader(bitmapShader);
        return paint;
    }

}
