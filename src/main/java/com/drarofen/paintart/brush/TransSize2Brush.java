/*
 * Center-peak form of the size-changing brush: the stroke swells from the both-edges size held in
 * discrete, 10 by default, to strokeWidth at its middle, with a default roundness of 25.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

import com.drarofen.paintart.R;

public class TransSize2Brush extends TransSize1Brush {

	public TransSize2Brush(Context context) {
		super(context);
		brushName = "TransSize2Brush";
		
		isCenterPeak = true;
		
		lblStrokeWidth = context.getString(R.string.label_size);
		lblDiscrete = context.getString(R.string.label_both_edges_size);
		discrete = 10;
		defaultDiscrete = 10;
		defaultShapeRate = 25;
		shapeRate = 25;

		sampleDiscrete = 5;
		sampleShapeRate = 25;
	}

}
