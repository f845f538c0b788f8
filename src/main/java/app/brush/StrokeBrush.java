/*
 * Base for brushes that turn touch input into a scattered stroke path. handleTouch records points
 * tagged with pressure, builds or copies a smoothed path, then scatters it into strokePath using
 * the two values from getSampleSpacing. ACTION_DOWN must come first, because it clears the point
 * list and paths that MOVE and UP add to. The constructor sets a round-capped stroke paint and
 * spread and angle ranges of 0 to 100, with default 10.
 */
package app.brush;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

public abstract class StrokeBrush extends BrushBase {

	/**
	 * Because this field is static, each new StrokeBrush replaces the paint for every instance.
	 */
	public static Paint strokePaint;
	/**
	 * The smoothedPath parameter shadows this field, which is why the method writes
	 * this.smoothedPath.
	 */
	public final Path smoothedPath = new Path();

	public StrokeBrush(Context context) {
		super(context);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		angleEnabled = true;
		angleCurrent = 10;
		angleBase = 10;
		angleMin = 0;
		angleMax = 100;
		angleStep = 1;
		spreadEnabled = true;
		spreadCurrent = 10;
		spreadBase = 10;
		spreadMin = 0;
		spreadMax = 100;
		spreadStep = 1;
	}

	@Override
	public final void handleTouch(Path strokePath, MotionEvent event,
								  float x, float y, DrawMode drawMode,
								  boolean enableSmooth, Path smoothedPath) {
		final float[] sampleParam = getSampleSpacing();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchPoints.clear();
			pathIndex = 0;
			float[] point = { x, y, event.getPressure() };
			touchPoints.add(point);
			resetStrokeSamples();
			strokePath.reset();
			this.smoothedPath.reset();
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Moves that arrive without a prior ACTION_DOWN find no points and are ignored.
			if (touchPoints == null || touchPoints.size() < 1) return;
			float[] point = { x, y, event.getPressure() };
			touchPoints.add(point);
			if (drawMode == DrawMode.CANVAS) {
				// With drawModeSample 1, the smoothed path is rebuilt from the points, or taken
				// from the caller when it has already smoothed it. Any other value adds that shape
				// to the path and resets the samples on each move.
				if (drawModeSample == 1) {
					if (!enableSmooth) {
						drawSmoothPath(this.smoothedPath, false);
					} else {
						this.smoothedPath.set(smoothedPath);
					}
					drawScatteredPath(strokePath, this.smoothedPath,
						sampleParam[0], sampleParam[1], false);
				} else {
					addShapeToPath(this.smoothedPath, drawModeSample);
					resetStrokeSamples();
					drawScatteredPath(strokePath, this.smoothedPath,
						sampleParam[0], sampleParam[1], true);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// A tap with no move leaves one point and draws nothing. Modes other than CANVAS draw
			// only here, on release.
			if (touchPoints == null || touchPoints.size() < 2) return;
			if (drawMode == DrawMode.CANVAS) {
				if (drawModeSample == 1) {
					if (!enableSmooth) {
						drawSmoothPath(this.smoothedPath, true);
					} else {
						this.smoothedPath.set(smoothedPath);
					}
					drawScatteredPath(strokePath, this.smoothedPath,
						sampleParam[0], sampleParam[1], true);
				}
			} else {
				drawSmoothPath(this.smoothedPath, true);
				drawScatteredPath(strokePath, this.smoothedPath,
					sampleParam[0], sampleParam[1], true);
			}
		}
	}

	/**
	 * Returns {spread, angle}, which become drawScatteredPath's two spacing arguments in that
	 * order.
	 */
	public float[] getSampleSpacing() {
		float spread = spreadCurrent;
		float angle = angleCurrent;
		return new float[] { spread, angle };
	}
}
