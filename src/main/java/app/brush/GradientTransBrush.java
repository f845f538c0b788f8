/*
 * Draws a stroke by stamping a shape at fixed steps along the touch path into a cleared bitmap.
 * Each stamp is coloured by blending neighbouring palette entries according to how far along the
 * path it lies. handleEvent first passes the touch to handleTouch to grow strokePath, rebuilds
 * stampPath on ACTION_DOWN, then redraws the whole path on every event. strokeWidthCurrent doubles
 * as the count of active palette colours, read by setColors, getColors and drawGradientSegment.
 * Sample mode uses sizeSample, strokeWidthSample and the colorsSaved palette.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

public final class GradientTransBrush extends StampBrush {

	/**
	 * stampPath is the shape drawn at each step, and strokePath is the accumulated touch path that
	 * the stamps follow.
	 */
	public Path stampPath, strokePath;

	public GradientTransBrush(Context context) {
		super(context);
		brushName = "GradientTransBrush";
		smoothEnabled = true;
		flagR = true;
		stampPath = new Path();
		strokePath = new Path();
		sizeCurrent = 30;
		sizeBase = 30;
		sizeMin = 1;
		sizeMax = 100;
		sizeStep = 1;
		strokeWidthEnabled = true;
		strokeWidthCurrent = 7;
		strokeWidthBase = 7;
		glowEnabled = false;
		flagM = false;
		flagP = true;
		labelText = context.getResources().getString(R.string.label_draw_type);
		labelNames = context.getResources().getStringArray(R.array.gradient_draw_style_array);
		shapeIndex = 0;
		shapeIndexBase = 0;
		flagO = true;
		colorsDefault = new int[] {
			0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc,
			0xffa349a4, 0xffff7fbf, 0xff880015 };
		colors = new int[] {
			0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc,
			0xffa349a4, 0xffff7fbf, 0xff880015 };
		sizeSample = 16;
		strokeWidthSample = 7;
		colorsSaved = new int[] {
			0xff505050, 0xffb0b0b0, 0xff707070, 0xffd0d0d0, 0xff909090, 0xfff0f0f0, 0xffa0a0a0 };
	}

	@Override
	public final void setColors(int[] newColors) {
		// Copies only the first (int)strokeWidthCurrent entries, so newColors and colors must each
		// hold at least that many.
		for (int i = 0; i < (int)strokeWidthCurrent; i++) {
			colors[i] = newColors[i];
		}
	}

	@Override
	public final boolean handleEvent(Bitmap canvasBitmap, MotionEvent event, float touchX, float touchY,
							Matrix matrixFromBitmap, DrawMode drawMode,
							boolean enableSmooth, Path smoothedPathIn) {
		handleTouch(strokePath, event, touchX, touchY, drawMode, enableSmooth, smoothedPathIn);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Path path = stampPath;
			int size = (int)((drawMode == DrawMode.SAMPLE) ?
				sizeSample * BrushBase.density : sizeCurrent * BrushBase.density);
			// Shape 0, and every sample, uses the BrushFactory shape. Shape 1 is a vertical bar 3
			// dp wide, and shape 2 is a horizontal bar 3 dp tall, each as long as size.
			if (shapeIndex == 0 || drawMode == DrawMode.SAMPLE) {
				BrushFactory.buildBrushShape(path, size);
			} else if (shapeIndex == 1) {
				path.reset();
				path.addRect(-1.5f * BrushBase.density, 0.5f * size * -1,
					1.5f * BrushBase.density, 0.5f * size, Path.Direction.CW);
			} else if (shapeIndex == 2) {
				path.reset();
				path.addRect(0.5f * size * -1, -1.5f * BrushBase.density,
					0.5f * size, 1.5f * BrushBase.density, Path.Direction.CW);
			}
		}
		// The bitmap is wiped and the entire stroke redrawn on each event, so as the stroke grows
		// the gradient stretches over its new full length.
		canvasBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = stampCanvas;
		canvas.setBitmap(canvasBitmap);
		Paint paint = new Paint(fillPaint);
		paint.setColor(Color.WHITE);
		// SRC mode makes each stamp replace the pixels under it instead of blending with earlier
		// stamps.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		float[] pos = new float[2];
		float[] prevPos = new float[2];
		float[] tan = new float[2];
		pathMeasure.setPath(strokePath, false);
		float length = pathMeasure.getLength();
		float intervalDistance = (shapeIndex == 0) ? BrushBase.density : (2 * BrushBase.density);
		// Starting one step below zero puts the first stamp at distance 0, and the clamp puts the
		// last stamp exactly at the end. For example, length 5 and step 2 give stamps at 0, 2, 4
		// and 5.
		float distance = -intervalDistance;
		int prevAngle = -1;
		while (distance < length) {
			distance += intervalDistance;
			if (distance >= length) distance = length;
			if (pathMeasure.getPosTan(distance, pos, tan)) {
				float positionRatio = distance / length;
				canvas.save();
				canvas.setMatrix(matrixFromBitmap);
				canvas.translate(pos[0], pos[1]);
				if (shapeIndex == 0) {
					int angle;
					// The direction is taken toward the point one step ahead. Within one step of
					// the end there is no such point, so the previous angle is kept.
					angle = prevAngle;
					if (distance + intervalDistance < length) {
						float nextDistance = distance + intervalDistance;
						pathMeasure.getPosTan(nextDistance, prevPos, tan);
						float dx = prevPos[0] - pos[0];
						float dy = prevPos[1] - pos[1];
						// Adding 360 before the modulo maps atan2's negative results into 0 to
						// 359, so -90 becomes 270.
						angle = ((int)Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
					} 
					// turn the stamp one degree at a time toward the stroke direction
					int baseAngle = angle;
					if (prevAngle > -1) {
						int partition = 180;
						// When the two angles straddle 0/360, one is lifted by 360 so the turn is
						// measured the short way. For example, previous 350 and new 10 become 350
						// and 370, a 20 degree turn.
						if (prevAngle > (partition + 90) && angle < (partition - 90)) baseAngle = angle + partition * 2;
						else if (angle > (partition + 90) && prevAngle < (partition - 90)) prevAngle = prevAngle + partition * 2;
						// For a turn of 2 to 180 degrees, the start angle moves only one degree
						// from the previous one, and the loop below then stamps every degree up to
						// baseAngle. For example, previous 10 and target 15 stamp at 11 through
						// 15.
						if (baseAngle - prevAngle >= 2 && baseAngle - prevAngle <= partition) {
							prevAngle = prevAngle + 1;
							angle = prevAngle;
						} else if (prevAngle - baseAngle >= 2 && prevAngle - baseAngle <= partition) {
							prevAngle = prevAngle - 1;
							angle = prevAngle;
						}
					}
					int oldAngle = 0;
					while (true) {
						// canvas.rotate is relative, so only the change since the last rotation is
						// applied.
						canvas.rotate(angle - oldAngle);
						oldAngle = angle;
						drawGradientSegment(positionRatio, canvas, stampPath, paint, drawMode);
						canvas.drawPath(stampPath, paint);
						if (angle < baseAngle) {
							angle++;
						} else if (angle > baseAngle) {
							angle--;
						} else {
							break;
						}
					}
					// The stored angle may be above 359 after the wrap adjustment, and the
					// straddle test above accounts for that on the next step.
					prevAngle = baseAngle;
				} else {
					drawGradientSegment(positionRatio, canvas, stampPath, paint, drawMode);
				}
				canvas.restore();
			}
		}

		return true;
	}

	public final void drawGradientSegment(final float positionRatio, Canvas canvas,
										Path path, Paint paint, DrawMode drawMode) {
		// Spreads numColors palette entries evenly along the path. For example, with 7 colours at
		// ratio 0.5, segment 3 is chosen with a local fraction of (0.5 - 3/7) * 7 = 0.5, halfway
		// between entries 3 and 4.
		float numColors = (drawMode == DrawMode.SAMPLE) ?
			strokeWidthSample : strokeWidthCurrent;
		final int[] colorsRef = (drawMode == DrawMode.SAMPLE) ? colorsSaved : colors;
		float divisor = 1.0f / numColors;
		int currPosition = (int)(positionRatio * numColors);
		// Clamping both indices keeps ratio 1.0, and anything past the last boundary, on the final
		// palette entry.
		if (currPosition >= (int)numColors - 1) currPosition = (int)numColors - 1;
		int nextPosition = currPosition + 1;
		if (nextPosition >= (int)numColors - 1) nextPosition = (int)numColors - 1;
		float currRatio = currPosition * divisor;
		float positionRatio2 = (positionRatio - currRatio) * numColors;
		if (positionRatio2 >= 1.0f) positionRatio2 = 1.0f;
		int currColor = colorsRef[currPosition];
		int nextColor = colorsRef[nextPosition];
		// The channel differences may be negative. Adding the truncated fraction keeps each
		// channel between its two endpoint values.
		int alphaA = Color.alpha(nextColor) - Color.alpha(currColor);
		int redA = Color.red(nextColor) - Color.red(currColor);
		int greenA = Color.green(nextColor) - Color.green(currColor);
		int blueA = Color.blue(nextColor) - Color.blue(currColor);
		int argb = Color.argb(
			Color.alpha(currColor) + (int)(alphaA * positionRatio2),
			Color.red(currColor) + (int)(redA * positionRatio2),
			Color.green(currColor) + (int)(greenA * positionRatio2),
			Color.blue(currColor) + (int)(blueA * positionRatio2));
		paint.setColor(argb);
		canvas.drawPath(path, paint);
	}

	@Override
	public final int[] getColors() {
		// Returns a new array holding only the active colour count.
		int[] newColors = new int[(int)strokeWidthCurrent];
		for (int i = 0; i < (int)strokeWidthCurrent; i++) {
			newColors[i] = colors[i];
		}
		return newColors;
	}

	@Override
	public final Paint[] createPaints() {
		// Only clearPaint is returned, because the coloured stamps are drawn in handleEvent.
		return new Paint[] { clearPaint };
	}
}
