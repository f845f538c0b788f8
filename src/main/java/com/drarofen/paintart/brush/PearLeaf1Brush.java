/*
 * Stamps a filled leaf shape repeatedly along the stroke instead of drawing a line. On
 * ACTION_DOWN, drawPathBitmap resets the touch history and builds the leaf outline. draw then
 * measures the stroke path and places a leaf at each fixed step, turned to the local direction,
 * with random tilt, scale and color. The tilt sign and side alternate, so the leaves come in
 * mirrored pairs. nextPointDistance and isNextPlusRotate persist between draw calls, so in free
 * drawing each move continues where the last one stopped. SAMPLE mode swaps in the sample fields
 * and defaults for the user settings.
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

import java.util.Random;

/*

	木の葉1
	
	
 */

public class PearLeaf1Brush extends BaseCustomBrush {

	/**
	 * When true, the step between leaves is halved, and consecutive leaves alternate tilt sign and
	 * side offset.
	 */
	protected boolean isPairDraw;
	/**
	 * This is the sign for the next leaf's tilt and offset. It flips after each stamped leaf and
	 * is reset to true at ACTION_DOWN and before each full shape redraw.
	 */
	private boolean isNextPlusRotate;
	/**
	 * This is the distance along the measured path for the next leaf. Carrying it across draw
	 * calls keeps a growing free-drawn path from restamping earlier leaves.
	 */
	private float nextPointDistance;
	/**
	 * The tilt in degrees is min + nextInt(max - min), so max itself is never reached. Equal
	 * bounds always give exactly min.
	 */
	protected int randomRotateMin;
	protected int randomRotateMax;

	/**
	 * shapePath holds the leaf outline built at ACTION_DOWN, and linePath receives the stroke path
	 * the leaves are placed along.
	 */
	Path shapePath;
	Path linePath;

	/**
	 * These values replace the user settings whenever drawMode is SAMPLE.
	 */
	protected float sampleStrokeWidth;
	protected float sampleDashInterval;
	protected float sampleDiscDeviation;
	protected float sampleItemQuantity;
    int[] sampleColors;
	
	public PearLeaf1Brush(Context context) {
		super(context);

		brushName = "PearLeaf1Brush";

		 isCustomPaint = true;
		 isPairDraw = true;
		 randomRotateMin = 45;
		 randomRotateMax = 60;
		 
		 shapePath = new Path();
		 linePath = new Path();
		 
		 strokeWidth = 40;
		 defaultStrokeWidth = 40;
		 strokeWidthMin = 1;
		 strokeWidthMax = 100;
		 strokeWidthUnit = 1;

		 canDashInterval = true;
		 dashInterval = 0;
		 defaultDashInterval = 0;
		 dashIntervalUnit = 5;
		 dashIntervalMin = -90;
		 dashIntervalMax = 200;
		 lblUnitDashInterval = "%";
		 lblDashInterval = context.getString(R.string.label_vertical_interval);
		 
		 canDiscDeviation = true;
		 discDeviation = 20;
		 defaultDiscDeviation = 20;
		 discDeviationUnit = 5;
		 discDeviationMin = 0;
		 discDeviationMax = 100;
		 lblUnitDiscDeviation = "%";
		 lblDiscDeviation = context.getString(R.string.label_horizontal_interval);
		 
		 canItemQuantity = true;
		 itemQuantity = 2;
		 defaultItemQuantity = 2;
		 itemQuantityMin = 1;
		 itemQuantityMax = 9;
		 itemQuantityUnit = 1;
		 
		 canShapeRate = true;
		 shapeRate = 30;
		 defaultShapeRate = 30;
		 shapeRateMin = 0;
		 shapeRateMax = 100;
		 lblShapeRate = context.getString(R.string.label_random_scale);

		 canShadowRate = true;
		 shadowRate = 10;
		 defaultShadowRate = 10;

		 canBlurRadius = true;

		 canBlurType = true;

		 defaultColors = new int[]{0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157};
		 colors = new int[]{0xff2e7d32, 0xff43a047, 0xff66bb6a, 0xff558b2f, 0xff7cb342, 0xff9ccc65, 0xff9e9d24, 0xffc0ca33, 0xffd4e157};

		 sampleStrokeWidth = 24;
		 sampleDashInterval = -20;
		 sampleDiscDeviation = 0;
		 sampleItemQuantity = 2;

		 sampleColors = new int[]{0xff303030,0xff808080};

	}

	@Override
	public Paint[] getPaints(){
		return new Paint[]{createPaint()};
	}
	
	protected Paint createPaint(){

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		return paint;
	}
	
