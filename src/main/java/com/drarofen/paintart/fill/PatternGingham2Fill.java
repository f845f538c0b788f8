/*
 * Builds a gingham-style paint with narrower crossing bands, using the colour pairs set by its
 * parent's constructor. getPaint picks the SAMPLE or normal size, colours and angle. It erases and
 * then colours one horizontal and one vertical band in a new tile bitmap, and returns a basePaint
 * copy with a repeating BitmapShader rotated about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternGingham2Fill extends PatternGingham1Fill {
	public PatternGingham2Fill(Context context) {
		super(context);
		this.fillName = "PatternGingham2Fill";
	}

	@Override
	protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {
		float sampleSize = (DrawMode.SAMPLE == mode) ? this.sampleSize : size;
		sampleSize *= density;

		int[] colors;
		if (DrawMode.SAMPLE == mode) {
			colors = this.sampleColors;
		} else {
			colors = this.colors;
		}

		int angle = (int) ((DrawMode.SAMPLE == mode) ? this.sampleAngle : this.angle);

		// パターン
		Bitmap bmp = Bitmap.createBitmap((int) sampleSize, (int) sampleSize, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);

		Paint paint = new Paint(basePaint);
		paint.setColor(colors[1]);
		canvas.drawPaint(paint);

		paint.setColor(colors[0]);
		// The bands run from 0.15 to 0.5 of the tile on each axis: in a 40 px tile they cover
		// 6–20, and the 14 px square where they cross is coloured twice.
		canvas.drawRect(0, sampleSize * 0.15f, sampleSize, sampleSize * 0.5f, erasePaint);
		canvas.drawRect(sampleSize * 0.15f, 0, sampleSize * 0.5f, sampleSize, erasePaint);
		// All erases come before all colour passes, so the crossing square keeps both layers of
		// colour.
		canvas.drawRect(0, sampleSize * 0.15f, sampleSize, sampleSize * 0.5f, paint);
		canvas.drawRect(sampleSize * 0.15f, 0, sampleSize * 0.5f, sampleSize, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
