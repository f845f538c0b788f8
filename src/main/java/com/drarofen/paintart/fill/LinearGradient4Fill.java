/*
 * Builds a paint of repeating color bands: a gradient through the chosen colors spans one interval
 * along the y axis from the origin, repeats, and is rotated about the center of the bounds. Unlike
 * the angle-fitted gradients, its period is fixed by interval rather than by the shape's size.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class LinearGradient4Fill extends BaseFill {

	public LinearGradient4Fill(Context context) {
		super(context);
		fillName = "LinearGradient4Fill";

		isMultiColor = true;

		canColorQuantity = true;
		colorQuantity = 3;
		defaultColorQuantity = 3;
		colorQuantityMin = 2;
		colorQuantityMax = 9;
		colorQuantityUnit = 1;

		canInterval = true;
		interval = 50;
		defaultInterval = 50;
		intervalMin = 5;
		intervalMax = 200;
		lblUnitInterval = "";

		canCommonTransparency = true;

		defaultColors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};
		colors = new int[] {0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015};

		sampleColorQuantity = 3;
		sampleInterval = 15;
		sampleColors = new int[] {0xff707070, 0xffb0b0b0, 0xff505050, 0xfff0f0f0, 0xff909090, 0xffd0d0d0, 0xff303030};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		int count = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
		float pInterval = (nextDrawMode == DrawMode.SAMPLE ? sampleInterval : interval) * BaseFill.density;
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// One extra slot holds a copy of the first color so each period ends where the next begins
		// and REPEAT shows no hard seam; with count 3 the array is c0, c1, c2, c0 at 0, 1/3, 2/3
		// and 1 of the interval.
		int[] cols = new int[count + 1];
		for (int i = 0; i < count; i++) {
			if (nextDrawMode == DrawMode.SAMPLE) {
				cols[i] = sampleColors[i];
			} else {
				cols[i] = colors[i];
			}
		}
		cols[cols.length - 1] = cols[0];

		Shader shader = new LinearGradient(0, 0, 0, pInterval, cols, null, Shader.TileMode.REPEAT);

		matrix.setRotate(pAngle, (left + right) * 0.5f, (bottom + top) * 0.5f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}

}
