/*
 * Same as LinearGradient3Brush except for its name and isAngleRotate turned on.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class LinearGradient8Brush extends LinearGradient3Brush {
	public LinearGradient8Brush(Context context){
		super(context);
		brushName = "LinearGradient8Brush";
		isAngleRotate = true;
	}
}
