/*
 * Builds horizontal stripes, one per chosen color, in a narrow bitmap column that the shader
 * stretches sideways and repeats downwards. The stripe thickness comes from the scale setting and
 * the gap from spacing, both in dp. The column is drawn on the inherited canvas, and the shader is
 * rotated through the shared matrix.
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

public class StripeFillV1 extends PatternBase {

    public StripeFillV1(Context context) {
        super(context);

        patternName = "Stripe1v2Fill";

        alternatingEnabled = true;
        scaleEnabled = true;

        // Scale is used as the stripe thickness in dp rather than as a percentage.
        scale = 10;
        defaultScale = 10;
        scaleMax = 50;
        scaleMin = 1;
        scaleStep = 1;
        percentUnit = "";

        spacingEnabled = true;

        spacing = 10;
        defaultSpacing = 10;
        spacingMax = 50;
        spacingMin = 0;
        spacingStep = 1;
        spacingUnit = "";

        colorCountEnabled = true;

        colorCountMin = 1;
        colorCount = 1;
        defaultColorCount = 1;
        randomColorEnabled = true;

        defaultColors = new int[]{
                0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf,
                0xff880015, 0xffed1c24, 0xffff7f27, 0xfffff200,
                0xff22b14c
        };
        colors = new int[]{
                0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf,
                0xff880015, 0xffed1c24, 0xffff7f27, 0xfffff200,
                0xff22b14c
        };

        sampleScale = 5;
        sampleSpacing = 5;
        sampleColorCount = 1;

        sampleColors = new int[]{0xff505050};
    }

    @Override public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleScale : scale;
        float space = renderMode == RenderMode.SAMPLE ? sampleSpacing : spacing;

        size *= density;
        space *= density;

        float rotation = (int)(renderMode == RenderMode.SAMPLE ? 0 : this.rotation);
        int colorCount = (int)(renderMode == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
        // Only the first colorCount entries are copied, so colors (or sampleColors in SAMPLE mode)
        // must hold at least that many.
        int[] colors = new int[colorCount];

        for (int n = 0; n < colorCount; n++) {
            colors[n] = renderMode == RenderMode.SAMPLE ? sampleColors[n] : this.colors[n];
        }

        // Every column is identical, so a width of 10 dp is enough. The height is one period of
        // gap then stripe per color.
        float width = 10 * density;
        int height = (int)(colorCount * (space + size));

        Bitmap bitmap = Bitmap.createBitmap((int)width, height, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        Paint paint = new Paint(fillPaint);
        // SRC writes each stripe color as it is, without blending it with the transparent bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // One stripe per color, each preceded by a gap
        for (int n = 0; n < colorCount; n++) {
            paint.setColor(colors[n]);

            // Stripe n starts after n + 1 gaps and n stripes. Thickness 10, spacing 10, two colors
            // and density 2 give an 80 px column with stripes at 20-40 and 60-80.
            float y = (n + 1) * space + (n * size);
            canvas.drawRect(0, y, width, y + size, paint);
        }

        // CLAMP extends the edge column sideways, so the stripes run across the whole shape.
        // REPEAT stacks the color period downwards.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);

        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint fillPaint = new Paint(PatternBase.fillPaint);
        fillPaint.setShader(shader);

        return fillPaint;
    }
}
