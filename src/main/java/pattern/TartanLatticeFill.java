/*
 * Builds the same two-square tile as TartanGridFill on an averaged background, but with only the
 * lines at the three-quarter mark, thicker at 0.08 of the tile, and a single crossing patch. The
 * tile is drawn through the shared PatternBase.canvas and positioned by PatternBase.matrix, then
 * set as a repeating BitmapShader on a new copy of fillPaint.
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

/**
 * Tartan pattern with 2 colors
 *
 * "CheckTartan4Fill"
 *
 */
public final class TartanLatticeFill extends TartanGridFill {

    public TartanLatticeFill(Context context) {
        super(context);
        patternName = "CheckTartan4Fill";
    }

    @Override
    public final Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        float tileSize = renderMode == RenderMode.SAMPLE ? sampleSize : size;
        // Scaled by PatternBase.density and truncated below, so the scaled size must be at least 1.
        tileSize *= PatternBase.density;

        // Indexes 0 and 1 are read, so the array in use needs at least two entries.
        int[] colors = renderMode == RenderMode.SAMPLE ? sampleColors : this.colors;

        float sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        int intsize = (int) tileSize;
        Bitmap texture = Bitmap.createBitmap(intsize, intsize, Bitmap.Config.ARGB_8888);
        // Every draw on PatternBase.canvas now lands in texture, so the shader must be built only
        // after all the drawing.
        PatternBase.canvas.setBitmap(texture);

        // 2 big squares + 1 line

        // Background:
        int avg = PatternUtils.averageColor(new int[] { colors[0], colors[1] });
        PatternBase.canvas.drawColor(avg);

        Paint paint = new Paint(fillPaint);
        // SRC replaces pixels instead of blending, so a later stroke covers an earlier one where
        // they overlap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // 1st square
        paint.setColor(colors[0]);
        PatternBase.canvas.drawRect(0, 0, tileSize / 2, tileSize / 2, paint);
        // 2nd square
        paint.setColor(colors[1]);
        PatternBase.canvas.drawRect(tileSize / 2, tileSize / 2, tileSize, tileSize, paint);

        paint = new Paint(strokePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Example: a 100 px tile gives 8 px lines at x or y of 75.
        float lineThickness = tileSize * 0.08f;

        paint.setStrokeWidth(lineThickness);
        paint.setColor(colors[0]);
        // colors[0] lines cross the top-right and bottom-left background quarters; the
        // average-colored lines that follow cross the colors[1] square.
        PatternBase.canvas.drawLine(tileSize * 3 / 4, 0, tileSize * 3 / 4, tileSize / 2, paint);
        PatternBase.canvas.drawLine(0, tileSize * 3 / 4, tileSize / 2, tileSize * 3 / 4, paint);
        avg = PatternUtils.averageColor(new int[] { colors[0], colors[1] });
        paint.setColor(avg);
        PatternBase.canvas.drawLine(tileSize * 3 / 4, tileSize / 2, tileSize * 3 / 4, tileSize, paint);
        PatternBase.canvas.drawLine(tileSize / 2, tileSize * 3 / 4, tileSize, tileSize * 3 / 4, paint);

        paint.setColor(colors[0]); // This color is on top
        // A horizontal dash as long as the line is thick forms a square patch over the crossing of
        // the two average-colored lines at (75, 75).
        PatternBase.canvas.drawLine(tileSize * 3 / 4 - lineThickness / 2, tileSize * 3 / 4,
                tileSize * 3 / 4 + lineThickness / 2, tileSize * 3 / 4, paint);


        // Create Shader
        Shader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // PatternBase.matrix is shared state, filled just before the shader takes it.
        float bgX = (xFrom + xTo) / 2;
        float bgScale = 0.5f;
        MatrixHelper.setRotate(yFrom, yTo, bgScale, PatternBase.matrix,
                adjustRotation(angleUnit, sizeC, xFrom, yFrom, xTo, yTo), bgX);

        shader.setLocalMatrix(PatternBase.matrix);

        Paint pattern = new Paint(fillPaint);
        pattern.setShader(shader);

        return pattern;
    }
}
