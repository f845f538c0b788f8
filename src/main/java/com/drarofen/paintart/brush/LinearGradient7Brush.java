/*
 * Same as LinearGradient2Brush except for its name and isAngleRotate turned on.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class LinearGradient7Brush extends LinearGradient2Brush {
	public LinearGradient7Brush(Context context){
		super(context);
		brushName = "LinearGradient7Brush";
		isAngleRotate = true;
	}
}