	/**
	 * Returns only the first itemQuantity colors, since those are the ones draw picks from. An
	 * itemQuantity above colors.length would throw here.
	 */
	@Override
	public int[] getColors(){
		int[] nColors = new int[(int)itemQuantity];
		for(int i=0;i < (int)itemQuantity;i++){
			nColors[i] = colors[i];
		}
		return nColors; 
	}
	
	/**
	 * Overwrites only the first itemQuantity slots of the existing array and leaves later colors
	 * as they were. nColors must have at least that many entries.
	 */
	@Override
	public void setColors(int[] nColors){
		for(int i=0;i < (int)itemQuantity;i++){
			colors[i] = nColors[i];
		}
	}
	
	@Override
	public boolean drawPathBitmap(Bitmap baseBitmap,MotionEvent event,float eventX,float eventY,Matrix matrix,DrawMode drawMode){
		
		int actionMask = event.getActionMasked();
		if (actionMask == MotionEvent.ACTION_DOWN) {
			
			touchHistory.clear();
			float[] touchData = new float[]{eventX,eventY,event.getPressure() };
			touchHistory.add(touchData);
			
			nextPointDistance = 0;
			isNextPlusRotate = true;
			
			// The outline is sized from the width at touch-down, so width changes apply from the
			// next stroke.
			getShapePath(shapePath,drawMode);
			
		} else if (actionMask == MotionEvent.ACTION_MOVE) {
			// A move that arrives without a preceding down has no stroke to extend, so it is
			// ignored.
			if(touchHistory.size() == 0){
				return false;
			}

			float[] touchData = new float[]{eventX,eventY,event.getPressure() };
			touchHistory.add(touchData);

			// Only CANVAS mode renders during moves; the other modes render once at ACTION_UP.
			if(drawMode != DrawMode.CANVAS) return false;

			draw(baseBitmap,matrix,false,drawMode);

		}else if(actionMask == MotionEvent.ACTION_UP){
			// The only case that skips the final pass is CANVAS mode with a non-zero drawType;
			// every other combination renders with isEnd true.
			if(! (drawMode == DrawMode.CANVAS && drawType != 0)){
				draw(baseBitmap,matrix,true,drawMode);
			}
		}

		return true;
	}

