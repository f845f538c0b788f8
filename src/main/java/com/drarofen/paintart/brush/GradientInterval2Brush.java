/*
 * Runs GradientInterval1Brush with isAngleRotate on, so stamps come from
 * Utils.getGradientShapePath and turn with the path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

/*
 * 進行方向に回転するGradientInterval1Brush
 * 
 */
public class GradientInterval2Brush extends GradientInterval1Brush {

	//--------------------------------------------------------
	//constructor
    
	public GradientInterval2Brush(Context context){
        super(context);
    	brushName = "GradientInterval2Brush";
		isAngleRotate = true;
	}
		
}
