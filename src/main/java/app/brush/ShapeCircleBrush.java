/*
 * Draws strokes as a row of filled circles. createPaints gives a copy of fillPaint a
 * PathDashPathEffect that stamps a density-scaled circle every advance pixels along the path, plus
 * an optional blur glow. angleCurrent serves as the spacing factor relative to size. Subclasses
 * change the stamp by overriding makeCirclePath and the spacing by overriding computeDashAdvance.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class ShapeCircleBrush extends BrushBase {

	public Paint fillPaint;
	/**
	 * When true, each stamp is turned with the path direction (ROTATE); when false, it stays
	 * upright (TRANSLATE).
	 */
	public boolean rotateDash;

	public ShapeCircleBrush(Context context) {
		super(context);
		brushName = "ShapeCircleBrush";
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
		rotateDash = false;
		sizeCurrent = 20;
		sizeBase = 20;
		sizeMin = 3;
		sizeMax = 100;
		sizeStep = 1;
		angleEnabled = true;
		angleCurrent = 2;
		angleBase = 2;
		angleStep = 0.1f;
		angleMin = 0.1f;
		angleMax = 10;
		intervalLabel = context.getString(R.string.label_interval) +
						context.getString(R.string.label_unit_rate);
		emptyLabelB = "";
		glowEnabled = true;
		flagM = true;
		drawModeIndex = 0;
		sizeSample = 11;
		angleSample = 1.5f;
	}

	public Path makeCirclePath(float size) {
		Path path = new Path();
		// size is the diameter, and the circle is centred on the origin so each stamp is centred
		// on the path.
		path.addCircle(0, 0, size / 2.0f, Path.Direction.CW);
		return path;
	}

	@Override
	public Paint[] createPaints() {
		float size = sizeCurrent;
		float spread = angleCurrent;
		float glow = glowCurrent;
		int blurStyle = drawModeIndex;
		int color = colors[0];
		Paint paint = new Paint(fillPaint);
		float advance = computeDashAdvance(size, spread);
		PathDashPathEffect mEffect = new PathDashPathEffect(makeCirclePath(BrushBase.density * size), advance, 0, rotateDash ?
				PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE);
		paint.setPathEffect(mEffect);

		if (glow > 0) {
			paint.setMaskFilter(new BlurMaskFilter(
				size * BrushBase.density * glow / 100, getBlurStyle(blurStyle)));
		}
		paint.setColor(color);
		return new Paint[] { paint };
	}

	public float computeDashAdvance(float size, float spread) {
		// For example, size 20, density 2 and factor 2 give one 40 px circle every 80 px, leaving
		// a gap of one diameter between circles.
		return size * BrushBase.density * spread;
	}
}
