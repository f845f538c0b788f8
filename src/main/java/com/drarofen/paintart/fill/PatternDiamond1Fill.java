/*
 * Builds a paint of repeated diamonds: each tile is a transparent rectangle holding a diamond in
 * the first color whose corners touch the midpoints of its edges, so neighbouring diamonds meet
 * tip to tip. Size and proportions come from the inherited square-pattern settings, and the tile
 * is rotated about the center of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternDiamond1Fill extends PatternSquare1Fill {

	public PatternDiamond1Fill(Context context) {
		super(context);
		fillName = "PatternDiamond1v2Fill";
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		float pSize = (nextDrawMode == DrawMode.SAMPLE ? sampleSize : size) * BaseFill.density;
		float pHorizontalSize = nextDrawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
		float pVerticalSize = nextDrawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
		int pColor = nextDrawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		int w, h;

		// Each side is at least (int)density pixels; e.g. size 30, density 2 and factors 1 and 0.5
		// give a 60 by 30 tile.
		w = (int)(pHorizontalSize * pSize);
		if (w < BaseFill.density) w = (int)BaseFill.density;
		h = (int)(pVerticalSize * pSize);
		if (h < BaseFill.density) h = (int)BaseFill.density;

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		BaseFill.canvas.setBitmap(bitmap);

		Paint patternPaint = new Paint(basePaint);

		path.reset();
		path.moveTo(w * 0.5f, 0);
		path.lineTo(w, h * 0.5f);
		path.lineTo(w * 0.5f, h);
		path.lineTo(0, h * 0.5f);
		path.lineTo(w * 0.5f, 0);

		patternPaint.setColor(pColor);
		BaseFill.canvas.drawPath(path, patternPaint);

		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		matrix.setRotate(pAngle, (left + right) * 0.5f, (bottom + top) * 0.5f);
		bitmapShader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(bitmapShader);

		return paint;
	}

}