	protected void draw(Bitmap baseBitmap
			,Matrix matrix
			,boolean isEnd
			,DrawMode drawMode){

		float nextPointRate;

		float nStrokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : strokeWidth;
		float nDashInterval = ( drawMode == DrawMode.SAMPLE ) ? sampleDashInterval : dashInterval;

		// This is the leaf step in dp. Width 40 with interval 0 gives 40, and pair drawing halves
		// it to 20. The sample values give 24 * 0.8 = 19.2, halved to 9.6.
		nextPointRate = nStrokeWidth * ((nDashInterval / 100f) + 1);

		if(isPairDraw) nextPointRate *= 0.5f;
		// The side offset is a percentage of the width. Deviation 20 at width 40 gives 8, applied
		// as +4 or -4 to alternate leaves.
		float discreteDeviation = (( drawMode == DrawMode.SAMPLE ) ? sampleDiscDeviation : discDeviation) / 100f * nStrokeWidth;
		float colorQty = ( drawMode == DrawMode.SAMPLE ) ? sampleItemQuantity : itemQuantity;
		int randomShapeRate = (int)(( drawMode == DrawMode.SAMPLE ) ? defaultShapeRate : shapeRate);

		float nBlurRadius = ( drawMode == DrawMode.SAMPLE ) ? defaultBlurRadius : blurRadius;
		int nBlurType = ( drawMode == DrawMode.SAMPLE ) ? defaultBlurType : blurType;
		float nShadowRate = ( drawMode == DrawMode.SAMPLE ) ? defaultShadowRate : shadowRate;

		int[] nColors = ( drawMode == DrawMode.SAMPLE ) ? sampleColors : colors;

		canvas.setBitmap(baseBitmap);

		Paint paint = getShapePaint(drawMode);
		paint.setColor(0xffffffff);
		setPaintBlur(paint,nStrokeWidth,nBlurRadius,nBlurType,1);

		Paint shadowPaint = getShapePaint(drawMode);
		shadowPaint.setColor(0x00000000);

		if(canShadowRate && nShadowRate > 0f){
			shadowPaint.setColor(0x00000000);

			shadowPaint.setMaskFilter(new BlurMaskFilter(
					(nStrokeWidth * 0.5f)
							* density * nShadowRate / 100f
							+ (nStrokeWidth * density * nBlurRadius / 100f)
					,BlurMaskFilter.Blur.NORMAL));
		}

		Matrix shapeMatrix = new Matrix();
		Path shapeShadowPath = new Path();
		Path shapeTransformedPath = new Path();

		Random random = new Random();
		int nRandomRotate;
		float nRandomZoom;

		float touchPointX1;
		float touchPointY1;
		float touchPointX2;
		float touchPointY2;

		float rotateAngle;

//		Matrixの位置・回転が原点と端がズレているので原点を考慮したズレを計算しておく
		float[] pointAdjust = new float[]{(nStrokeWidth * density * -0.5f)
				,(nStrokeWidth * density * 0.0f)};
		
		// Free drawing, samples and previews extend linePath from the touch history. Shape modes
		// instead erase the bitmap and rebuild the whole figure, so the spacing and the
		// alternation restart from zero.
		if(drawType == 0 || drawMode == DrawMode.SAMPLE || drawMode == DrawMode.PREVIEW){
			getFreeDrawPath(linePath,isEnd);
		}else{
			canvas.drawPaint(erasePaint);
			
			nextPointDistance = 0f;
			isNextPlusRotate = true;
			resetDiscretePath();
			getShapeDrawPath(linePath,getPaintDrawType());
		}

		pathMeasure.setPath(linePath,false);

		float pathDis = pathMeasure.getLength();
		float nDiscreteDis = nextPointRate * density;
		float[] position1 = new float[]{0,0};
		float[] tangent = new float[]{0,0};
		float[] position2 = new float[]{0,0};
		
//		パスの長さに到達するまでループ

		// Add nextDiscreteDistance on first line
		if (nextPointDistance == 0f) {
			// The first leaf starts half a width along the path. For example, 20 dp at density 2
			// starts at 20 px, matching the rotation pivot at minus half a width.
			nextPointDistance += 0.5f * nStrokeWidth * density;
		}
		
		while (nextPointDistance < pathDis) {
			
			// If no position is found, no leaf is drawn, but the distance still advances below, so
			// the loop always ends.
			if(pathMeasure.getPosTan(nextPointDistance, position1, tangent)){
				touchPointX1 = position1[0];
				touchPointY1 = position1[1];

				// A second point one step ahead, clamped to the path end, gives the leaf
				// direction. At the very end both points can coincide, and atan2(0, 0) yields 0
				// degrees.
				float nextDistance = nextPointDistance + nDiscreteDis;
				if(!(nextDistance < pathMeasure.getLength())){
					nextDistance = pathMeasure.getLength();
				}
				pathMeasure.getPosTan(nextDistance, position2, tangent);
				touchPointX2 = position2[0];
				touchPointY2 = position2[1];

				rotateAngle = (float)Math.toDegrees(Math.atan2((touchPointY2 - touchPointY1),(touchPointX2 - touchPointX1)));
				canvas.save();
				canvas.setMatrix(matrix);
				canvas.translate(touchPointX1, touchPointY1);

				// The color is picked only from the first colorQty entries. nextInt throws if
				// colorQty truncates to 0.
				int paintIndex = random.nextInt((int)colorQty);
				
				nRandomRotate = randomRotateMin;
				if(randomRotateMax > randomRotateMin){
					nRandomRotate = randomRotateMin + random.nextInt(randomRotateMax - randomRotateMin);
				}
				
				if(isPairDraw){
					// On alternate leaves the tilt is negated, mirroring each leaf against the one
					// before it.
					if(!isNextPlusRotate) nRandomRotate = -1 * nRandomRotate;
				}
				
				if(randomShapeRate > 0){
					// The scale is drawn from (100 - rate)% up to just under 100%. Rate 30 gives
					// 70–99%; rate 100 can give 0, which is raised to 1%.
					nRandomZoom = (100 - randomShapeRate) + random.nextInt(randomShapeRate);
					nRandomZoom = Math.max(1,nRandomZoom) / 100f;
				}else{
					nRandomZoom = 1;
				}

				// Tilting about pointAdjust swings the leaf around its stem end rather than its
				// middle.
				shapeMatrix.setRotate((float)nRandomRotate,pointAdjust[0],pointAdjust[1]);

				if(isPairDraw){
					if(isNextPlusRotate){
						// The offset is divided by the zoom because postScale later multiplies it
						// back, so the distance between the paired leaves stays the same whatever
						// their size.
						shapeMatrix.postTranslate(0,discreteDeviation * 0.5f * density * 1f / nRandomZoom);
					}else{
						shapeMatrix.postTranslate(0,discreteDeviation * 0.5f * density * -1f / nRandomZoom);
					}
				}
				
				// Order matters. The leaf is tilted about its stem and shifted to its side first,
				// then turned to the path direction, and finally scaled about the touch point.
				shapeMatrix.postRotate(rotateAngle);
				shapeMatrix.postScale(nRandomZoom,nRandomZoom);
				shapePath.transform(shapeMatrix, shapeTransformedPath);
				
				if(canShadowRate && nShadowRate > 0f){
					shapeShadowPath.reset();
					shapeShadowPath.addPath(shapeTransformedPath);
					// The shadow keeps the black color set above, with half the leaf color's alpha
					// (0xff becomes 127). Its blur grows with the zoomed width plus the blur
					// setting.
					shadowPaint.setAlpha(Color.alpha(nColors[paintIndex]) / 2);
					shadowPaint.setMaskFilter(new BlurMaskFilter(
							(nStrokeWidth * 0.5f * nRandomZoom)
									* density * nShadowRate / 100f
									+ (nStrokeWidth * density * nBlurRadius / 100f)
							, BlurMaskFilter.Blur.NORMAL));
					canvas.drawPath(shapeShadowPath,shadowPaint);
				}

				paint.setColor(nColors[paintIndex]);
				// Resetting the blur for every leaf makes the softness follow that leaf's zoom.
				setPaintBlur(paint,nStrokeWidth,nBlurRadius,nBlurType,nRandomZoom);
			    canvas.drawPath(shapeTransformedPath,paint);

			    canvas.restore();
				
				// Flipping only after a drawn leaf keeps the alternation strict even when a
				// position is skipped.
				isNextPlusRotate = !isNextPlusRotate;
			}

			// The step is fixed per call, so changing the settings mid-stroke changes the spacing
			// from this point on.
			nextPointDistance += nDiscreteDis;
		}

	}

