/*
 * Stamps a shape again and again along a touch path, coloring each stamp from a cycling color
 * list. Options add random scale, rotation, four-corner distortion, a blurred shadow, a darker
 * crescent overlay and clipping. On ACTION_DOWN, drawPathBitmap clears the spacing state and
 * builds the shape and clip templates. Later MOVE and UP events call draw, which builds the line
 * path, turns it into discPath and walks it with pathMeasure at a fixed step, stamping at each
 * position. The working paths, matrices and Random are static, so all instances share them and
 * every constructor replaces them; subclasses change the stamp by overriding getShapePath.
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

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.Random;

public class ColorsCircle1Brush extends BaseCustomBrush
{
	/**
	 * Template paths are built around the origin; per-stamp transformed copies go into the trans*
	 * paths, so the templates themselves stay unchanged between stamps.
	 */
	protected static Path shapePath, darkPath, clipPath, linePath, discPath, shadowPath;
	/**
	 * matrix holds each stamp's rotation and scale; transMatrix holds the random corner
	 * distortion, which is applied before matrix.
	 */
	protected static Matrix matrix, transMatrix;
	protected static Path transShapePath, transDarkPath, transClipPath;
	protected static Random random;
	
	/**
	 * Subclass switches: isAddDark paints darkPath over each stamp in a color scaled by
	 * darkColorRate, isRandomShape rebuilds the shape before each stamp, and isShapeClip clips
	 * each stamp to clipPath.
	 */
	protected boolean isAddDark = false;
	protected boolean isRandomShape = false;
	protected float darkColorRate = 0.85f;
	protected boolean isShapeClip = false;
	
	/**
	 * Index into colors for the next stamp. It survives across draw calls and strokes and is reset
	 * to 0 on ACTION_DOWN only in PREVIEW mode, so on the canvas the color sequence carries on
	 * from the previous stroke.
	 */
	private int nextItemIdx = 0;
	/**
	 * Distance along discPath of the next stamp. It is kept between draw calls so that free
	 * drawing continues the spacing instead of restarting at each MOVE event.
	 */
	private float nextPointDistance;
	
	int[] sampleColors;
	
	public ColorsCircle1Brush(Context context)
	{
		super(context);
		brushName = "ColorsCircle1Brush";
		isCustomPaint = true;
		isMultiColor = true;
		shapePath = new Path();
		darkPath = new Path();
		clipPath = new Path();
		linePath = new Path();
		discPath = new Path();
		matrix = new Matrix();
		transMatrix = new Matrix();
		transShapePath = new Path();
		transDarkPath = new Path();
		transClipPath = new Path();
		shadowPath = new Path();
		random = new Random();
		
		// 描画設定
		strokeWidth = 30; defaultStrokeWidth = 30;
		strokeWidthMin = 5; strokeWidthMax = 100; strokeWidthUnit = 1;
		
		canInterval = true;
		interval = 2; defaultInterval = 2;
		intervalUnit = 0.1f; intervalMin = 0.1f; intervalMax = 10;
		lblInterval = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);
		
		canDiscrete = true;
		discrete = 0; defaultDiscrete = 0;
		discreteMin = 0; discreteMax = 10; discreteUnit = 0.1f;
		lblDiscrete = context.getString(R.string.label_discrete_deviation) + context.getString(R.string.label_unit_rate);
		
		canColorQuantity = true;
		colorQuantityMin = 1; colorQuantity = 7; defaultColorQuantity = 7;
		
		canAngle = false;
		canFlexRate = false;
		
		canShapeRate = true;
		shapeRate = 0; defaultShapeRate = 0;
		shapeRateMin = 0; shapeRateMax = 100; lblShapeRate = context.getString(R.string.label_random_scale);
		
		canShadowRate = true;
		shadowRate = 0; defaultShadowRate = 0;
		
		canTransRate = true;
		transRate = 0; defaultTransRate = 0;
		
		canBlurRadius = true;
		blurRadius = 0; defaultBlurRadius = 0;
		blurRadiusMin = 0; blurRadiusMax = 100; blurRadiusUnit = 1;
		
		canBlurType = true;
		
		canCommonTransparency = true;
		
		defaultColors = new int[]{
			0xffed1c24, 0xffff7f27, 0xfffff200,
			0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015
		};
		colors = new int[]{
			0xffed1c24, 0xffff7f27, 0xfffff200,
			0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015
		};
		
		//----------------------------------------------------
		// 形状サンプル描画設定
		
		sampleStrokeWidth = 14;
		sampleColorQuantity = 3;
		sampleInterval = 1.3f;
		
		// Gray shades used for the sample drawing, one for each of the three sample colors.
		sampleColors = new int[]{0xff303030, 0xff808080, 0xffc0c0c0};
	}
	
	//================================================================================
	// 独自関数
	
	private int getDarkColor(int color)
	{
		// Scales each RGB channel by darkColorRate and keeps alpha, so at 0.85 a red of 200
		// becomes 170; the 255 cap only matters for a rate above 1.
		return Color.argb(
			Color.alpha(color),
			(int)Math.min(255, Color.red(color)*darkColorRate),
			(int)Math.min(255, Color.green(color)*darkColorRate),
			(int)Math.min(255, Color.blue(color)*darkColorRate));
	}
	
	protected Paint createPaint()
	{
		return new Paint(Paint.FILTER_BITMAP_FLAG);
	}
	
	protected void draw(Bitmap bitmap, Matrix viewMatrix, boolean isLast, DrawMode drawMode)
	{
		// In SAMPLE mode every setting comes from the sample* or default* fields, so the sample
		// ignores the user's current settings.
		float sw = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
		float cq = (drawMode == DrawMode.SAMPLE)? sampleColorQuantity: colorQuantity;
		float itv = ((drawMode == DrawMode.SAMPLE)? sampleInterval: interval)*sw, dsc = ((drawMode == DrawMode.SAMPLE)? sampleDiscrete: discrete)*sw, dsc2 = dsc*0.3f;
		// Interval and deviation are multiples of the stroke width: with width 30, interval 2 and
		// deviation 0, stp is 60 and discStep is 0.05*30 + 0.1*60 = 7.5.
		float discStep = 0.05f*sw + 0.1f*itv;
		float stp = itv + dsc2;
		int sr = (int)((drawMode == DrawMode.SAMPLE)? sampleShapeRate: shapeRate);
		float br = (drawMode == DrawMode.SAMPLE)? defaultBlurRadius: blurRadius;
		int bht = (drawMode == DrawMode.SAMPLE)? defaultBlurType: blurType;
		int tr = (int)((drawMode == DrawMode.SAMPLE)? defaultTransRate: transRate);
		float sdr = (drawMode == DrawMode.SAMPLE)? defaultShadowRate: shadowRate;
		float angle = (drawMode == DrawMode.SAMPLE)? sampleAngle: this.angle, fr = (drawMode == DrawMode.SAMPLE)? sampleFlexRate: flexRate;
		int[] colors = (drawMode == DrawMode.SAMPLE)? sampleColors: this.colors;
		
		int color;
		float rate, secAngle;
		
		// ビットマップセット
		canvas.setBitmap(bitmap);
		
		// ペイント作成
		Paint paint = getShapePaint(drawMode);
		// Separate copies of basePaint for the shape, the dark overlay and the shadow, so a mask
		// filter set on one does not carry over to the others.
		Paint dpaint = getShapePaint(drawMode);
		Paint spaint = getShapePaint(drawMode);
		
		if(canShadowRate && sdr > 0) {
			// The shadow color is black with zero alpha; each stamp then sets its alpha to half
			// the stamp color's alpha, and the blur grows with both shadowRate and blurRadius.
			spaint.setColor(0x00000000);
			spaint.setMaskFilter(new BlurMaskFilter(0.5f*sw*density*sdr/100 + sw*density*br/100, BlurMaskFilter.Blur.NORMAL));
		}
		
		// 間隔と偏差を考慮して点群作成
		if(paintDrawType == Defines.PaintDrawType.FREE || drawMode == DrawMode.SAMPLE || drawMode == DrawMode.PREVIEW) {
			getFreeDrawPath(linePath, isLast);
			getDiscretePath(discPath, linePath, dsc, discStep, isLast);
		} else{
			// キャンバスに対して図形で描く場合は初期化
			canvas.drawPaint(erasePaint);
			resetDiscretePath();
			nextPointDistance = 0;
			
			getShapeDrawPath(linePath, paintDrawType);
			getDiscretePath(discPath, linePath, dsc, discStep, isLast);
		}
		
		pathMeasure.setPath(discPath, false);
		float length = pathMeasure.getLength();
		// stp is in stroke-width units until it is scaled to pixels here; the example step of 60
		// becomes 120 at density 2.
		stp *= density;
		
		float[] pos = new float[]{0, 0}, tan = new float[]{0, 0};
		// The loop stops once the next stamp would pass the end of the path, and the leftover
		// distance stays for the next call. A failed getPosTan skips that stamp but still
		// advances.
		while(nextPointDistance < length) {
			if(pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
				float vx = pos[0], vy = pos[1];
				
				// 点を取得しキャンバスに描画
				canvas.save();
				canvas.setMatrix(viewMatrix);
				canvas.translate(vx, vy);
				
				// A lowered colorQuantity can leave the stored index out of range, so the index is
				// wrapped before use as well as after.
				if(nextItemIdx >= cq) nextItemIdx = 0;
				color = colors[nextItemIdx];
				
				if(isRandomShape) getShapePath(shapePath, darkPath, drawMode);
				if(tr > 0) getTransMatrix(density*sw, tr, transMatrix);
				
				secAngle = angle;
				// Flex adds a random angle of up to ±180*fr/100 degrees: fr 30 gives nextInt(108)
				// - 54, which is -54 to 53.
				if(canFlexRate && fr > 1)
					secAngle += random.nextInt((int)(360*fr/100)) - 180*fr/100;
				
				rate = 1;
				// Random scale from (100 - sr)% to 99%: sr 40 gives 0.60 to 0.99. At sr 100 a draw
				// of 0 is lifted to 1, giving 0.01.
				if(sr > 0)
					rate = Math.max(1, (random.nextInt(sr) + (100 - sr))) / 100f;
				
				matrix.setRotate(secAngle);
				matrix.postScale(rate, rate);
				
				if(tr == 0)
					shapePath.transform(matrix, transShapePath);
				else {
					shapePath.transform(transMatrix, transShapePath);
					transShapePath.transform(matrix);
				}
				if(isAddDark) {
					if(tr == 0)
						darkPath.transform(matrix, transDarkPath);
					else {
						darkPath.transform(transMatrix, transDarkPath);
						transDarkPath.transform(matrix);
					}
				}
				
				//----------------------------------------------
				// 描画
				
				// 影描画
				if(canShadowRate && sdr > 0) {
					// Shape and overlay are merged into one shadow and drawn first without an
					// offset, so the shadow shows as a blurred halo under the stamp.
					shadowPath.reset();
					shadowPath.addPath(transShapePath);
					if(isAddDark) shadowPath.addPath(transDarkPath);
					spaint.setAlpha(Color.alpha(color)/2);
					spaint.setMaskFilter(new BlurMaskFilter(0.5f*sw*rate*density*sdr/100 + sw*density*br/100, BlurMaskFilter.Blur.NORMAL));
					canvas.drawPath(shadowPath, spaint);
				}
				
				// 通常ペイント描画
				if(isShapeClip) {
					if(tr == 0)
						clipPath.transform(matrix, transClipPath);
					else {
						clipPath.transform(transMatrix, transClipPath);
						transClipPath.transform(matrix);
					}
					// The clip is undone by the restore below, so it limits only this stamp's
					// shape and overlay.
					canvas.clipPath(transClipPath);
				}
				paint.setColor(color);
				setPaintBlur(paint, sw, br, bht, rate);
				canvas.drawPath(transShapePath, paint);
				
				// 暗い陰の描画
				if(isAddDark) {
					dpaint.setColor(getDarkColor(color));
					setDarkPaintBlur(dpaint, sw, br, bht, rate);
					canvas.drawPath(transDarkPath, dpaint);
				}
				
				canvas.restore();
				
				// カラーのインデックスを進める
				nextItemIdx++;
				if(nextItemIdx >= cq) nextItemIdx = 0;
			}
			nextPointDistance += stp;
		}
	}
	
	/**
	 * The clip is a circle of the stamp radius at the origin, and draw transforms it per stamp in
	 * the same way as the shape.
	 */
	protected void getClipPath(Path path, DrawMode drawMode)
	{
		float sw = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
		path.reset();
		path.addCircle(0, 0, 0.5f*sw*density, Path.Direction.CW);
	}
	
	@Override
	public int[] getColors()
	{
		// Returns only the first colorQuantity entries, as a new array.
		int[] ret = new int[(int)colorQuantity];
		for(int i=0; i<(int)colorQuantity; i++)
			ret[i] = colors[i];
		return ret;
	}
	
	@Override
	public Paint[] getPaints()
	{
		Paint[] paints = new Paint[1];
		paints[0] = createPaint();
		return paints;
	}
	
	@Override
	protected float[][] getSampleTouch(int width, int height)
	{
		// Three sample touches on the diagonal at 28%, 50% and 72% of the size, each holding x, y
		// and a pressure of 0.5, the same layout that drawPathBitmap records.
		float[][] touches = new float[3][];
		touches[0] = new float[]{width*0.28f, height*0.28f, 0.5f};
		touches[1] = new float[]{width*0.5f, height*0.5f, 0.5f};
		touches[2] = new float[]{width*0.72f, height*0.72f, 0.5f};
		return touches;
	}
	
	protected Paint getShapePaint(DrawMode drawMode)
	{
		return new Paint(basePaint);
	}
	
	protected void getShapePath(Path path, Path darkPath, DrawMode drawMode)
	{
		float sw = (drawMode == DrawMode.SAMPLE)? sampleStrokeWidth: strokeWidth;
		
		// 線成分作成
		path.reset();
		float radius = 0.5f*sw*density;
		path.addCircle(0, 0, radius, Path.Direction.CW);
		
		// 陰成分作成
		darkPath.reset();
		// The dark overlay is a crescent on the lower half, since positive y points down: an outer
		// curve from (-r, 0) through (0, r) to (r, 0), then back along an inner curve through (0,
		// r/2).
		darkPath.moveTo(-1*radius, 0);
		darkPath.quadTo(-1*radius, 1*radius, 0, 1*radius);
		darkPath.quadTo(1*radius, 1*radius, 1*radius, 0);
		darkPath.quadTo(0.5f*radius, 0.5f*radius, 0, 0.5f*radius);
		darkPath.quadTo(-0.5f*radius, 0.5f*radius, -1*radius, 0);
	}
	
	protected void getTransMatrix(float width, int randRange, Matrix matrix)
	{
		// Each corner coordinate is multiplied by 1 + 0.9*(nextInt(2*range) - 0.9*range)/100, so
		// range 50 gives factors from 0.595 to 1.486. setPolyToPoly then maps the square onto that
		// random quadrilateral.
		int rc = randRange * 2;
		float rc2 = 0.9f * randRange, rc3 = 0.9f;
		
		float hw = 0.5f*width;
		float[] spoint = new float[]{
			-hw, -hw,
			hw, -hw,
			-hw, hw,
			hw, hw,
		};
		float[] dpoint = new float[]{
			((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(-hw), ((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(-hw),
			((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(hw), ((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(-hw),
			((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(-hw), ((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(hw),
			((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(hw), ((random.nextInt(rc) - rc2)/100 * rc3 + 1)*(hw),
		};
		
		matrix.setPolyToPoly(spoint, 0, dpoint, 0, 4);
	}
	
	@Override
	public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float x, float y, Matrix viewMatrix, DrawMode drawMode)
	{
		// ACTION_DOWN starts a stroke: history, discrete state and spacing are cleared, and the
		// shape is built once and reused for every stamp unless isRandomShape.
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchHistory.clear();
			touchPathIdx = 0;
			float[] touches = new float[]{x, y, event.getPressure()};
			touchHistory.add(touches);
			
			resetDiscretePath();
			nextPointDistance = 0;
			
			if(drawMode == DrawMode.PREVIEW)
				nextItemIdx = 0;
				
			// 形作成
			getShapePath(shapePath, darkPath, drawMode);
			
			// クリッピング
			if(isShapeClip)
				getClipPath(clipPath, drawMode);
			
		} else if(event.getActionMasked() == MotionEvent.ACTION_MOVE){
			// A MOVE with no earlier DOWN is ignored. Outside CANVAS mode the point is only
			// recorded, and drawing waits for UP.
			if(touchHistory == null || touchHistory.size() == 0) return false;
			
			float[] touches = new float[]{x, y, event.getPressure()};
			touchHistory.add(touches);
			
			if(drawMode != DrawMode.CANVAS) return false;
			draw(bitmap, viewMatrix, false, drawMode);
			
		} else if(event.getActionMasked() == MotionEvent.ACTION_UP){
			// On the canvas, each MOVE already draws shape draw types in full, so UP adds nothing.
			if(drawMode == DrawMode.CANVAS && paintDrawType != Defines.PaintDrawType.FREE) return true;
			
			draw(bitmap, viewMatrix, true, drawMode);
		}
		
		return true;
	}
	
	@Override
	public void setColors(int[] colors)
	{
		// Copies colorQuantity entries, so both the argument and this.colors must hold at least
		// that many.
		for(int i=0; i<(int)colorQuantity; i++)
			this.colors[i] = colors[i];
	}
	
	protected void setDarkPaintBlur(Paint paint, float strokeWidth, float blurRadius, int blurType, float blurRate)
	{
		if(blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(strokeWidth*density*blurRate*blurRadius/100, getPaintBlurType(blurType)));
		}
	}
	
	/**
	 * The blur radius follows the stamp scale: width 30, density 2, rate 1 and blurRadius 10 give
	 * 6. At 0 no filter is set here.
	 */
	protected void setPaintBlur(Paint paint, float strokeWidth, float blurRadius, int blurType, float blurRate)
	{
		if(blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(strokeWidth*density*blurRate*blurRadius/100, getPaintBlurType(blurType)));
		}
	}
	
}
