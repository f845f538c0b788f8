/*
 * Keeps the square pattern's constructor settings (size, colors and sample values) and replaces
 * only the drawing. The tile holds two rows of upward-pointing triangles, each w wide and h high,
 * with the lower row shifted by half a triangle. Repeated tiles therefore form a continuous
 * lattice. createPaint draws with the inherited canvas and path and rotates the repeating shader
 * with the shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class PatternTriangleFill extends PatternSquareFill {

    public PatternTriangleFill(Context context) {
        super(context);

        patternName = "PatternTriangle1v2Fill";
    }

    @Override public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleSize : this.size;
        size *= density;

        float width = renderMode == RenderMode.SAMPLE ? sampleWidth : this.width;
        float height = renderMode == RenderMode.SAMPLE ? sampleHeight : this.height;

        int color = (renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);

        float rotation = (int)(renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

        int w = (int) (width * size);
        w = w < density ? (int) density : w;

        // Height of an equilateral triangle with base "size", scaled by the height setting
        int h = (int) (0.5f * size * Math.tan(Math.toRadians(60)) * height);
        // tan 60 / 2 is about 0.866, so size 30 at density 2 with height 1 gives h = (int)51.96 =
        // 51 px. Both sides are clamped to one dp.
        h = h < density ? (int) density : h;

        // The bitmap is two triangles wide and two rows high.
        Bitmap shader = Bitmap.createBitmap(w * 2, h * 2, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(shader);

        Paint paint = new Paint(fillPaint);

        path.reset();
        // The apex sits at (w/2, 0) and the base runs from (0, h) to (w, h). The coordinates are
        // written as fractions of the doubled width and height.
        path.moveTo(0.25f * w * 2, 0);
        path.lineTo(0.5f * w * 2, 0.5f * h * 2);
        path.lineTo(0, 0.5f * h * 2);
        path.lineTo(0.25f * w * 2, 0);

        paint.setColor(color);
        canvas.drawPath(path, paint);

        // Repeat the triangle across both rows of the tile
        canvas.save();

        // Translations accumulate. The second top triangle spans w to 2w, and the lower row then
        // spans -w/2 to 5w/2. Its first and last triangles are therefore cut in half, and the
        // halves meet across the seam when the shader repeats every 2w.
        canvas.translate(0.5f * w * 2, 0);
        canvas.drawPath(path, paint);

        canvas.translate(-0.75f * w * 2, 0.5f * h * 2);
        canvas.drawPath(path, paint);

        canvas.translate(0.5f * w * 2, 0);
        canvas.drawPath(path, paint);

        canvas.translate(0.5f * w * 2, 0);
        canvas.drawPath(path, paint);

        // Restore undoes the accumulated translations, so the shared canvas is left unshifted.
        canvas.restore();

        Shader tileShader = new BitmapShader(shader, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        tileShader.setLocalMatrix(matrix);

        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(tileShader);

        return shaderPaint;
    }
}
