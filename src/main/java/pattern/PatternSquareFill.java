/*
 * Produces a fill Paint whose shader repeats a checkerboard tile, with one color in two diagonal
 * quarters of a bitmap and the other two quarters left transparent. createPaint picks the sample
 * or live settings by render mode and sizes the tile from size, width, height and density. It
 * draws the tile through the inherited canvas, which is pointed at a new bitmap on each call, and
 * rotates the shader with the shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public class PatternSquareFill extends PatternBase {

    public PatternSquareFill(Context context) {
        super(context);

        patternName = "PatternSquare1v2Fill";

        shadowEnabled = true;

        size = 30f;
        defaultSize = 30f;
        sizeMin = 5;

        widthEnabled = true;
        heightEnabled = true;

        defaultColors = new int[]{0xff00a2e8};
        colors = new int[]{0xff00a2e8};

        sampleSize = 14;
        sampleColors = new int[]{0xff505050};
    }

    @Override public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        // SAMPLE mode uses the fixed sample values and no rotation, and every other mode uses the
        // live values. Size is in dp and is multiplied by density to get pixels.
        float size = renderMode == RenderMode.SAMPLE ? sampleSize : this.size;
        size *= density;

        float width = renderMode == RenderMode.SAMPLE ? sampleWidth : this.width;
        float height = renderMode == RenderMode.SAMPLE ? sampleHeight : this.height;

        int color = renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0];

        float rotation = (int)(renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

        int w = (int)(width * size);
        int h = (int)(height * size);

        // Each cell is clamped to at least one dp of pixels per side, so a tiny width or height
        // cannot give an empty bitmap. For example, size 30 at density 2 with width 1 gives a 60
        // px cell.
        w = w < density ? (int)density : w;
        h = h < density ? (int)density : h;

        // Doubling makes the bitmap two cells by two, so the 60 px cell becomes a 120 x 120 tile
        // whose filled and transparent quarters alternate when it repeats.
        w *= 2;
        h *= 2;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        // Checkerboard tile: top-left and bottom-right quarters are filled
        Paint paint = new Paint(fillPaint);
        // The paint is a copy of the inherited fill paint, so coloring it leaves the shared
        // template unchanged.
        paint.setColor(color);
        canvas.drawRect(0, 0, w * 0.5f, h * 0.5f, paint);
        canvas.drawRect(w * 0.5f, h * 0.5f, w, h, paint);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // The rotation, adjusted for the angle unit and the bounds, goes to MatrixHelper.setRotate
        // with the top, the bottom and the horizontal centre. The matrix it fills becomes the
        // shader's local transform.
        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint fillPaint = new Paint(PatternBase.fillPaint);
        fillPaint.setShader(shader);

        return fillPaint;
    }
}
