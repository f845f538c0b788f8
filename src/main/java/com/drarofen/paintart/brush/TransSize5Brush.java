/*
 * Turning brush whose stamps fade from opaque at the start of the path to clear at its end.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TransSize5Brush extends TransSize3Brush {

	public TransSize5Brush(Context context) {
		super(context);
		brushName = "TransSize5Brush";
	}

	@Override
	protected void drawShape(float fltTimeRatio, Canvas canvas, Path path, float scaledStrokeWidth, Paint paint, DrawMode mode) {
		// With the SRC paint each stamp replaces the alpha beneath it; for example, a fltTimeRatio
		// of 0.25 gives alpha 191.
		int alpha = (int) (255 * (1 - fltTimeRatio));
		paint.setAlpha(alpha);
		canvas.drawPath(path, paint);
	}

}