	/**
	 * Returns a fresh copy on each call, so the leaf paint and the shadow paint can hold different
	 * colors and filters.
	 */
	protected Paint getShapePaint(DrawMode drawMode){
		return new Paint(basePaint);
	}

	/**
	 * The blur grows with the scaled width. Width 40, density 2, scale 0.5 and radius 10 give 40 *
	 * 2 * 0.5 * 10 / 100 = 4 px. A radius of 0 or less leaves the paint's existing filter
	 * unchanged.
	 */
	protected void setPaintBlur(Paint paint
			,float fStrokeWidth
			,float fBlurRadius
			,int nBlurType
			,float fScale){

		if(fBlurRadius > 0){
			paint.setMaskFilter(new BlurMaskFilter(fStrokeWidth * density * fScale * fBlurRadius / 100f,getPaintBlurType(nBlurType)));
		}
	}
	
	/*
		木の葉の形状をdestinationPathに作成する
	*/
	protected void getShapePath(Path destinationPath,DrawMode drawMode){
		
		// All coordinates are multiples of half the width. The leaf runs from -1 to +1 along x,
		// with its body bulging toward control points at plus and minus 0.8, and a thin stem from
		// about -0.6 back to -1.
		float strokeWidthHalf = (( drawMode == DrawMode.SAMPLE  ) ? sampleStrokeWidth : strokeWidth) * density * 0.5f;
		
		destinationPath.reset();
		
		destinationPath.moveTo(-0.95f * strokeWidthHalf , -0.025f * strokeWidthHalf);
		destinationPath.quadTo(-0.80f * strokeWidthHalf, -0.055f * strokeWidthHalf,-0.60f * strokeWidthHalf, -0.025f * strokeWidthHalf); //0,1-2
		destinationPath.quadTo(0 * strokeWidthHalf, -0.80f * strokeWidthHalf,1.0f * strokeWidthHalf, 0); //3,4-5
		destinationPath.quadTo(0,0.80f * strokeWidthHalf,-0.60f * strokeWidthHalf, 0.025f * strokeWidthHalf); //3,4-5
		destinationPath.quadTo(-0.80f * strokeWidthHalf, -0.005f * strokeWidthHalf,-0.95f * strokeWidthHalf, 0.025f * strokeWidthHalf); //6,7-8
		destinationPath.quadTo(-1.00f * strokeWidthHalf, 0.025f * strokeWidthHalf,-1.00f * strokeWidthHalf, 0); //9,10-11
		destinationPath.quadTo(-1.00f * strokeWidthHalf, -0.025f * strokeWidthHalf,-0.95f * strokeWidthHalf, -0.025f * strokeWidthHalf); //12,13-14
		destinationPath.close();
		
		// The built outline is stored as shapePath, so draw uses it even when a different Path was
		// passed in.
		shapePath = destinationPath;

	}
	
	/**
	 * Three diagonal points at 20%, 50% and 80% of the canvas, each with pressure 0.5, serve as
	 * the touches of the sample stroke.
	 */
	@Override
	protected float[][] getSampleTouch(int canvasWidth,int canvasHeight){
		return new float[][]{{canvasWidth * 0.2f,canvasHeight * 0.2f,0.5f},
							 {canvasWidth * 0.5f,canvasHeight * 0.5f,0.5f},
							 {canvasWidth * 0.8f,canvasHeight * 0.8f,0.5f}};
	}

}
