/*
 * Keeps the stamping walk of BorderInterval1Brush but replaces the curved arch with a single
 * triangle.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderInterval3Brush extends BorderInterval1Brush {
	protected Path linePath;

	protected Path drawPath;

	public BorderInterval3Brush(Context context) {
		super(context);
		brushName = "BorderInterval3Brush";
	}

	@Override
	protected void getDrawPaths(Path[] drawPaths, DrawMode drawMode) {
		float sd = (drawMode == DrawMode.SAMPLE) ? sampleDiscDeviation : discDeviation;
		float dl = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : discLength;
		sd *= density;
		dl *= density;
		// Two straight segments go up to the apex (dl/2, -sd) and back to (dl, 0), so consecutive
		// stamps form a one-sided zigzag.
		drawPaths[0].reset();
		drawPaths[0].moveTo(0.0f, 0.0f);
		drawPaths[0].lineTo(dl * 0.50f, -sd);
		drawPaths[0].lineTo(dl * 1.00f,  0.0f);
	}
}
