/*
 * Same as LinearGradient4Brush except for its name and isAngleRotate turned on.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class LinearGradient9Brush extends LinearGradient4Brush {
	public LinearGradient9Brush(Context context){
		super(context);
		brushName = "LinearGradient9Brush";
		isAngleRotate = true;
	}
}
