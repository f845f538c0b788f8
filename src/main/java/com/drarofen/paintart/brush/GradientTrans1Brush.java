/*
 * Stamps a narrow shape along the touch path with a single gradient that runs from the first
 * palette color to the last over the whole path length. Each stamp's color depends on its share of
 * the total length, which changes as the path grows. So every call clears the bitmap and restamps
 * from the start, and the rotation state is local to draw. SAMPLE mode takes its width and palette
 * from the sample fields.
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

public class GradientTrans1Brush extends BaseCustomBrush {

	//--------------------------------------------------------
	//constructor
    
	public GradientTrans1Brush(Context context){
        super(context);
    	brushName = "GradientTrans1Brush";
    	isCustomPaint = true;

		//---
		isAngleRotate = false;
		isMultiColor = true;

        shapePath = new Path();
        linePath  = new Path();
        
    	// The chained assignments set the current width and its default together.
    	strokeWidth        = defaultStrokeWidth        = 30;
    	strokeWidthMin     = 1;
    	strokeWidthMax     = 100;
    	strokeWidthUnit    = 1;

		//---
		canColorQuantity   = true;
		colorQuantity      = defaultColorQuantity = 7;
		
		//---
    	canBlurRadius   = false;
    	canBlurType     = false;
    	canCommonTransparency = true;
    	defaultColors = new int[] {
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
    	colors = new int[] {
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
	
	private void getShapePath(Path shapePath, DrawMode drawMode){
		
		// Scaled by density and truncated to an int, as in the interval variant.
		int strokeWidth_ = (int)((drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth)*density);
		
		if(isAngleRotate){
			Utils.getGradientShapePath(shapePath, strokeWidth_);

		}else{
			shapePath.reset();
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
	
	protected boolean isAngleRotate;
	
	protected Path shapePath;
	protected Path linePath;
	
	protected void draw(Bitmap bitmap, Matrix touchMatrix_, DrawMode drawMode){
		
		canvas.setBitmap(bitmap);
        // The bitmap is cleared on every call because the stamps already drawn change color once
        // the path gets longer.
        canvas.drawPaint(erasePaint);
       	//---
		Paint paint = new Paint(basePaint);
        paint.setColor(0xffffffff);
        // SRC replaces pixels under each stamp instead of blending, so overlapping stamps do not
        // build up alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        
        //---
		pathMeasure.setPath(linePath, false);
		float pathLength   = pathMeasure.getLength();

		float distanceStep = (isAngleRotate ? 1 : 2)*density;

		float[] pos        = new float[] {0f, 0f};
		float[] tan        = new float[] {0f, 0f};
		float[] nextPos    = new float[] {0f, 0f};

		//---
		float curDistance = -distanceStep;
		
		// Local, so each redraw begins with no previous angle and the first stamp takes the
		// direction it measures.
		int preRotate = -1;

		while(curDistance < pathLength){
			
			curDistance += distanceStep;
			if(curDistance >= pathLength){
				// Clamping puts the last stamp exactly at the path end, with bound 1.
				curDistance = pathLength;
			}
					
			if(pathMeasure.getPosTan(curDistance, pos, tan)){

				// Fraction of the path covered so far, from 0 to 1, which picks the stamp's place
				// in the gradient.
				float bound  = curDistance / pathLength;

				canvas.save();

				canvas.setMatrix(touchMatrix_);
				
				canvas.translate(pos[0], pos[1]);				
				
				if(isAngleRotate){
    				//---
	    			int identRotate = preRotate;
	    			
	    			if(curDistance+distanceStep < pathLength){
		    			//TanAngle
	    				pathMeasure.getPosTan(curDistance+distanceStep, nextPos, tan);
			    		identRotate = (int)Math.toDegrees(Math.atan2(nextPos[1]-pos[1], nextPos[0]-pos[0]));
			    		if(identRotate < 0){
			    			identRotate += 360;
			    		}
	    			}
	    			
	    			int targetRotate;
	    			if(preRotate > -1){
	    	    		// Same handling of the wrap at 0° as the interval brush: previous 350 and
	    	    		// new 10 give target 370.
	    	    		if(preRotate > 270 && identRotate < 90){
	    	    			targetRotate = identRotate + 360;
	    	    		}else{
	    	    			if(identRotate > 270 && preRotate < 90){
	    	    				preRotate += 360;
	    	    			}
	    	    			targetRotate = identRotate;
	    	    		}
		    				    				
	    	    		// Turns of 2 to 180 degrees are filled in one degree at a time from just
	    	    		// past the previous angle.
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
	    				drawShape(bound, canvas, shapePath, paint, drawMode);
					    canvas.drawPath(shapePath, paint);
					    
					    if(i == targetRotate)break;
					    prev = i;
					    i += (i < targetRotate ? 1 : -1);
	    			}
	    				    			
	    			preRotate = targetRotate % 360;
				}else{
	    			drawShape(bound, canvas, shapePath, paint, drawMode);
				}
				

				canvas.restore();
			}
			
		}
	}
	

	@Override
	public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float startX, float startY,
																Matrix touchMatrix_, DrawMode drawMode){
		
		getPath(linePath, event, startX, startY, drawMode);
		
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			getShapePath(shapePath, drawMode);
		}
		
		// Unlike the interval brush, the down event draws as well, right after the shape is built.
		draw(bitmap, touchMatrix_, drawMode);

		return true;
	}
	
	//-----------------------------------------
	//　

	protected void drawShape(float bound, Canvas canvas_, Path q_, Paint paint_, DrawMode drawMode){
		
		float colorQnt;
		int[] colorsIn;
		
		if(drawMode == DrawMode.SAMPLE){
			colorQnt = sampleColorQuantity;
			colorsIn = sampleColors;
		}else{
			colorQnt = colorQuantity;
			colorsIn = colors;
		}

		//---
		float colorStep = 1f/colorQnt;
		
		// Example with 7 colors at bound 0.5: colorIndex1 is 3 and colorIndex2 is 4, and bound2 =
		// (0.5 - 3/7)*7 = 0.5.
		int colorIndex1 = (int)(bound*colorQnt);
		// At bound 1 the index would be 7, so it is clamped to 6. In the last band both indices
		// are 6, so that stretch is solid colorsIn[6].
		if(colorIndex1 >= (int)colorQnt-1){
			colorIndex1 = (int)colorQnt-1;
		}
		int colorIndex2 = (colorIndex1 >= (int)colorQnt-1 ? 
                           colorIndex1 : colorIndex1+1);

		float bound2 = (bound-colorIndex1*colorStep)*colorQnt;
		// bound2 is capped at 1 so the blend never goes past the second color.
		bound2 = (bound2 >= 1 ? 1 : bound2);
		
		int colorD = Color.alpha(colorsIn[colorIndex2]) - Color.alpha(colorsIn[colorIndex1]);
		int  rColorD = Color.red(colorsIn[colorIndex2]) - Color.red(colorsIn[colorIndex1]);
		int  gColorD = Color.green(colorsIn[colorIndex2]) - Color.green(colorsIn[colorIndex1]);
		int  bColorD = Color.blue(colorsIn[colorIndex2]) - Color.blue(colorsIn[colorIndex1]);

		paint_.setColor(Color.argb(Color.alpha(colorsIn[colorIndex1])+(int)(colorD*(bound2)),
								   Color.red(colorsIn[colorIndex1])+(int)(rColorD*(bound2)),
							       Color.green(colorsIn[colorIndex1])+(int)(gColorD*(bound2)), 
							       Color.blue(colorsIn[colorIndex1])+(int)(bColorD*(bound2))));
		
		canvas_.drawPath(q_, paint_);
	}
	
    //-----------------------------------------
    //

	@Override
	public int[] getColors(){
		
		// Returns a new array with only the first colorQuantity entries.
		int[] colors_ = new int[(int)colorQuantity];
		for(int i = 0; i < (int)colorQuantity; i++)
		{
			colors_[i] = colors[i];
		}		
		return colors_;
	}


	@Override
	public void setColors(int[] colors_){
		
		// Copies into the existing colors array, so colors_ must have at least colorQuantity
		// entries.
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
		// moves the third point in to 0.7w.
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
