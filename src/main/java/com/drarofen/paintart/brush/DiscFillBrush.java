/*
 * Configures a discrete brush that fills the shapes it draws with one color, and turns off the
 * stroke-width, blur and cap controls in the constructor. createPaint builds each Paint as a copy
 * of basePaint. getPaints passes it the current settings and the first color. getSampleBitmap
 * passes it the defaults and opaque black to render a preview curve.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

/*
 * 塗りつぶし
 * 
 */
public class DiscFillBrush extends BaseDiscreteBrush {

	//--------------------------------------------------------
	//constructor
    
	public DiscFillBrush(Context context){
        super(context);
    	brushName = "DiscFillBrush";
    	canStrokeWidth         = false;
    	interval = defaultInterval = 0;
    	discrete = defaultDiscrete = 0;
    	canBlurRadius   = false;
    	canBlurType     = false;
    	canCapType      = false;
    	defaultColors = new int[] {0xff000000};
    	colors        = new int[] {0xff000000};

    }
	
	//-----------------------------------------
	//Paint
	
	private Paint createPaint(float strokeWidth, float blurRadius, int blurType, int color){

        // Copying basePaint means the cap, width, style, filter and color set below do not change
        // the shared base paint.
        Paint paint = new Paint(basePaint);
        paint.setStrokeCap(getPaintCapType(capType));
        
        //StrokeWidth
        paint.setStrokeWidth(strokeWidth*density);
        // In FILL style the stroke width does not widen what is drawn, so the width set above only
        // feeds the blur radius below.
        paint.setStyle(Paint.Style.FILL);
        
        //MaskFilter
        if(blurRadius > 0){
        	// Blur radius is a percentage of the scaled width. For example, strokeWidth 10,
        	// density 2 and blurRadius 50 give 10*2*50/100 = 10 px.
        	paint.setMaskFilter(new BlurMaskFilter(
        								(strokeWidth*density)*blurRadius/100f, getPaintBlurType(blurType)));
        }

		paint.setColor(color);

        return paint;
	}
	
	
	//-----------------------------------------
	//

	@Override
	public Paint[] getPaints(){

		return new Paint[] {
								createPaint(strokeWidth, blurRadius, blurType, colors[0])
		};
	}	


	//-----------------------------------------
	//

	@Override
	public Bitmap getSampleBitmap(int w, int h){

		Bitmap sampleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		// sampleCanvas is shared, so it has to be pointed at the new bitmap before drawing.
		sampleCanvas.setBitmap(sampleBitmap);		
		
		Paint sampleSep;
		//実線
		sampleSep = createPaint(defaultStrokeWidth, defaultBlurRadius, defaultBlurType, 0xff000000);
		
        // samplePath is reused between calls, so it is reset to stop earlier preview curves from
        // piling up.
        samplePath.reset();
        
        // Two quadratic segments run from (0.2w, 0.2h) to (0.8w, 0.8h). Filling the path closes it
        // back to the start.
        samplePath.moveTo(0.2f*w, 0.2f*h);
        samplePath.quadTo( 0.1f*w, 0.6f*h, 0.5f*w, 0.5f*h);
        samplePath.quadTo( 0.9f*w, 0.4f*h, 0.8f*w, 0.8f*h);

        sampleCanvas.drawPath(samplePath, sampleSep);

		return sampleBitmap;
	}
	
}
