/*
 * Draws a stroke as a row of stamped shapes along the touch path, with a size that changes
 * smoothly between two widths: strokeWidth and the second size held in discrete. drawPathBitmap
 * first fills linePath from the touch event and then calls draw. draw clears the bitmap, builds
 * one base shape at the average width, and walks linePath with pathMeasure. At each stop it
 * rescales that shape, and turns it if rotation is on, before handing it to drawShape. Subclasses
 * swap the base shape through getShapePath, the stamp paint through drawShape, and the size
 * profile and turning through isCenterPeak and isRotate.
 */
package com.drarofen.paintart.brush;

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

public class TransSize1Brush extends BaseCustomBrush {

	protected Path shapePath; // （基準のstrokeWidthの）図形パス
	protected Path linePath; // 図形中心の軌跡パス
	protected Path transShapePath; // 図形パス
	protected Matrix shapeMatrix; //  行列、移動回転と拡大縮小を同一行列にすると拡大縮小の中心が動く。
	
	/**
	 * When true, discrete sets the size at both ends and strokeWidth the size at the middle, and
	 * draw runs the size profile once for each half of the path.
	 */
	protected boolean isCenterPeak; // 中央で最大値
	/**
	 * When true, each stamp is turned to follow the heading of the path.
	 */
	protected boolean isRotate;

	public TransSize1Brush(Context context) {
		super(context);
		
		brushName = "TransSize1Brush";

		isCenterPeak = false;
		isRotate = false;
		shapePath = new Path();
		linePath = new Path();
		transShapePath = new Path();
		shapeMatrix = new Matrix();
		
		strokeWidth = 30;
		defaultStrokeWidth = 30;
		strokeWidthMin = 1;
		strokeWidthMax = 100;
		strokeWidthUnit = 1;
		lblStrokeWidth = context.getString(R.string.label_size);

		canDiscrete = true;
		discrete = 1;
		defaultDiscrete = 1;
		discreteMin = 1;
		discreteMax = 100;
		discreteUnit = 1;
		// discrete is reused as the end size of the stroke, in the same 1..100 range as
		// strokeWidth.
		lblDiscrete = context.getString(R.string.label_end_size);
		
		canShapeRate = true;
		defaultShapeRate = 0;
		shapeRate = 0;
		shapeRateMin = -50;
		shapeRateMax = 50;
		shapeRateUnit = 1;
		// shapeRate runs from -50 to 50 and bends the size curve; draw maps it to -1..1.
		lblShapeRate = context.getString(R.string.label_roundness);
		
		canBlurRadius = true;
		canBlurType = true;
		blurType = 0;
		defaultBlurType = 0;
		
		defaultColors = new int[] { Color.BLACK };
		colors = new int[] { Color.BLACK };
		
		sampleStrokeWidth = 15;
		sampleDiscrete = 1;
		sampleShapeRate = defaultShapeRate;
	}

	@Override
	protected float[][] getSampleTouch(int width, int height) {
		// The preview points lie on a diagonal; with a center peak the start moves out to 0.2 so
		// the middle point sits symmetrically between the two ends.
		if (isCenterPeak) {
			return new float[][] { new float[] { width * 0.2f, height * 0.8f, 0.5f} , 
					new float[] { width * 0.5f, height * 0.5f, 0.5f} , 
					new float[] { width * 0.8f, height * 0.2f, 0.5f} };
		}
		return new float[][] { new float[] { width * 0.3f, height * 0.7f, 0.5f} , 
				new float[] { width * 0.5f, height * 0.5f, 0.5f} , 
				new float[] { width * 0.8f, height * 0.2f, 0.5f} };
	}

