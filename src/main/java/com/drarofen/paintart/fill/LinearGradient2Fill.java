/*
 * Builds a multi-color linear gradient paint from the first colorQuantity colors, spread between
 * two points that Utils.getGradientAnglePos derives from the bounds and angle. LinearGradient3Fill
 * reuses this getPaint and only changes the defaults.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class LinearGradient2Fill extends BaseFill {

	public LinearGradient2Fill(Context context) {
		super(context);
		fillName = "LinearGradient2Fill";

		isMultiColor = true;

		canColorQuantity = true;
		colorQuantity = 2;
		defaultColorQuantity = 2;

		canCommonTransparency = true;

		// Nine slots are kept, but getPaint reads only the first colorQuantity entries, so the
		// quantity must not exceed the array length.
		defaultColors = new int[] {0xff3f48cc, 0xff00a2e8, 0xffffffff, 0xffffffff,
				0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff};
		colors = new int[] {0xff3f48cc, 0xff00a2e8, 0xffffffff, 0xffffffff,
				0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff};

		sampleColorQuantity = 2;
		sampleColors = new int[] {0xff505050, 0xffc0c0c0};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		int count = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// LinearGradient needs at least two colors; with null positions they are spaced evenly,
		// e.g. three colors land at 0, 0.5 and 1.
		int[] cols = new int[count];
		for (int i=0, l=count; i<l; i++) {
			if (nextDrawMode == DrawMode.SAMPLE) {
				cols[i] = sampleColors[i];
			} else {
				cols[i] = colors[i];
			}
		}

		float[] pos = Utils.getGradientAnglePos(left, bottom, right, top, pAngle);
		LinearGradient gradient = new LinearGradient(pos[0], pos[1], pos[2], pos[3], cols, null, Shader.TileMode.CLAMP);

		Paint paint = new Paint(basePaint);
		paint.setShader(gradient);

		return paint;
	}

}
