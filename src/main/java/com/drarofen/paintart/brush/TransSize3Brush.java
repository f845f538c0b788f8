/*
 * Turning form of the base brush: stamps follow the heading of the path, and the base shape comes
 * from Utils.getGradientShapePath instead of a circle.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class TransSize3Brush extends TransSize1Brush {

	public TransSize3Brush(Context context) {
		super(context);
		brushName = "TransSize3Brush";
		
		isRotate = true;
	}

	@Override
	protected void getShapePath(Path path, float scaledStrokeWidth) {
		Utils.getGradientShapePath(path, scaledStrokeWidth);
	}

}
