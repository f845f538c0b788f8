/*
 * Stamps a small white arch over and over along the drawn path, so the line becomes a row of
 * bumps. drawPathBitmap records touch points. On touch-down it builds the arch templates with
 * getDrawPaths and resets progress. draw then walks linePath from lastPointDistance and finds each
 * next point whose straight-line distance reaches the interval. It draws the template from the
 * current point, rotated toward that next point. In freehand mode lastPointDistance and stepCount
 * carry over between move events, so each call continues where the last one stopped; subclasses
 * only change the templates in drawPaths.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

public class BorderInterval1Brush extends BaseCustomBrush {
	protected Path linePath;

	protected Path drawPath;
	/**
	 * Arch templates in a local frame that starts at the origin and runs along +x. draw cycles
	 * through them by stepCount, so with a single entry the same arch repeats.
	 */
	protected Path[] drawPaths;
	/**
	 * Arc length along linePath where the next arch starts; it is kept across calls so freehand
	 * drawing resumes without redrawing earlier arches.
	 */
	private float lastPointDistance;
	/**
	 * Number of arches drawn in this stroke, used modulo drawPaths.length to pick the template.
	 */
	private int stepCount;

	/**
	 * Fixed values used instead of the user settings when drawMode is SAMPLE.
	 */
	protected float sampleStrokeWidth;
	protected float sampleDiscDeviation;
	protected float sampleDiscLength;

	public BorderInterval1Brush(Context context) {
		super(context);
		brushName = "BorderInterval1Brush";

		linePath = new Path();
		drawPath = new Path();
		drawPaths = new Path[1];
		drawPaths[0] = new Path();

		strokeWidth = 2.0f;
		defaultStrokeWidth = 2.0f;
		strokeWidthMin = 0.1f;
		strokeWidthMax = 20.0f;
		strokeWidthUnit = 0.1f;

		canDiscDeviation = true;	// アタリを出す
		discDeviation = 10.0f;
		defaultDiscDeviation = 10.0f;
		discDeviationMin = 0.0f;
		discDeviationMax = 50.0f;
		discDeviationUnit = 1.0f;
		// The deviation setting is labelled to the user as the arch height and the length setting
		// as the interval.
		lblDiscDeviation = context.getString(R.string.label_height);

		canDiscLength = true;		// アタリの長さ
		discLength = 20.0f;
		defaultDiscLength = 20.0f;
		discLengthMin = 2.0f;
		discLengthMax = 50.0f;
		discLengthUnit = 1.0f;
		lblDiscLength = context.getString(R.string.label_interval);

		canBlurRadius = true;		// ぼかし半径の設定
		canBlurType = true;			// ぼかし方法の設定
		blurType = 0;
		defaultBlurType = 0;

		sampleStrokeWidth = 2.0f;
		sampleDiscDeviation = 6.0f;
		sampleDiscLength = 10.0f;
	}

	@Override
	public boolean drawPathBitmap(
			Bitmap bitmap, MotionEvent event, float nx, float ny, Matrix matrix, BaseBrush.DrawMode drawMode
	) {
		int action = event.getActionMasked();
		// 1点指のタッチ時
		if(action == MotionEvent.ACTION_DOWN) {
			touchHistory.clear();
			float[] point = new float[3];
			point[0] = nx;
			point[1] = ny;
			point[2] = event.getPressure();
			touchHistory.add(point);

			// Templates are built once per stroke here, so settings changed during a stroke only
			// take effect at the next touch-down.
			getDrawPaths(drawPaths, drawMode);
			lastPointDistance = 0.0f;
			stepCount = 0;
		}
		// 指を動かした時
		else if(action == MotionEvent.ACTION_MOVE) {
			if(touchHistory.size() == 0) return false;

			float[] point = new float[3];
			point[0] = nx;
			point[1] = ny;
			point[2] = event.getPressure();
			touchHistory.add(point);

			// Outside CANVAS mode, moves only collect points; the drawing happens once, on
			// ACTION_UP.
			if(drawMode != DrawMode.CANVAS) return false;
			draw(bitmap, matrix, false, drawMode);
		} else if(action == MotionEvent.ACTION_UP && (drawMode != DrawMode.CANVAS || drawType == 0)) {
			draw(bitmap, matrix, true, drawMode);
		}

		return true;
	}

	// フリーパスでもシェイプでも1ピクセルで1ループで動作するので、獲得したベクター画像のパスに対して処理すれば良い。
	protected void draw(Bitmap bitmap, Matrix matrix, boolean isLast, BaseBrush.DrawMode drawMode) {
		// Width and interval are scaled by density, and the interval equals the template length dl
		// from getDrawPaths, so each arch ends where the next begins. For example, discLength 20
		// at density 2 gives an interval of 40 and an arch 40 long.
		float sw = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
		float interval = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : discLength;
		sw *= density;
		interval *= density;

		canvas.setBitmap(bitmap);
		Paint paint = new Paint(basePaint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(sw);

		// フリーハンド以外かつDrawMode.SAMPLE,PREVIEWでない場合は一旦リセット。
		if((drawType != 0) && (drawMode != DrawMode.SAMPLE) && (drawMode != DrawMode.PREVIEW)) {
			// Shapes are redrawn from scratch on every call, so the bitmap is cleared and progress
			// restarts at zero before the shape path is rebuilt.
			canvas.drawPaint(erasePaint);
			lastPointDistance = 0.0f;
			stepCount = 0;
			getShapeDrawPath(linePath, getPaintDrawType());
		} else {
			getFreeDrawPath(linePath, isLast);
		}
		pathMeasure.setPath(linePath, false);
		float linePathLen = pathMeasure.getLength();
		float[] linePathPos = {0, 0};
		float[] linePathTan = {0, 0};
		float[] targetPathPos = {0, 0};
		float[] targetPathTan = {0, 0};
		// Each pass draws one arch. The loop stops when no qualifying next point remains and
		// leaves lastPointDistance there for the next call.
		while(lastPointDistance < linePathLen) {
			if(!pathMeasure.getPosTan(lastPointDistance, linePathPos, linePathTan)) break;

			// 次の点を検索する。
			float targetPointDistance = lastPointDistance + interval;
			boolean foundNextPoint = false;
			// Moves forward one unit of arc length at a time until the chord, not the arc, reaches
			// the interval. On a curve the arc is longer than the chord, so the point lands
			// further along. On a straight path with interval 40, the first candidate at +40
			// already qualifies.
			while(targetPointDistance < linePathLen) {
				if(pathMeasure.getPosTan(targetPointDistance, targetPathPos, targetPathTan)) {
					// 直線距離が描画の間隔に達したら。
					if (Math.sqrt((targetPathPos[0] - linePathPos[0]) * (targetPathPos[0] - linePathPos[0])
							+ (targetPathPos[1] - linePathPos[1]) * (targetPathPos[1] - linePathPos[1])) >= interval) {
						foundNextPoint = true;
						break;
					}
				}
				targetPointDistance++;
			}
			// 次の点が確定できなかったらフリーハンド以外での一時描画。
			if(!foundNextPoint && (drawType != 0)) {
				// For shapes, the last shorter gap is closed by aiming at the path end. The
				// template keeps its full length dl, so this arch can reach past that end.
				targetPointDistance = linePathLen;
				if(pathMeasure.getPosTan(targetPointDistance, targetPathPos, targetPathTan)) {
					foundNextPoint = true;
				} else {
					break;
				}
			}
			// 次の点が確定できなかったらここまで。
			if(!foundNextPoint) break;

			canvas.save();
			canvas.setMatrix(matrix);
			canvas.translate(linePathPos[0], linePathPos[1]);
			// The angle is truncated to whole degrees, and it turns the template's +x axis from
			// the current point toward the found point.
			int angle = (int)Math.toDegrees(Math.atan2(targetPathPos[1] - linePathPos[1], targetPathPos[0] - linePathPos[0]));
			canvas.rotate(angle);
			canvas.drawPath(drawPaths[stepCount % drawPaths.length], paint);
			canvas.restore();

			// Moving to the found arc distance makes the next arch start exactly where this one
			// was aimed.
			lastPointDistance = targetPointDistance;
			stepCount++;
		}
	}

	protected void getDrawPaths(Path[] drawPaths, BaseBrush.DrawMode drawMode) {
		// The arch rises from (0,0) to height sd at dl/2 and comes back to (dl,0). Control points
		// at 10% and 90% of dl give it a flat crest. With deviation 10, length 20 and density 1,
		// the peak is at (10,-10) and the end at (20,0).
		float sd = (drawMode == DrawMode.SAMPLE) ? sampleDiscDeviation : discDeviation;
		float dl = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : discLength;
		sd *= density;
		dl *= density;
		drawPaths[0].reset();
		drawPaths[0].moveTo(0.0f, 0.0f);
		drawPaths[0].quadTo(dl * 0.10f, -sd, dl * 0.50f, -sd);
		drawPaths[0].quadTo(dl * 0.90f, -sd, dl * 1.00f,  0.0f);
	}

	@Override
	protected float[][] getSampleTouch(int w, int h) {
		// The sample stroke is three points on the diagonal, from a quarter to three quarters of
		// the area, each with pressure 0.5.
		return new float[][] {
				{w * 0.25f, h * 0.25f, 0.5f},
				{w * 0.50f, h * 0.50f, 0.5f},
				{w * 0.75f, h * 0.75f, 0.5f}
		};
	}

}