	protected void draw(Bitmap bitmap, Matrix canvasMatrix, DrawMode mode) {
		float strokeWidth1, strokeWidth2;
		// With a center peak the ends take discrete and the middle takes strokeWidth; otherwise
		// the stroke starts at strokeWidth and ends at discrete. SAMPLE mode reads the sample
		// values instead.
		if (isCenterPeak) {
			strokeWidth1 = (mode == DrawMode.SAMPLE) ? sampleDiscrete : discrete;
			strokeWidth2 = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
		} else {
			strokeWidth1 = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
			strokeWidth2 = (mode == DrawMode.SAMPLE) ? sampleDiscrete : discrete;
		}
		float shapeScaledRate = ((mode == DrawMode.SAMPLE) ? sampleShapeRate : shapeRate);
		
		canvas.setBitmap(bitmap);
		// The whole bitmap is cleared on every call, so each draw renders the full stroke again
		// from linePath.
		canvas.drawPaint(erasePaint);
		
		Paint paint = new Paint(basePaint);
		paint.setColor(Color.WHITE);
		// SRC makes each stamp replace the pixels under it instead of blending, so overlapping
		// stamps do not build up alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		float avgStrokeWidth = (strokeWidth1 + strokeWidth2) / 2;
		float avgScaledStrokeWidth = avgStrokeWidth * density;
		// The base shape is built once at the average width, and every stop only rescales it.
		// Example: widths 30 and 1 give an average of 15.5 and a strokeWidthRatio of 30/15.5, so a
		// transRate of 1 yields a stamp 30*density wide.
		getShapePath(shapePath, avgScaledStrokeWidth);
		pathMeasure.setPath(linePath, false);
		
		float pathLength = pathMeasure.getLength();
		float stepLength = 2 * density;
		float maxStrokeWidth = Math.max(strokeWidth1, strokeWidth2);
		float strokeWidthRatio = maxStrokeWidth / avgStrokeWidth;
		
		// Starting one step before zero makes the first pass of the loop land exactly on distance
		// 0.
		float distance = -stepLength;
		float[] pos = { 0, 0 };
		float[] tan = { 0, 0 };
		float[] pos2 = { 0, 0 };

		// 変化幅
		float strokeWidthRate = 1 - Math.min(strokeWidth1, strokeWidth2) / Math.max(strokeWidth1, strokeWidth2);
		// strokeWidthRate above is the share of the larger width that varies, for example 1 - 1/30
		// = 0.967 for widths 30 and 1.
		float transShapeScaledRate = shapeScaledRate / 100 * 2;
		float stepLength2 = stepLength; // 初期値のみ
		int preDegree = -1;
		while (distance < pathLength) {
			distance += stepLength2;
			// Clamping to pathLength makes sure the end point gets a stamp.
			if (distance >= pathLength) {
				distance = pathLength;
			}

			if (pathMeasure.getPosTan(distance, pos, tan)) {
				// fltTimeRatio : 0F〜1F（isCenterPeak の時は前半・後半それぞれ 0F〜1F）
				float fltTimeRatio = distance / pathLength;
				// fltTimeRatio2 : パス全体での比率 0F〜1F
				float fltTimeRatio2 = fltTimeRatio;
				if (isCenterPeak) {
					if (fltTimeRatio <= 0.5f) {
						fltTimeRatio = distance / (pathLength * 0.5f);
					} else {
						fltTimeRatio = (distance - pathLength * 0.5f) / (pathLength * 0.5f);
					}
				}
				// fltTimeRatio3 : 0F〜0.5F〜0F
				float fltTimeRatio3 = (fltTimeRatio > 0.5f) ? (1 - fltTimeRatio) : fltTimeRatio;
				// transRate is the stamp size as a fraction of the larger width, from min/max up
				// to 1. The bulge term (2 - 2*r3)*r3 is 0 at the ends and 0.5 at the middle, and a
				// positive shapeRate widens the middle in both branches. Example with widths 30 to
				// 1 and shapeRate 0: at t=0 transRate is 1, and at t=1 it is 1 - 0.967 = 0.033, a
				// stamp 1 unit wide.
				float transRate;
				if (strokeWidth1 <= strokeWidth2) {
					// In the second half of a center-peak stroke the ratio is reversed, so the
					// size mirrors the first half.
					if (isCenterPeak && fltTimeRatio2 > 0.5f) {
						transRate = 1 - fltTimeRatio + (2 - 2 * fltTimeRatio3) * fltTimeRatio3 * transShapeScaledRate;
					} else {
						transRate = fltTimeRatio + (2 - 2 * fltTimeRatio3) * fltTimeRatio3 * transShapeScaledRate;
					}
					transRate = 1 - strokeWidthRate + Math.min(1, Math.max(0, transRate)) * strokeWidthRate;
				} else {
					if (isCenterPeak && fltTimeRatio2 > 0.5f) {
						transRate = 1 - fltTimeRatio - (2 - 2 * fltTimeRatio3) * fltTimeRatio3 * transShapeScaledRate;
					} else {
						transRate = fltTimeRatio - (2 - 2 * fltTimeRatio3) * fltTimeRatio3 * transShapeScaledRate;
					}
					transRate = 1 - Math.min(1, Math.max(0, transRate)) * strokeWidthRate;
				}

				canvas.save();
				// setMatrix replaces whatever matrix the previous stop left behind, and the
				// save/restore pair throws away this stop's translate and rotations.
				canvas.setMatrix(canvasMatrix); // 親の移動移行があれば実行
				canvas.translate(pos[0], pos[1]); // 拡大縮小時にも移動する
				int degree2; // 目標の角度
				if (isRotate) {
					int degree;
					// The heading runs from this point to the point one step ahead; at the last
					// stop the previous heading is kept.
					if (distance + stepLength2 < pathLength) {
						pathMeasure.getPosTan(distance + stepLength2, pos2, tan);
						degree = (int) Math
								.toDegrees(Math.atan2((pos2[1] - pos[1]), (pos2[0] - pos[0])));
						// atan2 gives -180..180, so the heading is moved to 0..360.
						if (degree < 0) {
							degree += 360;
						}
					} else {
						degree = preDegree;
					}
					// When a previous heading exists, the stamp turns toward the new heading one
					// degree per stamp, and crossing 0/360 is handled by raising one side by 360.
					// Example: preDegree 350 and heading 10 give a target of 370, so stamps are
					// drawn at 351 through 370.
					if (preDegree > -1) {
						degree2 = degree;
						// 360度前後の時のみ360度ずらす
						if (preDegree > 270 && degree < 90) {
							degree2 = degree + 360;
						} else if (degree > 270 && preDegree < 90) {
							preDegree += 360;
						}
						if (degree2 - preDegree >= 2 && degree2 - preDegree <= 180) {
							degree = preDegree + 1;
						} else if (preDegree - degree2 >= 2 && preDegree - degree2 <= 180) {
							degree = preDegree - 1;
						}
					} else {
						degree2 = degree;
					}
					// 目標の角度まで1度ずつ回転させながら描画する
					int rotatedDegree = 0;
					// canvas.rotate is relative, so rotatedDegree holds the angle already applied
					// and each pass adds only the difference.
					while (true) {
						canvas.rotate(degree - rotatedDegree);
						shapeMatrix.setScale(transRate * strokeWidthRatio, transRate * strokeWidthRatio);
						shapePath.transform(shapeMatrix, transShapePath);
						rotatedDegree = degree;
						drawShape(fltTimeRatio, canvas, transShapePath, avgScaledStrokeWidth * transRate * strokeWidthRatio, paint, mode);
						if (degree < degree2) {
							degree++;
						} else if (degree > degree2) {
							degree--;
						} else {
							break;
						}
					}
				} else {
					shapeMatrix.setScale(transRate * strokeWidthRatio, transRate * strokeWidthRatio);
					shapePath.transform(shapeMatrix, transShapePath);
					degree2 = preDegree;
					drawShape(fltTimeRatio, canvas, transShapePath, avgScaledStrokeWidth * transRate * strokeWidthRatio, paint, mode);
				}
				canvas.restore();
				
				// The spacing shrinks with the stamp size, so small stamps sit closer together,
				// and it never drops below 1.
				stepLength2 = Math.max(1, stepLength * transRate);
				// preDegree keeps the target angle, which can be above 360 after a wrap.
				preDegree = degree2;

			} // if (pathMeasure.getPosTan(distance, pos, tan)) {
		} // while (distance < pathLength) {
	}

	@Override
	public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float startX, float startY, Matrix matrix, DrawMode mode) {
		// linePath has to be filled before draw, because draw reads it through pathMeasure; the
		// method always returns true.
		getPath(linePath, event, startX, startY, mode);
		draw(bitmap, matrix, mode);
		return true;
	}

	/**
	 * A circle centered on the origin with diameter scaledStrokeWidth, so scaling and rotation act
	 * about its center.
	 */
	protected void getShapePath(Path path, float scaledStrokeWidth) {
		path.reset();
		path.addCircle(0, 0, scaledStrokeWidth * 0.5f, Path.Direction.CW);
	}

	/**
	 * Hook for drawing one stamp; in center-peak mode fltTimeRatio is the ratio within the current
	 * half. The base version fills the path with the white SRC paint.
	 */
	protected void drawShape(float fltTimeRatio, Canvas canvas, Path path, float scaledStrokeWidth, Paint paint, DrawMode mode) {
		canvas.drawPath(path, paint);
	}
}
