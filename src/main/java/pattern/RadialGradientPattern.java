/*
 * Builds a Paint that fills the area with a radial gradient from its centre outward. The gradient
 * runs through the chosen colours and ends in a fully transparent copy of the first colour. It is
 * then scaled into an ellipse that fits the area. An area with no size falls back to plain
 * first-colour paint.
 */
package pattern;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public final class RadialGradientPattern extends PatternBase {
    public RadialGradientPattern(Context context) {
        super(context);

        patternName = "RadialGradient4Fill";
        alternatingEnabled = true;

        // Rotation is turned off, and createPaint reads no rotation.
        rotationEnabled    = false;

        colorCountEnabled = true;  colorCount = defaultColorCount = 3;  colorCountMin = 2; colorCountMax = 9; colorCountStep = 1;
        randomColorEnabled = true;
        defaultColors = new int[] {
            0xFFFFF200, 0xFFFFC1E0, 0xFF99D9EA,
            0xFFC8BFE7, 0xFFB5E61D, 0xFFEFE4B0,
            0xFFFFF200, 0xFFFFC1E0, 0xFF99D9EA,
        };
        colors = new int[] {
            0xFFFFF200, 0xFFFFC1E0, 0xFF99D9EA,
            0xFFC8BFE7, 0xFFB5E61D, 0xFFEFE4B0,
            0xFFFFF200, 0xFFFFC1E0, 0xFF99D9EA,
        };

        sampleColorCount = 3;
        sampleColors = new int[] {
            0xFFC0C0C0,
            0xFFA0A0A0,
            0xFFD0D0D0,
        };
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode src) {
        final int colorCount = (int) (src == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
        // 一番外側から透明を設定
        int[] colors = new int[colorCount + 1];
        for (int i = 0; i < colors.length-1; i++) {
            colors[i] =  (src == RenderMode.SAMPLE ? sampleColors[i] : this.colors[i]);
        }
        colors[colors.length-1] = Color.argb(0,
            Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));

        final Paint paint = new Paint(fillPaint);

        final float width = right - left;
        final float height = bottom - top;
        // Radius is half of the larger side, so the circle covers both dimensions before scaling.
        final float radius = Math.max(Math.abs(width), Math.abs(height)) * 0.5f;

        if (radius > 0) {
            // Positions are null, so the colours are evenly spaced from the centre to the radius.
            Shader shader = new RadialGradient(left+width*0.5f, top+height*0.5f, radius, colors, null, Shader.TileMode.CLAMP);
            // Scaling about the centre turns the circle into the area's shape. Width 200 and
            // height 100 give radius 100 and scale (1, 0.5), an ellipse touching all four sides.
            matrix.setScale(width / (radius * 2), height / (radius * 2), left+width*0.5f, top+height*0.5f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            // RadialGradient rejects a radius of zero or less, so an empty area gets a solid
            // colour instead.
            paint.setColor(colors[0]);
        }

        return paint;
    }
}
