/*
 * Multicolor turning brush that paints each stamp with a linear gradient of the active colors,
 * running across the stroke instead of using one blended color.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class TransSize9Brush extends TransSize7Brush {

	public TransSize9Brush(Context context) {
		super(context);
		brushName = "TransSize9Brush";
	}

	@Override
	protected void drawShape(float fltTimeRatio, Canvas canvas, Path path, float scaledStrokeWidth, Paint paint, DrawMode mode) {
		int[] colors2 = new int[(int) ((mode == DrawMode.SAMPLE) ? sampleColorQuantity : colorQuantity)];
		for (int i = 0; i < colors2.length; i++) {
			colors2[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : colors[i];
		}
		// The gradient spans -w/2 to w/2 on the local y axis, matching the current stamp, and lies
		// across the stroke because the canvas is already turned to the heading. Null positions
		// space the colors evenly, and LinearGradient throws when given fewer than two colors.
		LinearGradient translucent = new LinearGradient(0, -scaledStrokeWidth * 0.5f, 0, scaledStrokeWidth * 0.5f, colors2, null,
				Shader.TileMode.MIRROR);
		paint.setShader(translucent);
		canvas.drawPath(path, paint);
	}

}
