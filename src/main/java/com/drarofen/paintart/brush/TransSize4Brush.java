/*
 * Center-peak brush with turning stamps and the shape from Utils.getGradientShapePath; the edge
 * size drops to 1, so the stroke narrows to size 1 at both ends.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class TransSize4Brush extends TransSize2Brush {

	public TransSize4Brush(Context context) {
		super(context);
		brushName = "TransSize4Brush";
		
		isRotate = true;
		discrete = 1;
		defaultDiscrete = 1;
		sampleDiscrete = 1;
	}

	@Override
	protected void getShapePath(Path path, float scaledStrokeWidth) {
		Utils.getGradientShapePath(path, scaledStrokeWidth);
	}

}
