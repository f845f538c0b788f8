/*
 * Stamps filled circles along the drawn path at a fixed arc-length step, coloring them in turn
 * from the first itemQuantity palette entries. drawPathBitmap collects touch points, builds the
 * circle and its shading crescent on touch-down, and resets progress. draw derives discPath from
 * the touch path, then stamps from nextPointDistance onward, optionally rotating, scaling, shading
 * and blurring each circle. nextPointDistance and nextItemIdx persist between move events, so
 * freehand strokes keep their spacing and color cycle. SAMPLE mode swaps in fixed sample values
 * and a grey palette.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

public class ColorfulCircleBrush extends BaseCustomBrush {
	protected Path shapePath;
	protected Path darkPath;
	protected Path linePath;
	protected Path discPath;
	/**
	 * Holds the per-item rotation and scale. It is separate from the canvas matrix that draw
	 * receives as a parameter of the same name.
	 */
	protected Matrix matrix;
	protected Path transShapePath;
	protected Path transDarkPath;
	protected Path shadowPath;
	/**
	 * Arc length on discPath where the next circle goes. It advances by the step even when no
	 * position is found.
	 */
	private float nextPointDistance;
	/**
	 * Index into the palette for the next circle; it wraps at the active item quantity.
	 */
	private int nextItemIdx;
	protected Random random;

	/**
	 * The constructor turns all three flags off, so in this class only a positive shapeRate sends
	 * draw into the rotate-and-scale branch.
	 */
	protected boolean isRandomRotate;
	protected boolean isAddDark;
	protected boolean isRandomShape;
	protected int randomRotateRange;
	/**
	 * Factor applied to each RGB channel of an item color to get the shading crescent.
	 */
	protected float darkColorRate;

	protected float sampleStrokeWidth;
	protected float sampleDiscDeviation;
	protected float sampleDiscLength;
	protected float sampleDashInterval;
	protected float sampleItemQuantity;
	protected float sampleShapeRate;
	int[] sampleColors;

	public ColorfulCircleBrush(Context context) {
		super(context);
		brushName = "ColorfulCircleBrush";
		isCustomPaint = true;
		shapePath = new Path();
		darkPath = new Path();
		linePath = new Path();
		discPath = new Path();
		matrix = new Matrix();
		transShapePath = new Path();
		transDarkPath = new Path();
		shadowPath = new Path();
		random = new Random();

		isRandomRotate = false;
		isAddDark = false;
		isRandomShape = false;
		randomRotateRange = 360;
		darkColorRate = 0.85f;

		strokeWidth = 30.0f;
		defaultStrokeWidth = 30.0f;
		strokeWidthMin = 10.0f;
		strokeWidthMax = 100.0f;
		strokeWidthUnit = 1.0f;

		canDashInterval = true;			// dashIntervalの使用を許可
		dashInterval = 30.0f;
		defaultDashInterval = dashInterval;
		dashIntervalUnit = 2.0f;
		dashIntervalMin = 0.0f;
		dashIntervalMax = 100.0f;

		canDiscDeviation = true;	// アタリを出す
		discDeviation = 0.0f;
		defaultDiscDeviation = 0.0f;
		discDeviationMin = 0.0f;
		discDeviationMax = 100.0f;
		discDeviationUnit = 1.0f;

		canDiscLength = true;        // アタリの長さ
		discLength = 0.0f;
		defaultDiscLength = 0.0f;
		discLengthMin = 0.0f;
		discLengthMax = 50.0f;
		discLengthUnit = 1.0f;

		canItemQuantity = true;
		itemQuantity = 7.0f;
		defaultItemQuantity = 7.0f;
		itemQuantityMin = 1.0f;
		itemQuantityMax = 9.0f;
		itemQuantityUnit = 1.0f;

		canShapeRate = true;		// 形状のランダム変形
		shapeRate = 0.0f;
		defaultShapeRate = 0.0f;
		shapeRateMin = 0.0f;
		shapeRateMax = 100.0f;
		lblShapeRate = context.getString(R.string.label_random_scale);

		canShadowRate = false;		// 影の設定
		canBlurRadius = true;		// ぼかし半径の設定
		blurRadius = 0.0f;
		defaultBlurRadius = 0.0f;
		blurRadiusMin = 0.0f;
		blurRadiusMax = 50.0f;
		blurRadiusUnit = 1.0f;
		canBlurType = true;			// ぼかし方法の設定

		defaultColors = new int[]{
				0xffed1c24,
				0xffff7f27,
				0xfffff200,
				0xff22b14c,
				0xff00a2e8,
				0xff3f48cc,
				0xffa349a4,
				0xffff7fbf,
				0xffed1c24
		};
		// The working palette starts as a copy of all nine defaults, which matches the
		// itemQuantity maximum of 9.
		colors = new int[defaultColors.length];
		System.arraycopy(defaultColors, 0, colors, 0, colors.length);

		sampleStrokeWidth = 12.0f;
		sampleDiscDeviation = 0.0f;
		sampleDiscLength = 0.0f;
		sampleDashInterval = 4.0f;
		sampleItemQuantity = 3.0f;
		sampleShapeRate = 0.0f;
		sampleColors = new int[] {0xff303030, 0xff808080, 0xffc0c0c0};
	}

	@Override
	public Paint[] getPaints() {
		return new Paint[] {
				createPaint()
		};
	}

	protected Paint createPaint() {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		return paint;
	}

	@Override
	public int[] getColors() {
		// Only the first itemQuantity palette entries are exposed; with the default 7, the last
		// two defaults are left out.
		int[] tmpColors = new int[(int)itemQuantity];
		for(int i=0; i<(int)itemQuantity; i++) {
			tmpColors[i] = colors[i];
		}
		return tmpColors;
	}

	@Override
	public void setColors(int[] tmpColors) {
		// Copies back the same number of entries, so tmpColors needs at least itemQuantity
		// elements. Entries of colors beyond that count are kept.
		for(int i=0; i<(int)itemQuantity; i++) {
			colors[i] = tmpColors[i];
		}
	}

	@Override
	public boolean drawPathBitmap(
			Bitmap bitmap, MotionEvent event, float nx, float ny, Matrix matrix, DrawMode drawMode
	) {
		int action = event.getActionMasked();
		// 1点指のタッチ時
		if(action == MotionEvent.ACTION_DOWN) {
			touchHistory = new ArrayList<>();
			float[] point = new float[3];
			point[0] = nx;
			point[1] = ny;
			point[2] = event.getPressure();
			touchHistory.add(point);

			resetDiscretePath();
			nextPointDistance = 0.0f;
			nextItemIdx = 0;

			// The circle size is set here for the whole stroke, unless isRandomShape rebuilds it
			// for each item.
			float sw = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
			getShapePath(shapePath, darkPath, sw);
		}
		// 指を動かした時
		else if(action == MotionEvent.ACTION_MOVE) {
			if(touchHistory == null || touchHistory.size() == 0) return false;

			float[] point = new float[3];
			point[0] = nx;
			point[1] = ny;
			point[2] = event.getPressure();
			touchHistory.add(point);

			if(drawMode != DrawMode.CANVAS) return false;
			draw(bitmap, matrix, false, drawMode);
		} else if(action == MotionEvent.ACTION_UP && (drawMode != DrawMode.CANVAS || drawType == 0)) {
			draw(bitmap, matrix, true, drawMode);
		}

		return true;
	}

	protected void draw(Bitmap bitmap, Matrix matrix, boolean isLast, DrawMode drawMode) {
		float sw = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
		// These locals shadow the fields so SAMPLE mode can use sample values. Blur, blur type and
		// shadow fall back to their defaults there, so the sample ignores the user's settings.
		float itemQuantity = (drawMode == DrawMode.SAMPLE) ? sampleItemQuantity : this.itemQuantity;
		float dashInterval = (drawMode == DrawMode.SAMPLE) ? sampleDashInterval : this.dashInterval;
		float discDeviation = (drawMode == DrawMode.SAMPLE) ? sampleDiscDeviation : this.discDeviation;
		float discLength = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : this.discLength;
		int shapeRate = (int)((drawMode == DrawMode.SAMPLE) ? sampleShapeRate : this.shapeRate);
		float blurRadius = (drawMode == DrawMode.SAMPLE) ? defaultBlurRadius : this.blurRadius;
		int blurType = (drawMode == DrawMode.SAMPLE) ? defaultBlurType : this.blurType;
		float shadowRate = (drawMode == DrawMode.SAMPLE) ? defaultShadowRate : this.shadowRate;
		int[] colors = (drawMode == DrawMode.SAMPLE) ? sampleColors : this.colors;

		canvas.setBitmap(bitmap);
		Paint circlePaint = getShapePaint(drawMode);
		circlePaint.setColor(Color.WHITE);
		// Applies the base blur at scale 1; items in the transform branch apply it again with
		// their own scale.
		setPaintBlur(circlePaint, sw, blurRadius, blurType, 1.0f);

		Paint shadowPaint = getShapePaint(drawMode);
		// The shadow paint is only prepared when canShadowRate is on, which this constructor turns
		// off. The radius grows with circle size and blur: sw 30, density 2, shadowRate 50 and
		// blurRadius 0 give 30 * 50 / 100 = 15.
		if(canShadowRate) {
			if(shadowRate > 0.0f) {
				shadowPaint.setColor(Color.TRANSPARENT);
				float r = 0.5f * sw * density;
				float shadowRadius = r * shadowRate / 100.0f + sw * density * blurRadius / 100.0f;
				shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
			}
		}

		// フリーハンド以外かつDrawMode.SAMPLE,PREVIEWでない場合は一旦リセット。
		if(drawType != 0 && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW) {
			canvas.drawPaint(erasePaint);
			resetDiscretePath();
			nextPointDistance = 0.0f;
			nextItemIdx = 0;

			getShapeDrawPath(linePath, getPaintDrawType());
			// discPath is derived from linePath using the deviation and length settings, and it is
			// the path that the stamping walks.
			getDiscretePath(discPath, linePath, discDeviation, discLength, isLast);
		} else {
			getFreeDrawPath(linePath, isLast);
			getDiscretePath(discPath, linePath, discDeviation, discLength, isLast);
		}

		pathMeasure.setPath(discPath, false);
		float linePathLen = pathMeasure.getLength();
		// Circles are spaced by diameter plus gap. sw 30 and dashInterval 30 at density 2 give a
		// step of 120 for circles 60 across, so there are 60 pixels between edges.
		float step = (sw + dashInterval) * density;
		float[] linePathPos = {0, 0};
		float[] linePathTan = {0, 0};
		while(nextPointDistance < linePathLen) {
			if(pathMeasure.getPosTan(nextPointDistance, linePathPos, linePathTan)) {
				canvas.save();
				canvas.setMatrix(matrix);
				canvas.translate(linePathPos[0], linePathPos[1]);

				int itemColor = colors[nextItemIdx];
				// A rotation range under 360 is centred on zero: range 90 gives nextInt(90) - 45,
				// so -45 to 44 degrees. The test reads the field shapeRate while the scale uses
				// the local one, so in SAMPLE mode this branch can run with scale 1.
				if(isRandomRotate || (this.shapeRate > 0.0f)) {
					// 回転範囲が360未満の時は0を中心に振り分ける。
					int r = isRandomRotate ? random.nextInt(randomRotateRange)
							- ((randomRotateRange < 360) ? randomRotateRange / 2 : 0) : 0;
					float scale = 1.0f;
					if(shapeRate > 0.0f) {
						// The scale is picked from (100 - shapeRate)% up to 99%: shapeRate 30
						// gives 70 to 99, so 0.70 to 0.99. Math.max keeps it at least 0.01 when
						// shapeRate is 100.
						scale = (Math.max(1, (random.nextInt((int) shapeRate) + (100 - (int) shapeRate)))) / 100.0f;
					}
					// setRotate replaces any earlier transform, so each item gets only its own
					// rotation, followed by scaling about the stamp's origin.
					this.matrix.setRotate(r);
					this.matrix.postScale(scale, scale);

					// 毎回形状変形処理
					if(isRandomShape) {
						getShapePath(shapePath, darkPath, sw);
					}
					// Transforms into separate paths, so shapePath and darkPath stay unchanged for
					// the next item.
					shapePath.transform(this.matrix, transShapePath);
					if(isAddDark) darkPath.transform(this.matrix, transDarkPath);

					if(canShadowRate && shadowRate > 0.0f) {
						shadowPath.reset();
						shadowPath.addPath(transShapePath);
						if(isAddDark) shadowPath.addPath(transDarkPath);
						int sa = Color.alpha(itemColor);
						// The shadow takes half the item's alpha, so an opaque 255 color gives
						// 127.
						shadowPaint.setAlpha(sa / 2);
						float shadowBase = 0.5f * scale * sw * density;
						float shadowRadius = shadowBase * shadowRate / 100.0f + sw * density * blurRadius / 100.0f;
						shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
						canvas.drawPath(shadowPath, shadowPaint);
					}

					circlePaint.setColor(itemColor);
					// The blur radius shrinks with the item scale, so smaller circles get a
					// proportionally smaller blur.
					setPaintBlur(circlePaint, sw, blurRadius, blurType, scale);
					canvas.drawPath(transShapePath, circlePaint);
					if(isAddDark) {
						// The crescent is drawn over the lower part of the circle in a darker
						// shade of the same color.
						circlePaint.setColor(getDarkColor(itemColor));
						canvas.drawPath(transDarkPath, circlePaint);
					}
				} else {
					if(canShadowRate && shadowRate > 0.0f) {
						shadowPath.reset();
						shadowPath.addPath(shapePath);
						if(isAddDark) shadowPath.addPath(darkPath);
						int sa = Color.alpha(itemColor);
						shadowPaint.setAlpha(sa / 2);
						canvas.drawPath(shadowPath, shadowPaint);
					}

					circlePaint.setColor(itemColor);
					canvas.drawPath(shapePath, circlePaint);
					if(isAddDark) {
						circlePaint.setColor(getDarkColor(itemColor));
						canvas.drawPath(darkPath, circlePaint);
					}
				}

				canvas.restore();
				nextItemIdx++;
				// Wraps against the local itemQuantity, so SAMPLE mode cycles through the three
				// sample colors.
				if(nextItemIdx >= itemQuantity) nextItemIdx = 0;
			}
			nextPointDistance += step;
		}
	}

	/**
	 * Keeps alpha and multiplies each channel by darkColorRate, truncating the result; a channel
	 * of 200 becomes 170 at rate 0.85.
	 */
	private int getDarkColor(int color) {
		return Color.argb(Color.alpha(color),
		(int)(Color.red(color) * darkColorRate),
				(int)(Color.green(color) * darkColorRate),
				(int)(Color.blue(color) * darkColorRate)
		);
	}

	protected Paint getShapePaint(DrawMode drawMode) {
		// Each call returns a new copy of basePaint, so color and mask changes made in draw do not
		// alter basePaint.
		return new Paint(basePaint);
	}

	protected void setPaintBlur(Paint paint, float sw, float blurRadius, int type, float scale) {
		if(blurRadius > 0.0f) {
			// blurRadius 10, scale 1 and density 2 give a mask radius of 10. At blurRadius 0 this
			// method sets no mask filter.
			float ob_r = blurRadius * 0.5f * scale * density;
			paint.setMaskFilter(new BlurMaskFilter(ob_r, getPaintBlurType(type)));
		}
	}

	protected void getShapePath(Path shapePath, Path darkPath, float sw) {
		shapePath.reset();
		// The radius is half the density-scaled stroke width, and the circle is centred on the
		// origin so the canvas translation places it.
		float r = sw * density * 0.5f;
		shapePath.addCircle(0.0f, 0.0f, r, Path.Direction.CW);

		// The crescent runs along the lower edge from (-r,0) to (r,0) and comes back through an
		// inner curve at y = 0.5r. Positive y points down on an Android canvas, so this is the
		// bottom part of the circle.
		darkPath.reset();
		darkPath.moveTo(-1.0f * r, 0.0f);
		darkPath.quadTo(-1.0f * r, 1.0f * r, 0.0f, 1.0f * r);
		darkPath.quadTo(1.0f * r, 1.0f * r, 1.0f * r, 0.0f);
		darkPath.quadTo(0.5f * r, 0.5f * r, 0.0f, 0.5f * r);
		darkPath.quadTo(-0.5f * r, 0.5f * r, -1.0f * r, 0.0f);
	}

	@Override
	protected float[][] getSampleTouch(int w, int h) {
		// The sample stroke is three diagonal points from 30% to 70% of the area, each with
		// pressure 0.5.
		return new float[][] {
				{w * 0.3f, h * 0.3f, 0.5f},
				{w * 0.5f, h * 0.5f, 0.5f},
				{w * 0.7f, h * 0.7f, 0.5f}
		};
	}
}
