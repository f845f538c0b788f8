/*
 * Keeps DiscCircleBrush's discrete drawing but stamps a square instead, so only the shape path is
 * overridden.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/*
 * 四角(斜めになる)
 *  
 * 　メモ
 * 　　DiscCircleBrush継承
 * 
 */
public class DiscRectBrush extends DiscCircleBrush {

	//--------------------------------------------------------
	//constructor
    
	public DiscRectBrush(Context context){
        super(context);
    	brushName = "DiscRectBrush";
    }
	
    //-----------------------------------------
    //

	@Override
	protected Path getShapePath(float size){

        Path shapePath = new Path();
        // The square is centered on the origin so it sits on the stamp point. A size of 20 puts
        // its corners at ±10.
        float hsize = 0.5f*size;
        shapePath.addRect(-hsize, -hsize, hsize, hsize, Path.Direction.CW);
        shapePath.close();
        
        return shapePath;
	}
	
}
