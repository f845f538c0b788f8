/*
 * Same as LinearGradient1Brush except for its name and isAngleRotate turned on.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class LinearGradient6Brush extends LinearGradient1Brush {
	public LinearGradient6Brush(Context context){
		super(context);
		brushName = "LinearGradient6Brush";
		isAngleRotate = true;
	}
}
