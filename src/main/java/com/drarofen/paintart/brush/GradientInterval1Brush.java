/*
 * Stamps a narrow shape at fixed steps along the touch path. Each stamp's color blends between
 * neighboring palette colors, and the palette repeats every interval pixels. drawPathBitmap builds
 * the stamp shape and resets progress on ACTION_DOWN, and calls draw on every later event.
 * nextDistance and preRotate are kept between calls. In FREE, SAMPLE and PREVIEW modes drawing
 * picks up where it stopped; in other modes it clears the bitmap and redraws from the start.
 * SAMPLE mode takes its width, interval and palette from the sample fields.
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

import com.drarofen.paintart.Defines;

public class GradientInterval1Brush extends BaseCustomBrush {

	//--------------------------------------------------------
	//constructor
    
	public GradientInterval1Brush(Context context){
        super(context);
    	brushName = "GradientInterval1Brush";
    	isCustomPaint = true;

		//---
		isAngleRotate = false;
		isMultiColor  = true;

        shapePath = new Path();
        linePath  = new Path();
        
    	// The chained assignments set the current value and the default together, so a reset goes
    	// back to 30.
    	strokeWidth        = defaultStrokeWidth        = 30;
    	strokeWidthMin     = 1;
    	strokeWidthMax     = 100;
    	strokeWidthUnit    = 1;
    	canInterval       = true;
		interval = defaultInterval = 20;
		intervalMin       = 5;
		intervalMax       = 100;
		intervalUnit      = 1;

		//---
		canColorQuantity   = true;
		// Nine colors are defined but only the first colorQuantity of them are cycled, so the rest
		// stay unused until the quantity is raised.
		colorQuantity      = defaultColorQuantity = 7;
		
		//---
    	basePaint.setAntiAlias(false);        	 //alias
    	canBlurRadius   = false;
    	canBlurType     = false;
    	canCommonTransparency = true;
    	defaultColors = new int[]{
    			0xffed1c24,
    			0xffff7f27,
    		    0xfffff200,
    		    0xff22b14c,
    		    0xff00a2e8,
    		    0xff3f48cc,
    		    0xffa349a4,
    		    0xffff7fbf,
    		    0xff880015,

	    };
    	colors = new int[]{
    			0xffed1c24,
    			0xffff7f27,
    		    0xfffff200,
    		    0xff22b14c,
    		    0xff00a2e8,
    		    0xff3f48cc,
    		    0xffa349a4,
    		    0xffff7fbf,
    		    0xff880015,
    		    
	    };

        //---
        //Sample
    	sampleStrokeWidth = 20;
    	sampleDashInterval = 7;
    	
    	sampleColorQuantity = 7;
    	sampleColors = new int[] {
        			0xff505050,
        			0xffb0b0b0,
        		    0xff707070,
        		    0xffd0d0d0,
        		    0xff909090,
        		    0xfff0f0f0,
        		    0xffa0a0a0,

    	};
    }
	
	//--------------------------------------------------------
	//
	
	/*
	 * ステッチの形作るPath(原点)
	 */
	private void getShapePath(Path shapePath, DrawMode drawMode){
		
		// Width is scaled by density and truncated to an int. For example, 30 at density 2.625
		// gives 78.
		int strokeWidth_ = (int)((drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth)*density);
		
		if(isAngleRotate){
			Utils.getGradientShapePath(shapePath, strokeWidth_);

		}else{
			shapePath.reset();
			// When not rotating, the stamp is an upright bar 3*density wide and strokeWidth_ tall,
			// centered on the origin, whatever the path direction.
			shapePath.addRect(-1.5f*density, -(float)strokeWidth_*0.5f, 
										              1.5f*density, (float)strokeWidth_*0.5f, Path.Direction.CW);

		}
	}
	
	//--------------------------------------------------------
	//Paint
	
	protected Paint createPaint(){
        // Returns the shared bitmapPaint rather than a new Paint.
        return bitmapPaint;
	}
	
	//--------------------------------------------------------
	//Draw
	
	protected float nextDistance;
	/**
	 * Angle in degrees (0-359) of the last rotated stamp. -1 means no stamp yet, so the first
	 * stamp takes the direction it measures.
	 */
	protected int   preRotate;
	
	protected boolean isAngleRotate;
	
	protected Path shapePath;
	protected Path linePath;
	
	protected float sampleDashInterval;
	protected int[] sampleColors;
	
	protected void draw(Bitmap bitmap, Matrix touchMatrix_, DrawMode drawMode){
		
		float interval_ = (drawMode == DrawMode.SAMPLE ? sampleDashInterval : interval)*density;
		
		int[] colors_ = (drawMode == DrawMode.SAMPLE ? sampleColors : colors);
		float colorQuantity_ =(drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		
		canvas.setBitmap(bitmap);
       	//---
		Paint paint = new Paint(basePaint);
        paint.setColor(0xffffffff);
        // SRC makes each stamp replace the pixels under it, alpha included, instead of blending
        // with them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        if(paintDrawType == Defines.PaintDrawType.FREE ||
        	drawMode == DrawMode.SAMPLE ||
        	drawMode == DrawMode.PREVIEW){
        	
        }else{
            // Other modes erase the bitmap and start again from distance 0, so the whole path is
            // redrawn on every event.
            canvas.drawPaint(erasePaint);
    		nextDistance	= 0;
    		preRotate = -1;
    	}
        
        //---
		pathMeasure.setPath(linePath, false);
		float pathLength   = pathMeasure.getLength();

		// Rotating stamps step 1*density apart, other stamps 2*density.
		float distanceStep = (isAngleRotate ? 1 : 2)*density;

		boolean isPos      = false;
		
		float[] pos        = new float[] {0f, 0f};
		float[] tan        = new float[] {0f, 0f};
		float[] nextPos    = new float[] {0f, 0f};

		
		
		while(nextDistance < pathLength){
					
			isPos = pathMeasure.getPosTan(nextDistance, pos, tan);
			
			if(isPos){

				//Color
				float        per    = nextDistance;
				// Example: interval_ 40 and distance 100 give preColorIndex 2, colors1Index 2 % 7
				// = 2, and bound (100-80)/40 = 0.5, halfway from colors_[2] to colors_[3].
				int   preColorIndex = (int)(per/interval_);		     //[ Interval   ]  
				int colors1Index = preColorIndex%(int)colorQuantity_;//[Index=0-qnt]  
				float        bound  = (per-preColorIndex*interval_)/interval_;//colorDis...[0.0 -1.0]
				int color1 = colors_[colors1Index];              	 //GradColor1
				// After the last color in use, the blend heads back to colors_[0], so the gradient
				// wraps round seamlessly.
				int color2 = (colors1Index < colorQuantity_-1 ?
        					  colors_[colors1Index+1] :
        					  colors_[          0]);           	 //GradColor2				

				canvas.save();

				// setMatrix replaces the canvas matrix with touchMatrix_ rather than adding to it.
				// save/restore undo this together with the translate for each stamp.
				canvas.setMatrix(touchMatrix_);
				
				canvas.translate(pos[0], pos[1]);				
				
				if(isAngleRotate){
    				//---
	    			int identRotate = preRotate;
	    			
	    			// Near the end of the path there is no point one step ahead, so the last angle
	    			// (identRotate = preRotate) is kept.
	    			if(nextDistance+distanceStep < pathLength){
		    			//TanAngle
	    				pathMeasure.getPosTan(nextDistance+distanceStep, nextPos, tan);
			    		// Direction to the point one step ahead, in degrees, moved into the range
			    		// [0, 360).
			    		identRotate = (int)Math.toDegrees(Math.atan2(nextPos[1]-pos[1], nextPos[0]-pos[0]));
			    		if(identRotate < 0){
			    			identRotate += 360;
			    		}
	    			}
	    			
	    			int targetRotate;
	    			if(preRotate > -1){
	    	    		// Handles the wrap at 0°. A previous angle of 350 with a new one of 10
	    	    		// gives target 370, so the turn goes +20 rather than -340.
	    	    		if(preRotate > 270 && identRotate < 90){
	    	    			targetRotate = identRotate + 360;
	    	    		}else{
	    	    			if(identRotate > 270 && preRotate < 90){
	    	    				// The reverse wrap: previous 5 and new 355 make previous 365, so
	    	    				// the turn goes -10.
	    	    				preRotate += 360;
	    	    			}
	    	    			targetRotate = identRotate;
	    	    		}
		    				    				
	    	    		// For a turn of 2 to 180 degrees, stamping starts one degree past the
	    	    		// previous angle. With previous 10 and target 15, stamps go at 11 to 15,
	    	    		// which fills the gap on sharp turns.
	    	    		if(targetRotate - preRotate >= 2 && targetRotate - preRotate <= 180){
							identRotate  = preRotate+1;
	    	    		}else if(preRotate - targetRotate >= 2 && preRotate - targetRotate <= 180){
							identRotate  = preRotate-1;
		    	    	}
	    			}else{
	    				targetRotate = identRotate;
	    			}
	    			
	    			//Draw  identRotateからtargetRotateまで1度ずつ回転
	    			for(int i = identRotate, prev = 0; ; ){

	    				canvas.rotate(i-prev);
	    				drawShape(color1, color2, bound, canvas, shapePath, paint);
					    canvas.drawPath(shapePath, paint);
					    
					    if(i == targetRotate)break;
					    prev = i;
					    i += (i < targetRotate ? 1 : -1);
	    			}
	    				    			
	    			// Reducing by 360 brings an unwrapped target such as 370 back to 10 for the
	    			// next comparison.
	    			preRotate = targetRotate % 360;
				}else{
	    			drawShape(color1, color2, bound, canvas, shapePath, paint);
				}
				

				canvas.restore();
			}

			nextDistance += distanceStep;
		}

	}

	@Override
	public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float startX, float startY,
																Matrix touchMatrix_, DrawMode drawMode){
		
		// linePath is handed to getPath before anything else, and draw measures linePath.
		getPath(linePath, event, startX, startY, drawMode);
		
		// The down event only prepares the shape and resets progress; stamping starts with the
		// next event.
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			getShapePath(shapePath, drawMode);

    		nextDistance	= 0;
    		preRotate = -1;
		}else{
			draw(bitmap, touchMatrix_, drawMode);
		}
		
		return true;
	}
	
	//-----------------------------------------
	//　

	protected void drawShape(int color1, int color2, float bound, Canvas canvas_, Path q_, Paint paint_){

		// Each channel moves from color1 toward color2 by bound and is truncated. For example, red
		// 200 to 100 at bound 0.5 gives 200 + (int)(-50) = 150.
		int d_colorD =Color.alpha(color2)-Color.alpha(color1); int r_colorD = Color.red(color2)-Color.red(color1);
		int g_colorD = Color.green(color2)-Color.green(color1); int b_colorD = Color.blue(color2)-Color.blue(color1);
	
		paint_.setColor(Color.argb(Color.alpha(color1)+(int)(d_colorD*(bound)),
								   Color.red(color1)+(int)(r_colorD*(bound)),
							       Color.green(color1)+(int)(g_colorD*(bound)), 
							       Color.blue(color1)+(int)(b_colorD*(bound))));
		canvas_.drawPath(q_, paint_);
	}
	
	
    //-----------------------------------------
    //
	
	@Override
	public int[] getColors(){
		
		// Returns a new array holding only the first colorQuantity entries. The float quantity is
		// truncated.
		int[] colors_ = new int[(int)colorQuantity];
		for(int i = 0; i < (int)colorQuantity; i++)
		{
			colors_[i] = colors[i];
		}		
		return colors_;
	}


	@Override
	public void setColors(int[] colors_){
		
		// Overwrites the first colorQuantity entries of the existing colors array, so colors_ must
		// hold at least that many.
		for(int i = 0; i < (int)colorQuantity; i++){
			colors[i] = colors_[i];
		}
	}


	//-----------------------------------------
	//

	@Override
	public Paint[] getPaints(){
		
		return new Paint[] {createPaint()};
	}	

	
    //-----------------------------------------
    //

	@Override
	protected float[][] getSampleTouch(int w, int h){
		
		// Each row holds an x and y as fractions of the sample size plus 0.5. The rotating variant
		// puts its third point at 0.7w instead of 0.8w.
		float[][] point;
		
		if(isAngleRotate){
			point = new float[][] {
	    		{0.2f*w, 0.3f*h, 0.5f},
	    		{0.6f*w, 0.3f*h, 0.5f},
	    		{0.7f*w, 0.5f*h, 0.5f},
	    		{0.6f*w, 0.7f*h, 0.5f},
	    		{0.3f*w, 0.7f*h, 0.5f},

				};

		}else{
			point = new float[][] {
    		{0.2f*w, 0.3f*h, 0.5f},
    		{0.6f*w, 0.3f*h, 0.5f},
    		{0.8f*w, 0.5f*h, 0.5f},
			{0.6f*w, 0.7f*h, 0.5f},
			{0.3f*w, 0.7f*h, 0.5f},
			};
		}
		
		return point;
	}

}
