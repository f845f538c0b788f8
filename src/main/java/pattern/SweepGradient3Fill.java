/*
 * Builds a sweep gradient paint around the pivot (x, y) from the first colorCount palette colors.
 * The colors are spaced evenly around the circle. The gradient is rotated about the pivot and then
 * stretched along the longer side of the bounds. The inherited matrix is overwritten on every
 * call.
 */
package pattern;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public final class SweepGradient3Fill extends PatternBase {
	public SweepGradient3Fill(Context context) {
		super(context);
		patternName = "SweepGradient3Fill";
		alternatingEnabled = true;
		colorCountEnabled = true;
		// The count ranges from 2 to 9, matching the nine default colors. Previews use seven
		// colors with seven sample entries.
		colorCount = defaultColorCount = 7;
		colorCountMin = 2;
		colorCountMax = 9;
		colorCountStep = 1;
		pivotCenter = true;
		randomColorEnabled = true;
		defaultColors = new int[] { -1237980, -32985, -3584, -14503604, -16735512, -12629812, -6075996, -32833, -7864299 };
		colors = new int[] { -1237980, -32985, -3584, -14503604, -16735512, -12629812, -6075996, -32833, -7864299 };
		sampleColorCount = 7;
		sampleColors = new int[] { -9408400, -5197648, -11513776, -986896, -7303024, -3092272, -13619152 };
	}

	@Override
	public final Paint createPivotPaint(
			float left, float top, float width, float height, float x, float y, RenderMode renderMode)
	{
		final int n = (int)((renderMode == RenderMode.SAMPLE) ? sampleColorCount : colorCount);
		final int degrees = (int)((renderMode == RenderMode.SAMPLE) ? 0 : rotation);
		final int[] colors = new int[n];
		// Only the first n entries are copied, which needs n to be no larger than the chosen
		// array.
		for (int p = 0; p < n; p++) {
			colors[p] = (renderMode == RenderMode.SAMPLE) ? sampleColors[p] : this.colors[p];
		}
		final Paint paint = new Paint(fillPaint);
		// With null positions the colors are spaced evenly. The last color meets the first at the
		// start angle with a hard edge, because the list is not closed.
		final Shader shader = new SweepGradient(x, y, colors, null);
		// The rotation is set first and the stretch is post-concatenated, so the stretch acts
		// along the bounds' axes after rotating. Bounds 300 by 100 scale x by 3 about the pivot.
		matrix.setRotate(adjustRotation(angleUnit, degrees, left, top, width, height), x, y);
		final float r = width - left;
		final float cl = height - top;
		// stretch the sweep along the longer side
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
