/*
 * Produces a linear gradient fill paint from the first colorCount palette colors, or from the
 * first sampleColorCount sample colors when a sample is rendered. The gradient runs between the
 * points that PatternUtils.computeTangentPoints derives from the four coordinates and the rotation
 * returned by adjustRotation. The result is a new copy of fillPaint carrying that shader.
 */
package pattern;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class MultiColorGradientFill extends PatternBase {

    public MultiColorGradientFill(Context context) {
        super(context);
        patternName = "LinearGradient2Fill";
        alternatingEnabled = true;
        colorCountEnabled = true;
        colorCount = defaultColorCount = 2;
        randomColorEnabled = true;

        defaultColors = new int[] {0xFF3F48CC, 0xFF00A2E8, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
        this.colors    = new int[] {0xFF3F48CC, 0xFF00A2E8, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};

        sampleColorCount = 2;
        sampleColors = new int[] {0xFF505050, 0xFFC0C0C0};
    }

    @Override
    public Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        int sizeA = (int) (renderMode == RenderMode.SAMPLE ? sampleColorCount : colorCount);
        // A sample always uses rotation 0, so the user's rotation never shows in it.
        int sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        // colorCount must not exceed the length of colors, here 9, or the copy loop reads past the
        // end.
        int[] colors = new int[sizeA];
        for (int i = 0; i < sizeA; i++)
            colors[i] = renderMode == RenderMode.SAMPLE ? sampleColors[i] : this.colors[i];

        float[] points = PatternUtils.computeTangentPoints(xFrom, yFrom, xTo, yTo, adjustRotation(angleUnit, sizeC, xFrom, yFrom, xTo, yTo));
        // Null positions spread the colors evenly between the two points, and CLAMP extends the
        // end colors beyond them.
        Shader shader = new LinearGradient(points[0], points[1], points[2], points[3], colors, null,
                Shader.TileMode.CLAMP);

        Paint paint = new Paint(fillPaint);
        paint.setShader(shader);

        return paint;
    }
}
