/*
 * Runs GradientTrans1Brush with isAngleRotate on, so stamps use Utils.getGradientShapePath and
 * turn to follow the path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

/*
 * 進行方向に回転するGradientTrans1Brush
 * 
 */
public class GradientTrans2Brush extends GradientTrans1Brush {

	//--------------------------------------------------------
	//constructor
    
	public GradientTrans2Brush(Context context){
        super(context);
    	brushName = "GradientTrans2Brush";
		isAngleRotate = true;
	}
		
}
