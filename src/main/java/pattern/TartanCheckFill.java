/*
 * Draws one square tartan tile into a new bitmap through the shared PatternBase.canvas, then wraps
 * it in a repeating BitmapShader on a new copy of fillPaint. The tile has a colors[0] square in
 * the top-left, with stripes to its right and below it meeting in the bottom-right corner, painted
 * in layers of colors[1], colors[2] and averages of color pairs. MatrixHelper.setRotate then fills
 * the shared PatternBase.matrix, which becomes the shader's local matrix.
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
 * Tartan pattern with 3 colors
 *
 * "CheckTartan2Fill"
 */
public final class TartanCheckFill extends CheckTartanPattern {

    public TartanCheckFill(Context context) {
        super(context);
        patternName = "CheckTartan2Fill";

        defaultColors = new int[] {0xFF00A2E8, 0xFF303030, 0xFFFFFFFF};
        this.colors = new int[] {0xFF00A2E8, 0xFF303030, 0xFFFFFFFF};
        sampleColors = new int[] {0xFF909090, 0xFF303030, 0xFFFFFFFF};
    }

    @Override
    public final Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        float tileSize = renderMode == RenderMode.SAMPLE ? sampleSize : size;
        // Example: size 20 and PatternBase.density 2.5 give a 50 px tile. The int cast below truncates,
        // so the scaled size must be at least 1 or Bitmap.createBitmap rejects it.
        tileSize *= PatternBase.density;

        // Indexes 0 to 2 are read, so both the palette and sampleColors need at least three
        // entries.
        int[] colors = renderMode == RenderMode.SAMPLE ? sampleColors : this.colors;

        // Holds the rotation truncated to a whole number, or 0 for a sample.
        float sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        int intsize = (int) tileSize;
        Bitmap texture = Bitmap.createBitmap(intsize, intsize, Bitmap.Config.ARGB_8888);
        // PatternBase.canvas now draws into this tile, so every following draw lands in the texture.
        PatternBase.canvas.setBitmap(texture);

        PatternBase.canvas.drawColor(colors[0]);

        Paint paint = new Paint(strokePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // SRC writes each stroke straight into the tile, replacing what lies beneath instead of
        // blending, so later layers cover earlier ones.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Example: a 64 px tile gives a 40 px square, a 24 px stripe, an 8 px mini spacing, 2 px
        // thin lines and a stripe centre at 52.
        float squareSize = 5 * tileSize / 8;
        float stripeWidth = tileSize - squareSize;
        float miniSpacing = stripeWidth / 3;
        float miniThickness = squareSize * 0.05f;
        float stripeCenter = stripeWidth * 0.5f + squareSize;

        // First layer, in the average of the first two colors: thin lines through the middle of
        // the square, and the stripes to its right and below it.
        paint.setColor(PatternUtils.averageColor(new int[] { colors[0], colors[1] }));
        paint.setStrokeWidth(miniThickness);
        PatternBase.canvas.drawLine(0.5f * squareSize, 0, 0.5f * squareSize, squareSize, paint);
        PatternBase.canvas.drawLine(0, 0.5f * squareSize, squareSize,  0.5f * squareSize, paint);

        paint.setStrokeWidth(stripeWidth);
        PatternBase.canvas.drawLine(stripeCenter, 0, stripeCenter, squareSize, paint);
        PatternBase.canvas.drawLine(0, stripeCenter, squareSize, stripeCenter, paint);

        // Second layer, in colors[1]: a short dash at the square's centre, the middle lines
        // carried across the stripes, and a full-width stripe through the corner.
        paint.setColor(colors[1]);
        paint.setStrokeWidth(miniThickness);
        PatternBase.canvas.drawLine(0.5f * squareSize - miniThickness / 2, 0.5f * squareSize, 0.5f * squareSize + miniThickness / 2, 0.5f * squareSize, paint);
        PatternBase.canvas.drawLine(squareSize, 0.5f * squareSize, tileSize, 0.5f * squareSize, paint);

        PatternBase.canvas.drawLine(0.5f * squareSize, squareSize, 0.5f * squareSize, tileSize, paint);

        paint.setStrokeWidth(stripeWidth);
        PatternBase.canvas.drawLine(squareSize, stripeCenter, tileSize, stripeCenter, paint);

        // Lines of miniSpacing width down each stripe's centre, blending colors[0] and colors[2]
        // beside the square and colors[1] and colors[2] in the corner.
        paint.setStrokeWidth(miniSpacing);
        paint.setColor(PatternUtils.averageColor(new int[]{colors[0], colors[2], }));
        PatternBase.canvas.drawLine(stripeCenter, 0, stripeCenter, squareSize, paint);
        PatternBase.canvas.drawLine(0, stripeCenter, squareSize, stripeCenter, paint);
        paint.setColor(PatternUtils.averageColor(new int[]{colors[1], colors[2], }));
        PatternBase.canvas.drawLine(stripeCenter, squareSize, stripeCenter, tileSize, paint);
        PatternBase.canvas.drawLine(squareSize, stripeCenter, tileSize, stripeCenter, paint);

        paint.setStrokeWidth(miniThickness);
        PatternBase.canvas.drawLine(squareSize + miniSpacing, 0.5f * squareSize, tileSize - miniSpacing,  0.5f * squareSize, paint);
        PatternBase.canvas.drawLine(0.5f * squareSize, squareSize + miniSpacing, 0.5f * squareSize, tileSize - miniSpacing, paint);

        // Drawn last, this horizontal colors[2] line lies on top where the corner stripes cross.
        paint.setColor(colors[2]);
        paint.setStrokeWidth(miniSpacing);
        PatternBase.canvas.drawLine(squareSize + miniSpacing, stripeCenter, tileSize - miniSpacing, stripeCenter, paint);

        // === Shader ===

        Shader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // bgX is the horizontal midpoint of the area; PatternBase.matrix is shared state and is filled
        // here just before the shader takes it.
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
