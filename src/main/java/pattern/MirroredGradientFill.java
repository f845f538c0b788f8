/*
 * Builds a linear gradient paint whose colors run from the last chosen color back to the first and
 * out again, so both ends of the gradient carry the same color and the first color sits in the
 * middle. The palette and color count come from LongGradientFill, and the tangent points and paint
 * copy work as in MultiColorGradientFill.
 */
package pattern;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * long mirrored Gradient
 *
 * "LinearGradient4Fill"
 *
 */
public final class MirroredGradientFill extends LongGradientFill {

    public MirroredGradientFill(Context context) {
        super(context);
        patternName = "LinearGradient4Fill";
    }

    @Override
    public final Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        int sizeA = (int) (renderMode == RenderMode.SAMPLE ? sampleColorCount : colorCount);
        int sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        // Example: with 3 colors A, B, C the array has 5 slots and becomes C, B, A, B, C; the
        // second loop starts at 1 so A lands only once, in the middle.
        int[] colors = new int[sizeA * 2 - 1];

        // Colors in reverse order, then forward again without repeating the first one
        for (int i = 0; i < sizeA; i++)
            colors[i] = renderMode == RenderMode.SAMPLE ? sampleColors[sizeA - i - 1] : this.colors[sizeA - i - 1];
        for (int i = 1; i < sizeA; i++)
            colors[sizeA + i - 1] = renderMode == RenderMode.SAMPLE ? sampleColors[i] : this.colors[i];

        float[] points = PatternUtils.computeTangentPoints(xFrom, yFrom, xTo, yTo, adjustRotation(angleUnit, sizeC, xFrom, yFrom, xTo, yTo));
        Shader shader = new LinearGradient(points[0], points[1], points[2], points[3], colors, null,
                Shader.TileMode.CLAMP);

        Paint paint = new Paint(fillPaint);
        paint.setShader(shader);

        return paint;
    }
}
