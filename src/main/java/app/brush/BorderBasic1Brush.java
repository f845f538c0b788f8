/*
 * Builds one stroked outline paint from the brush's current size, cap and join mode, glow and
 * first colour. The constructor fixes a 0.1 to 100 size range and a black default colour.
 * createPaints copies outlinePaint on each call, so settings applied for one stroke stay off the
 * shared template.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

public class BorderBasic1Brush extends BrushBase {

	public final Paint outlinePaint;

	public BorderBasic1Brush(Context context) {
		super(context);
		brushName = "BorderBasic1Brush";
		sizeCurrent = 1;
		sizeBase = 1;
		sizeMin = 0.1f;
		sizeMax = 100;
		sizeStep = 0.1f;
		glowEnabled = true;
		flagM = true;
		drawModeIndex = 0;
		flagN = true;
		drawModeCurrent = 1;
		drawModeBase = 1;
		colorsDefault = new int[] { 0xff000000 };
		colors = new int[] { 0xff000000 };
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public final Paint[] createPaints() {
		float size = sizeCurrent;
		float glow = glowCurrent;
		int capJoinArray = drawModeCurrent;
		int blurStyle = drawModeIndex;
		int color = colors[0];
		Paint paint = new Paint(outlinePaint);
		paint.setStrokeCap(getCapStyle(capJoinArray));
		paint.setStrokeJoin(getJoinStyle(capJoinArray));
		paint.setStrokeWidth(size * BrushBase.density);
		if (glow > 0) {
			// The blur radius is glow percent of the density-scaled width. For example, size 10,
			// density 2 and glow 50 give a radius of 10.
			paint.setMaskFilter(new BlurMaskFilter(
				size * BrushBase.density * glow / 100, getBlurStyle(blurStyle)));
		}
		paint.setColor(color);
		return new Paint[] { paint };
	}
}
