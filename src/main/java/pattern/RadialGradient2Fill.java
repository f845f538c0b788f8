/*
 * Builds a radial gradient paint that runs from colors[0] at the center out to transparent at the
 * edge. It is stretched into an ellipse filling the given bounds, with rotation switched off.
 */
package pattern;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public final class RadialGradient2Fill extends PatternBase {
	public RadialGradient2Fill(Context context) {
		super(context);
		patternName = "RadialGradient2Fill";
		rotationEnabled = false;
		defaultColors = new int[] { -16735512 };
		colors = new int[] { -16735512 };
	}

	@Override
	public final Paint createPaint(
			float left, float top, float width, float height, RenderMode renderMode)
	{
		final int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
		final Paint fillPaint = new Paint(this.fillPaint);
		// full color at the center fading out to transparent
		final int[] colors = new int[] { color, Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)) };
		// width and height act as right and bottom coordinates, so r and t are the horizontal and
		// vertical extents.
		final float r = width - left;
		final float t = height - top;
		// The radius is half the larger extent, and the later scale maps the 2d square onto the
		// bounds. For r = 80 and t = 160, d = 80 and the scale is (0.5, 1), giving a tall ellipse.
		final float d = Math.max(Math.abs(r), Math.abs(t)) * 0.5f;
		// Zero-sized bounds make d zero, which RadialGradient does not accept, so a solid fill
		// with the same color is used.
		if (d > 0) {
			final Shader shader = new RadialGradient(left + d, top + d, d, colors, null, Shader.TileMode.CLAMP);
			matrix.setScale(r / (d * 2), t / (d * 2), left, top);
			shader.setLocalMatrix(matrix);
			fillPaint.setShader(shader);
		} else {
			fillPaint.setColor(color);
		}
		return fillPaint;
	}
}
