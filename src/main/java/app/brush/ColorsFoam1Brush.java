/*
 * Foam variant of the circle colour brush, with nine default colours, clipping on, glow and jitter
 * off, and its own stamp blur and fill paint. The fill paint is a fresh copy of StampBrush's
 * shared stroke paint.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

public final class ColorsFoam1Brush extends ColorsCircleBrush {

	public ColorsFoam1Brush(Context context) {
		super(context);
		brushName = "ColorsFoam1Brush";
		clipEnabled = true;
		sizeCurrent = 40;
		sizeBase = 40;
		glowEnabled = false;
		flagM = false;
		jitterEnabled = false;
		colorsDefault = new int[] {
			0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015,
			0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c };
		colors = new int[] {
			0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015,
			0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c };
		sizeSample = 22;
		angleSample = 1.3f;
		spreadSample = 0;
		strokeWidthSample = 1;
		blurSample = 0;
		colors2 = new int[] { 0xff505050 };
	}

	@Override
	public final void applyStampBlur(Paint dashPaint,
									float circleSize, float stampWidth, int blurStyle, float glow) {
		// The width is 10% of the density-scaled circle size times glow, and the blur is 1.7 times
		// that width. For example, size 40, density 2 and glow 1 give width 8 and blur radius
		// 13.6.
		float width = circleSize * BrushBase.density * 0.1f * glow;
		dashPaint.setStrokeWidth(width);
		dashPaint.setMaskFilter(new BlurMaskFilter(width * 1.7f, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	public final Paint createFillPaint(DrawMode drawMode) {
		return new Paint(StampBrush.strokePaint);
	}
}
