/*
 * Makes a one-color gradient fill that fades from the first palette color, or the first sample
 * color for a sample, to the same color at zero alpha. The fade runs between the tangent points
 * computed from the coordinates and the adjusted rotation, and the shader goes on a new copy of
 * fillPaint.
 */
package pattern;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public final class SolidGradientFill extends PatternBase {

    public SolidGradientFill(Context context) {
        super(context);
        patternName = "LinearGradient1Fill";

        defaultColors = new int[] {0xFF00A2E8};
        this.colors = new int[] {0xFF00A2E8};
    }

    @Override
    public final Paint createPaint(float xFrom, float yFrom, float xTo, float yTo, RenderMode renderMode) {
        // A sample always uses rotation 0, so its fade direction ignores the user's rotation.
        int sizeC = (int) (renderMode == RenderMode.SAMPLE ? 0 : rotation);

        // Only index 0 is read, so the array in use needs at least one entry.
        int color = renderMode == RenderMode.SAMPLE ? sampleColors[0] : this.colors[0];
        // Fades from the color to its fully transparent version
        int[] colors = new int[] {
                color,
                Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))
        };

        float[] points = PatternUtils.computeTangentPoints(xFrom, yFrom, xTo, yTo, adjustRotation(angleUnit, sizeC, xFrom, yFrom, xTo, yTo));
        Shader shader = new LinearGradient(points[0], points[1], points[2], points[3], colors, null,
                Shader.TileMode.CLAMP);

        Paint paint = new Paint(fillPaint);
        paint.setShader(shader);

        return paint;
    }
}
