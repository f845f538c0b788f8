/*
 * Draws a two-color tartan tile into a new bitmap through the shared PatternBase.canvas: the tile
 * starts as the average of both colors, gets a colors[0] square in the top-left quarter and a
 * colors[1] square in the bottom-right, then thin lines at the quarter marks whose color depends
 * on the region they cross. The tile becomes a repeating BitmapShader on a new copy of fillPaint,
 * placed by PatternBase.matrix as filled by MatrixHelper.setRotate. TartanLatticeFill extends this
 * class.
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
 * Tartan pattern with 2 colors: grid
 *
 * "CheckTartan3Fill"
 */
public class TartanGridFill extends CheckTartanPattern {

    public TartanGridFill(Context context) {
        super(context);
        patternName = "CheckTartan3Fill";

        defaultColors = new int[] {0xFFEFE4B0, 0xFFB97A57};
        this.colors = new int[] {0xFFEFE4B0, 0xFFB97A57};
        sampleColors = new int[] {0xFFD0D0D0, 0xFF707070};
    }

    @Override
    public Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        // Scaled by PatternBase.density and truncated below, so the scaled size must be at least 1.
        float tileSize = renderMode == RenderMode.SAMPLE ? sampleSize : size;
        tileSize *= PatternBase.density;

        // Indexes 0 and 1 are read, so the array in use needs at least two entries.
        int[] colors = renderMode == RenderMode.SAMPLE ? sampleColors : this.colors;

        float sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        int intsize = (int) tileSize;
        Bitmap texture = Bitmap.createBitmap(intsize, intsize, Bitmap.Config.ARGB_8888);
        // Every draw on PatternBase.canvas now lands in texture, so the shader below must be built
        // only after all the drawing.
        PatternBase.canvas.setBitmap(texture);

        // Background:
        int avg = PatternUtils.averageColor(new int[] { colors[0], colors[1] });
        PatternBase.canvas.drawColor(avg);

        Paint paint = new Paint(fillPaint);
        // SRC replaces pixels instead of blending, so a later line fully covers an earlier one
        // where they cross.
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
        // Example: a 100 px tile gives 3 px lines at x or y of 25 and 75.
        float lineThickness = tileSize * 0.03f;

        paint.setStrokeWidth(lineThickness);
        paint.setColor(colors[0]);
        // colors[0] lines at 75 cross the two background quarters, top-right and bottom-left.
        PatternBase.canvas.drawLine(tileSize * 3 / 4, 0, tileSize * 3 / 4, tileSize / 2, paint);
        PatternBase.canvas.drawLine(0, tileSize * 3 / 4, tileSize / 2, tileSize * 3 / 4, paint);

        avg = PatternUtils.averageColor(new int[] { colors[0], colors[1] });
        paint.setColor(avg);
        // Average-colored lines at 25 cross the colors[0] square, and at 75 cross the colors[1]
        // square.
        PatternBase.canvas.drawLine(tileSize / 4, 0, tileSize / 4, tileSize / 2, paint);
        PatternBase.canvas.drawLine(0, tileSize / 4, tileSize / 2, tileSize / 4, paint);
        PatternBase.canvas.drawLine(tileSize * 3 / 4, tileSize / 2, tileSize * 3 / 4, tileSize, paint);
        PatternBase.canvas.drawLine(tileSize / 2, tileSize * 3 / 4, tileSize, tileSize * 3 / 4, paint);

        paint.setColor(colors[1]);
        // colors[1] lines at 25 cross the two background quarters.
        PatternBase.canvas.drawLine(tileSize / 4, tileSize / 2, tileSize / 4, tileSize, paint);
        PatternBase.canvas.drawLine(tileSize / 2, tileSize / 4, tileSize, tileSize / 4, paint);

        // Crossing points of the lines:
        PatternBase.canvas.drawLine(tileSize / 4 - lineThickness / 2, tileSize / 4,
                tileSize / 4 + lineThickness / 2, tileSize / 4, paint);
        PatternBase.canvas.drawLine(tileSize * 3 / 4 - lineThickness / 2, tileSize * 3 / 4,
                tileSize * 3 / 4 + lineThickness / 2, tileSize * 3 / 4, paint);

        avg = PatternUtils.averageColor(new int[] { colors[0], colors[1] });
        paint.setColor(avg);
        // The crossings at (75, 25) and (25, 75) take the average color.
        PatternBase.canvas.drawLine(tileSize * 3 / 4 - lineThickness / 2, tileSize / 4,
                tileSize * 3 / 4 + lineThickness / 2, tileSize / 4, paint);
        PatternBase.canvas.drawLine(tileSize / 4 - lineThickness / 2, tileSize * 3 / 4,
                tileSize / 4 + lineThickness / 2, tileSize * 3 / 4, paint);

        paint.setColor(colors[0]);
        // Drawn last, colors[0] ends up at (75, 75).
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
