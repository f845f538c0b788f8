/*
 * Builds a sweep gradient paint that repeats the palette's first colorCount colors spacing times
 * around the pivot. The sequence is closed with the first color so the wrap-around is smooth.
 * Rotation and stretching along the longer side work as in SweepGradient3Fill. The spacing
 * setting, 1 to 50, is relabelled as a repetition count.
 */
package pattern;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.drarofen.paintart.R;

public final class SweepGradient4Fill extends SweepGradientPattern {
	public SweepGradient4Fill(Context context) {
		super(context);
		patternName = "SweepGradient4Fill";
		spacingEnabled = true;
		spacing = defaultSpacing = 1;
		spacingMin = 1;
		spacingMax = 50;
		intervalLabel = context.getString(R.string.label_repetition);
		spacingUnit = "";
		sampleSpacing = 1;
	}

	@Override
	public final Paint createPivotPaint(
			float left, float top, float width, float height, float x, float y, RenderMode renderMode)
	{
		// The count comes from the sample or user color count and must not exceed the length of
		// the palette array it reads.
		final int n = (int)((renderMode == RenderMode.SAMPLE) ? sampleColorCount : colorCount);
		final int m = (int)((renderMode == RenderMode.SAMPLE) ? sampleSpacing : spacing);
		final int degrees = (int)((renderMode == RenderMode.SAMPLE) ? 0 : rotation);
		// the color sequence repeated m times, closed with the first color
		final int[] colors = new int[m * n + 1];
		for (int p = 0; p < n; p++) {
			for (int q = 0; q < m; q++) {
				colors[q * n + p] = (renderMode == RenderMode.SAMPLE) ? sampleColors[p] : this.colors[p];
			}
		}
		// Ending on the first color makes the last band blend back into the start instead of
		// meeting it with a hard edge.
		colors[m * n] = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : this.colors[0];
		final Paint paint = new Paint(fillPaint);
		final Shader shader = new SweepGradient(x, y, colors, null);
		matrix.setRotate(adjustRotation(angleUnit, degrees, left, top, width, height), x, y);
		final float r = width - left;
		final float cl = height - top;
		// Equal sides take the else branch, which scales by 1 and leaves the sweep round.
		if (r > cl) {
			matrix.postScale(r / cl, 1, x, y);
		} else {
			matrix.postScale(1, cl / r, x, y);
		}
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		return paint;
	}
}
