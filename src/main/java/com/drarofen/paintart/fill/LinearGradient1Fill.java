/*
 * Builds a paint with a one-color linear gradient that fades from the chosen color to a fully
 * transparent copy of it, in a direction set by the angle across the given bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class LinearGradient1Fill extends BaseFill {

	public LinearGradient1Fill(Context context) {
		super(context);
		fillName = "LinearGradient1Fill";

		defaultColors = new int[] {0xff00a2e8};
		colors = new int[] {0xff00a2e8};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		int col0;
        if (nextDrawMode == DrawMode.SAMPLE) {
        	col0 = sampleColors[0];
        } else {
        	col0 = colors[0];
        }
        // Same red, green and blue with alpha 0, so only opacity changes along the gradient.
        int col1 = Color.argb(0, Color.red(col0), Color.green(col0), Color.blue(col0));
		int[] cols = new int[] {col0, col1};

		// The four values are used as start x, y and end x, y; CLAMP keeps the end colors beyond
		// those points.
		float[] pos = Utils.getGradientAnglePos(left, bottom, right, top, pAngle);
		LinearGradient gradient = new LinearGradient(pos[0], pos[1], pos[2], pos[3], cols, null, Shader.TileMode.CLAMP);

		Paint paint = new Paint(basePaint);
		paint.setShader(gradient);

		return paint;
	}

}
