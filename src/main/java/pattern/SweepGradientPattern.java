/*
 * Returns a paint whose shader is a sweep gradient around the pivot. It runs through the first
 * colorCount colors (2 to 9, default 7) and is rotated by the adjusted rotation. Subclasses, such
 * as the repeating variant, override createPivotPaint to change the color list.
 */
package pattern;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.SweepGradient;

public class SweepGradientPattern extends PatternBase
{
	public SweepGradientPattern(Context c)
	{
		super(c);
		patternName = "SweepGradient1Fill";
		
		alternatingEnabled = true;
		colorCountEnabled = true;
		colorCount = defaultColorCount = 7.0f;
		colorCountMin = 2.0f;
		colorCountMax = 9.0f;
		colorCountStep = 1.0f;
		pivotCenter = true;
		randomColorEnabled = true;
		int[] c0 = new int[9];
		c0[0] = 0xffed1c24;
		c0[1] = 0xffff7f27;
		c0[2] = 0xfffff200;
		c0[3] = 0xff22b14c;
		c0[4] = 0xff00a2e8;
		c0[5] = 0xff3f48cc;
		c0[6] = 0xffa349a4;
		c0[7] = 0xffff7fbf;
		c0[8] = 0xff880015;
		defaultColors = c0;
		colors = c0.clone();

		sampleColorCount = 7.0f;
		int[] sc = new int[7];
		sampleColors = sc;
		sc[0] = 0xff707070;
		sc[1] = 0xffb0b0b0;
		sc[2] = 0xff505050;
		sc[3] = 0xfff0f0f0;
		sc[4] = 0xff909090;
		sc[5] = 0xffd0d0d0;
		sc[6] = 0xff303030;
	}

	@Override
	public Paint createPivotPaint(float x1, float y1, float x2, float y2,
		float cx, float cy, RenderMode mode)
	{
		int numColors = (int)(mode == RenderMode.SAMPLE ? sampleColorCount : colorCount);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);
		
		// Create pattern colors.
		int[] patternColors = new int[numColors];
		// Copies the leading colors. In SAMPLE mode the count is 7, matching the seven sample
		// grays.
		for (int i = 0; i < numColors; ++i)
			patternColors[i] = (mode == RenderMode.SAMPLE ? sampleColors[i] : colors[i]);

		// Create a shader object.
		Paint paint = new Paint(fillPaint);
		// With null positions the colors are spaced evenly around the circle. The last color meets
		// the first at angle 0 without blending back.
		SweepGradient sg = new SweepGradient(cx, cy, patternColors, null);
		// Rotation turns about the pivot, so the angle-0 seam moves with the rotation setting.
		matrix.setRotate(adjustRotation(angleUnit, r, x1, y1, x2, y2), cx, cy);
		sg.setLocalMatrix(matrix);
		paint.setShader(sg);
		
		return paint;
	}
}
