/*
 * A stripe variant that inherits the scale, color and sample settings and adds a leading gap taken
 * from the height setting, while spacing now separates the stripes. createPaint draws one vertical
 * period in a narrow bitmap on the inherited canvas. It returns a paint whose shader repeats that
 * period both ways, rotated through the shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

import ads.runtime.MatrixHelper;

public class StripeFillV2 extends StripeFillV1 {

    public StripeFillV2(Context context) {
        super(context);

        patternName = "Stripe2v2Fill";

        heightEnabled = true;

        // Height is reused as the gap before the first stripe and is captioned with the interval
        // label.
        height = 10;
        defaultHeight = 10;
        heightMax = 50;
        heightMin = 0;
        heightStep = 1;
        verticalSizeLabel = context.getString(R.string.label_interval);
        heightUnit = "";

        spacingEnabled = true;

        spacing = 0;
        defaultSpacing = 0;
        spacingMax = 50;
        spacingMin = 0;
        spacingStep = 1;
        intervalLabel = context.getString(R.string.label_interval);
        spacingUnit = "";

        // Two colors are the default, so with zero spacing the stripes alternate directly.
        colorCount = 2;
        defaultColorCount = 2;

        sampleHeight = 5;
        sampleSpacing = 0;
        sampleColorCount = 2;
        sampleColors = new int[]{0xffa0a0a0, 0xff505050};
    }

    @Override public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleScale : scale;
        float height = renderMode == RenderMode.SAMPLE ? sampleHeight : this.height;
        float space = renderMode == RenderMode.SAMPLE ? sampleSpacing : spacing;

        size *= density;
        height *= density;
        space *= density;

        float rotation = (int)(renderMode == RenderMode.SAMPLE ? 0 : this.rotation);
        int colorCount = (int)(renderMode == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
        int[] colors = new int[colorCount];

        for (int n = 0; n < colorCount; n++) {
            // The first colorCount entries of colors or sampleColors are taken, so those arrays
            // must be at least that long.
            colors[n] = renderMode == RenderMode.SAMPLE ? sampleColors[n] : this.colors[n];
        }

        float width = 10 * density;
        // One period is the leading gap plus, for each color, a stripe and a space. Thickness 10,
        // height 10, spacing 0, two colors and density 2 give 20 + 40 = 60 px.
        int h = (int)(colorCount * space + (size * colorCount + height));

        Bitmap bitmap = Bitmap.createBitmap((int)width, h, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        Paint paint = new Paint(fillPaint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Stripes follow a leading gap and are separated by the spacing
        for (int n = 0; n < colorCount; n++) {
            paint.setColor(colors[n]);
            // Stripe n starts after the leading gap, n stripes and n spaces, which gives 20-40 and
            // 40-60 in that example. With spacing s, a gap of s follows the last stripe.
            float y = (n * size) + height + n * space;
            canvas.drawRect(0, y, width, y + size, paint);
        }

        // All columns are the same, so repeating sideways gives unbroken stripes just as clamping
        // would.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint fillPaint = new Paint(PatternBase.fillPaint);
        fillPaint.setShader(shader);

        return fillPaint;
    }
}
