/*
 * Center-peak multicolor brush: the size swells to strokeWidth at the middle, and because the
 * color ratio restarts in each half, the color sequence runs twice.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

import com.drarofen.paintart.R;

public class TransSize8Brush extends TransSize7Brush {

	public TransSize8Brush(Context context) {
		super(context);
		brushName = "TransSize8Brush";
		
		isCenterPeak = true;

		lblStrokeWidth = context.getString(R.string.label_size);
		lblDiscrete = context.getString(R.string.label_both_edges_size);
		defaultShapeRate = 25;
		shapeRate = 25;

		sampleShapeRate = 25;
	}

}
