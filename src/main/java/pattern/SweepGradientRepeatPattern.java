/*
 * Repeats the sweep gradient's color sequence several times around the pivot, reusing spacing as
 * the repetition count (1 to 50). Only createPivotPaint is overridden. The colors, the rotation
 * and the shader setup match the parent.
 */
package pattern;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.drarofen.paintart.R;

final public class SweepGradientRepeatPattern extends SweepGradientPattern
{
	public SweepGradientRepeatPattern(Context c)
	{
		super(c);
		patternName = "SweepGradient2Fill";
		
		spacingEnabled = true;
		spacing = defaultSpacing = 1.0f;
		spacingMin = 1.0f;
		spacingMax = 50.0f;
		intervalLabel = c.getString(R.string.label_repetition);
		spacingUnit = "";

		sampleSpacing = 1.0f;
	}

	@Override
	public final Paint createPivotPaint(float x1, float y1, float x2, float y2,
		float cx, float cy, RenderMode mode)
	{
		int numColors = (int)(mode == RenderMode.SAMPLE ? sampleColorCount : colorCount);
		int space = (int)(mode == RenderMode.SAMPLE ? sampleSpacing : spacing);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);
		
		// Create pattern colors.
		int[] patternColors = new int[numColors * space + 1];
		for (int i = 0; i < numColors; ++i)
		{
			for (int w = 0; w < space; ++w)
				patternColors[i + numColors * w] = (mode == RenderMode.SAMPLE ? sampleColors[i] : colors[i]);
		}
		// Ending on the first color blends the angle-0 seam smoothly instead of leaving a hard
		// edge.
		patternColors[patternColors.length - 1] = (mode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);

		// Create a shader object.
		Paint paint = new Paint(fillPaint);
		SweepGradient sg = new SweepGradient(cx, cy, patternColors, null);
		matrix.setRotate(adjustRotation(angleUnit, r, x1, y1, x2, y2), cx, cy);
		sg.setLocalMatrix(matrix);
		paint.setShader(sg);
		
		return paint;
	}
}
