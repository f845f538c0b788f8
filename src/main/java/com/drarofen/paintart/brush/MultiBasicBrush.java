/*
 * Stamps copies of a composite shape along the drawn line: a main circle and a smaller offset
 * highlight circle, each in its own palette color, over an optional blurred shadow. drawPathBitmap
 * builds the outlines on touch-down and records points. draw perturbs the touch path and walks it
 * with PathMeasure, placing one stamp per spacing step. Each stamp can be randomly rotated, scaled
 * and perspective-distorted. Subclasses change the look through getShapePaths, getShadowPath and
 * setPaintBlur.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.Random;

public class MultiBasicBrush extends BaseCustomBrush {
	/**
	 * These working objects are static, so every instance shares them and each constructor call
	 * replaces them.
	 */
	protected static Path linePath; // シェイプ描画時に使用
	protected static Path discPath; // 不連続変異ありの描画時に使用
	protected static Path transShapePath; // 変形時に使用
	protected static Random random; // ランダム用
	protected static Matrix matrix; // 変形用
	protected static Matrix transMatrix; // 台形変形
	/**
	 * Stamp outlines centred on the origin, drawn in index order with the paint of the same index.
	 */
	protected Path[] shapePaths;
	protected Path shadowPath;
	/**
	 * Arc-length position of the next stamp on discPath; in free drawing it carries over between
	 * draw calls, so stamping resumes where it stopped.
	 */
	private float nextPointDistance;
	
	protected int[] sampleColors; //サンプル用カラー
	
	public MultiBasicBrush(Context context){
		super(context);
		brushName = "MultiBasicBrush";
		isCustomPaint = true;
		isMultiColor = true;
		linePath = new Path();
		discPath = new Path();
		transShapePath = new Path();
		random = new Random();
		matrix = new Matrix();
		transMatrix = new Matrix();
		canAngle = true;
		canFlexRate = true;
		shapePaths = new Path[]{new Path(), new Path()};
		shadowPath = new Path();
		strokeWidth = 30;
		defaultStrokeWidth = 30;
		strokeWidthMin = 10;
		strokeWidthMax = 100;
		strokeWidthUnit = 1;
		canInterval = true;
		interval = 2f;
		defaultInterval = 2f;
		intervalUnit = 0.1f;
		intervalMin = 0.1f;
		intervalMax = 10f;
		lblInterval = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);
		canDiscrete = true;
		discrete = 0;
		defaultDiscrete = 0;
		discreteMin = 0;
		discreteMax = 10;
		discreteUnit = 0.1f;
		lblDiscrete = context.getString(R.string.label_discrete_deviation) + context.getString(R.string.label_unit_rate);
		
		canShapeRate = true;
		shapeRate = 0;
		defaultShapeRate = 0;
		shapeRateMin = 0;
		shapeRateMax = 100;
		lblShapeRate = context.getString(R.string.label_random_scale);
		
		canShadowRate = true;
		shadowRate = 10;
		defaultShadowRate = 10;
		
		canTransRate = true;
		transRate = 0;
		defaultTransRate = 0;
		
		canBlurRadius = true;
		canBlurType = true;
		defaultColors = new int[] {0xffed1c24, 0xffffffff};
		colors = new int[] {0xffed1c24, 0xffffffff};
		
		sampleStrokeWidth = 12;
		sampleInterval = 1.3f;
		sampleDiscrete = 0;
		sampleShapeRate = 0;
		sampleColors = new int[] {0xff707070, 0xffffffff};
	}
	
	protected Paint createPaint(){
		return bitmapPaint;
	}
	
	protected void draw(Bitmap bitmap, Matrix lineMatrix, boolean isMouseUp, DrawMode drawMode){
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
		// Spacing and scatter scale with stroke width: width 30 with interval 2 gives 60, and
		// discreteInterval below is 0.05*30+0.1*60 = 7.5.
		float interval = (drawMode == DrawMode.SAMPLE ? sampleInterval : this.interval) * sw;
		float discrete = (drawMode == DrawMode.SAMPLE ? sampleDiscrete : this.discrete) * sw;
		float discreteInterval = 0.05f*sw + 0.1f*interval;
		// Stamp spacing before density is interval plus 30% of scatter, e.g. 60 + 0 = 60 with
		// scatter off.
		float durability = interval + discrete * 0.3f;
		float blurRadius = drawMode == DrawMode.SAMPLE ? defaultBlurRadius : this.blurRadius;
		int blurType = drawMode == DrawMode.SAMPLE ? defaultBlurType : this.blurType;
		int shapeRate = (int) (drawMode == DrawMode.SAMPLE ? sampleShapeRate : this.shapeRate);
		float shadowRate = (drawMode == DrawMode.SAMPLE ? defaultShadowRate : this.shadowRate);
		int transRate = (int) (drawMode == DrawMode.SAMPLE ? defaultTransRate : this.transRate);
		int[] colors = drawMode == DrawMode.SAMPLE ? sampleColors : this.colors;
		
		canvas.setBitmap(bitmap);
		
		Paint[] paints = getShapePaint(colors, sw);
		// First pass at scale 1; the per-stamp call below replaces these mask filters with scaled
		// ones.
		setPaintBlur(paints, sw, blurRadius, blurType, 1);
		
		Paint shadowPaint = new Paint(basePaint);
		if(canShadowRate && shadowRate > 0){
			shadowPaint.setColor(0x00000000);
			shadowPaint.setMaskFilter(new BlurMaskFilter(density*sw*0.5f*shadowRate/100 + density*sw*blurRadius/100, BlurMaskFilter.Blur.NORMAL));
		}
		
		// Shape tools on the canvas repaint the bitmap with erasePaint and restamp from distance 0
		// on each call, rebuilding the line and scatter paths from scratch.
		if(paintDrawType != Defines.PaintDrawType.FREE && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW){
			// シェイプ線で描画
			canvas.drawPaint(erasePaint);
			
			nextPointDistance = 0;
			getShapeDrawPath(linePath, paintDrawType);
			resetDiscretePath();
			getDiscretePath(discPath, linePath, discrete, discreteInterval, isMouseUp);
		}else{
			// Free drawing keeps nextPointDistance, so the loop continues past the last stamp.
			getFreeDrawPath(linePath, isMouseUp);
			getDiscretePath(discPath, linePath, discrete, discreteInterval, isMouseUp);
		}
		
		pathMeasure.setPath(discPath, false);
		float len = pathMeasure.getLength();
		// Spacing in pixels: 60 at density 2 puts stamps 120px apart.
		float drawDist = durability * density;
		float[] pos = new float[] {0,0};
		float[] tan = new float[] {0,0};
		float angle;
		for(; nextPointDistance<len; nextPointDistance+=drawDist){
			if(pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
				canvas.save();
				canvas.setMatrix(lineMatrix);
				canvas.translate(pos[0], pos[1]);
				
				if(transRate > 0){
					getTransMatrix(sw*density, transRate, transMatrix);
				}
				angle = this.angle;
				if(canFlexRate && flexRate > 0){
					// Random tilt centred on angle: flexRate 50 gives nextInt(180)-90, from -90 to
					// +89 degrees.
					angle += random.nextInt((int)(360*flexRate/100)) - 180*flexRate/100;
				}
				float scale = 1;
				if(shapeRate > 0){
					// shapeRate 30 gives nextInt(30)+70, i.e. 70 to 99, for a scale of 0.70 to
					// 0.99.
					scale = Math.max(1, random.nextInt(shapeRate) + (100 - shapeRate)) / 100f;
				}
				matrix.setRotate(angle);
				matrix.postScale(scale, scale);
				if(canShadowRate && shadowRate > 0){
					if(transRate == 0){
						shadowPath.transform(matrix, transShapePath);
					} else {
						shadowPath.transform(transMatrix, transShapePath);
						transShapePath.transform(matrix);
					}
					shadowPaint.setAlpha(paints[0].getAlpha()/2);
					// The blur grows with scale: density 2, width 30, shadowRate 10, scale 1 and
					// blur 0 give 3px.
					shadowPaint.setMaskFilter(new BlurMaskFilter(density*sw*0.5f*scale*shadowRate/100 + density*sw*blurRadius/100, BlurMaskFilter.Blur.NORMAL));
					canvas.drawPath(transShapePath, shadowPaint);
				}
				
				setPaintBlur(paints, sw, blurRadius, blurType, scale);
				
				// Index 1 is drawn after index 0, so the highlight lands on top; with SRC mode
				// each shape replaces the pixels under it.
				for(int i=0; i<paints.length; i++){
					if(transRate == 0){
						shapePaths[i].transform(matrix, transShapePath);
					} else {
						shapePaths[i].transform(transMatrix, transShapePath);
						transShapePath.transform(matrix);
					}
					canvas.drawPath(transShapePath, paints[i]);
				}
				canvas.restore();
			}
		}
		
	}

	/**
	 * The main paint's blur is optional and uses the chosen type. The second paint is always
	 * softened by 10% of its scaled width, e.g. 6px for width 30, density 2, scale 1, so paints
	 * needs at least two entries.
	 */
	protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float scale){
        if (blurRadius > 0) {
        	paints[0].setMaskFilter(new BlurMaskFilter(density*strokeWidth*scale*blurRadius/100, getPaintBlurType(blurType)));
        }
        paints[1].setMaskFilter(new BlurMaskFilter(strokeWidth*scale*density*0.1f, BlurMaskFilter.Blur.NORMAL));
	}
	
	@Override
	public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float x, float y, Matrix lineMatrix, DrawMode drawMode){
		// Down resets history and path state and builds outlines. Move records the point and draws
		// live only on the canvas. Up draws the final part, except for canvas shape tools, which
		// already drew on move.
		switch(event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			touchHistory.clear();
			touchPathIdx = 0;
			float[] pp = new float[] { x, y, event.getPressure() };
			touchHistory.add(pp);
			
			resetDiscretePath();
			nextPointDistance = 0;
			// Outlines use the current stroke width; getShadowPath must come after because it
			// copies shapePaths[0].
			getShapePaths(shapePaths, drawMode);
			getShadowPath(shadowPath, drawMode);
			break;
			
		case MotionEvent.ACTION_MOVE:
			if(touchHistory.size() == 0)
				return false;
			pp = new float[] { x, y, event.getPressure() };
			touchHistory.add(pp);
			
			if(drawMode != DrawMode.CANVAS)
				return false;
			draw(bitmap, lineMatrix, false, drawMode);
			break;
			
		case MotionEvent.ACTION_UP:
			if(drawMode == DrawMode.CANVAS && paintDrawType != Defines.PaintDrawType.FREE)
				break;
			draw(bitmap, lineMatrix, true, drawMode);
			break;
		}
		
		return true;
	}
	
	@Override
	public Paint[] getPaints(){
		return new Paint[] { createPaint() };
	}
	
	@Override
	protected float[][] getSampleTouch(int width, int height){
		return new float[][] {
			new float[] { width * 0.3f, height * 0.3f, 1*0.5f },
			new float[] { width * 0.5f, height * 0.5f, 1*0.5f },
			new float[] { width * 0.7f, height * 0.7f, 1*0.5f }
		};
	}
	
	protected void getShadowPath(Path shadowPath, DrawMode drawMode){
		shadowPath.reset();
		
		shadowPath.addPath(shapePaths[0]);
	}
	
	/**
	 * One paint per color, so colors must not outnumber shapePaths. SRC mode makes each shape
	 * replace, not blend with, the pixels beneath it.
	 */
	protected Paint[] getShapePaint(int[] colors, float strokeWidth){
		Paint[] paints = new Paint[colors.length];
		for(int i=0; i<paints.length; i++){
			paints[i] = new Paint(basePaint);
			paints[i].setColor(colors[i]);
			paints[i].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
		return paints;
	}
	
	protected void getShapePaths(Path[] paths, DrawMode drawMode) {
		float sw = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
		
		paths[0].reset();
		// The main disc fills the stroke width: width 30 at density 2 gives radius 30px.
		paths[0].addCircle(0, 0, density*sw*0.5f, Path.Direction.CW);
		
		float s = density*sw*0.35f;
		float l = sw*density*0.2f;
		paths[1].reset();
		// The highlight disc has radius 0.175 width, offset 0.2 width up and right: 10.5px at
		// (12,-12) for the same example.
		paths[1].addCircle(l, -l, s*0.5f, Path.Direction.CW);
		
	}
	
	/**
	 * Builds a random perspective distortion by mapping a square of side maxLength onto jittered
	 * corners.
	 */
	protected void getTransMatrix(float maxLength, int rate, Matrix matrix){
		float m = 0.5f * maxLength;
		float[] src = new float[8];
		src[0] = -m; src[1] = -m;
		src[2] = m; src[3] = -m;
		src[4] = -m; src[5] = m;
		src[6] = m; src[7] = m;
		
		float r = 0.9f;
		float[] dst = new float[8];
		// Each coordinate is scaled by 1+0.9*(nextInt(2*rate)-0.9*rate)/100; rate 10 gives -9 to
		// 10 inside, so factors from 0.919 to 1.09.
		dst[0] = -m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100); dst[1] = -m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100);
		dst[2] = m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100); dst[3] = -m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100);
		dst[4] = -m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100); dst[5] = m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100);
		dst[6] = m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100); dst[7] = m * (1 + r*(random.nextInt(rate*2)-rate*0.9f)/100);
		
		matrix.setPolyToPoly(src, 0, dst, 0, 4);
	}
}
