/*
 * Center-peak turning brush whose stamp alpha rises and falls within each half of the stroke.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TransSize6Brush extends TransSize4Brush {

	public TransSize6Brush(Context context) {
		super(context);
		brushName = "TransSize6Brush";
	}

	@Override
	protected void drawShape(float fltTimeRatio, Canvas canvas, Path path, float scaledStrokeWidth, Paint paint, DrawMode mode) {
		// fltTimeRatio runs 0..1 within each half here, so alpha reaches 255 at one quarter and
		// three quarters of the path and is 0 at both ends and at the middle; 0.25 gives 127.
		int alpha = (int) (255 * ((fltTimeRatio <= 0.5f) ? (2 * fltTimeRatio) : (2 - 2 * fltTimeRatio)));
		paint.setAlpha(alpha);
		canvas.drawPath(path, paint);
	}

}
