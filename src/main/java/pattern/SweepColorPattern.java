/*
 * Fills an area with a pinwheel of colored wedges around a pivot. One wedge path is built and
 * optionally rotated, then drawn repeatedly while the shared matrix turns it by one sector per
 * step. Each wedge takes the next color in the list. The scale setting is reused as the sector
 * count (3 to 50), and spacing as the wedge's share of its sector in percent.
 */
package pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.drarofen.paintart.R;

final public class SweepColorPattern extends SweepColorFill
{
	public SweepColorPattern(Context c)
	{
		super(c);
		patternName = "SweepColor2Fill";

		colorCount = defaultColorCount = 1.0f;
		colorCountMin = 1.0f;
		scaleEnabled = true;
		scale = defaultScale = 10.0f;
		scaleMin = 3.0f;
		scaleMax = 50.0f;
		scaleStep = 1.0f;
		lineWidthLabel = c.getString(R.string.label_number);
		percentUnit = "";

		spacingEnabled = true;
		spacing = defaultSpacing = 50.0f;
		spacingMin = 1.0f;
		spacingMax = 99.0f;
		spacingStep = 1.0f;
		intervalLabel = c.getString(R.string.label_width);
		spacingUnit = "%";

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

		sampleColorCount = 1.0f;
		sampleScale = 10.0f;
		sampleSpacing = 50.0f;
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
	public final void drawFillArea(Canvas canvas, float x1, float y1, float x2, float y2, float cx, float cy, RenderMode mode)
	{
		// Set variables.
		int numColor = (int)(mode == RenderMode.SAMPLE ? sampleColorCount : colorCount);
		int numSplit = (int)(mode == RenderMode.SAMPLE ? sampleScale : scale);
		// The int cast truncates fractional percentages.
		float alpha = (int)(mode == RenderMode.SAMPLE ? sampleSpacing : spacing);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);

		// Create path.
		float cr = (float)Math.sqrt(Math.pow(x2 - x1, 2.0) + Math.pow(y2 - y1, 2.0));
		float degree = 360.0f / (float)numSplit;
		RectF oval = new RectF(cx - cr, cy - cr, cx + cr, cy + cr);
		path.reset();
		path.moveTo(cx, cy);
		// The wedge is centered on angle 0 and spans alpha percent of its sector. With 10 sectors
		// of 36 degrees and alpha 50, it runs from -9 to +9 degrees, leaving 18-degree gaps.
		path.arcTo(oval, -degree * alpha / 100.0f * 0.5f, degree / 100.0f * alpha,
			false);
		
		// Rotation
		float smm = adjustRotation(angleUnit, r, x1, y1, x2, y2);
		if (smm != 0)
		{
			matrix.setRotate(smm, cx, cy);
			path.transform(matrix);
		}
		
		// Create paint.
		Paint paint = new Paint(fillPaint);
		int colorIndex = 0;
		// The shared matrix is reset to one sector step. Each pass transforms the path in place,
		// so the wedge advances around the pivot cumulatively.
		matrix.setRotate(degree, cx, cy);
		for (int i = 0; i < numSplit; ++i)
		{
			paint.setColor(mode == RenderMode.SAMPLE ?
				sampleColors[colorIndex] : colors[colorIndex]);
			canvas.drawPath(path, paint);
			path.transform(matrix);
			// Colors cycle modulo the color count. With the default count of 1, every wedge gets
			// the first color.
			colorIndex = (colorIndex + 1) % numColor;
		}
	}
}
