/*
 * Uses the stamping walk of BorderInterval1Brush with two templates, so the bumps alternate
 * between one side of the path and the other and form a wave. The default interval is shorter, at
 * 10.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderInterval2Brush extends BorderInterval1Brush {
	protected Path linePath;

	protected Path drawPath;

	public BorderInterval2Brush(Context context) {
		super(context);
		brushName = "BorderInterval2Brush";

		drawPaths = new Path[2];
		drawPaths[0] = new Path();
		drawPaths[1] = new Path();
		discLength = 10.0f;
		defaultDiscLength = 10.0f;

		sampleDiscDeviation = 6.0f;
		sampleDiscLength = 6.0f;
	}

	@Override
	protected void getDrawPaths(Path[] drawPaths, DrawMode drawMode) {
		// Each bump is half the deviation high. Deviation 10 and length 10 at density 1 give a
		// peak at (5,-5) and then one at (5,5), alternated by stepCount.
		float sd = (drawMode == DrawMode.SAMPLE) ? sampleDiscDeviation : discDeviation;
		float dl = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : discLength;
		sd *= density;
		dl *= density;
		drawPaths[0].reset();
		drawPaths[0].moveTo(0.0f, 0.0f);
		drawPaths[0].quadTo(dl * 0.20f, -0.50f * sd, dl * 0.50f, -sd * 0.50f);
		drawPaths[0].quadTo(dl * 0.80f, -0.50f * sd, dl * 1.00f,  0.0f);
		drawPaths[1].reset();
		drawPaths[1].moveTo(0.0f, 0.0f);
		drawPaths[1].quadTo(dl * 0.20f, 0.50f * sd, dl * 0.50f, 0.50f * sd);
		drawPaths[1].quadTo(dl * 0.80f, 0.50f * sd, dl * 1.00f,  0.0f);
	}
}
