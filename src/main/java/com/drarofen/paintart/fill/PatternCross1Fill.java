/*
 * Builds a paint that fills shapes with a repeating tile of two small X marks, one in the
 * upper-left quarter and one in the lower-right quarter. getPaint picks the SAMPLE or normal size,
 * colours and angle. It fills a new bitmap on the inherited canvas using a linePaint copy, strokes
 * the crosses with SRC, then returns a basePaint copy holding a repeating BitmapShader rotated
 * about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 交差
 */
public class PatternCross1Fill extends PatternStripe1Fill {
	public PatternCross1Fill(Context context) {
		super(context);

		this.fillName = "PatternCross1Fill";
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

		// The background starts from linePaint rather than basePaint, but drawPaint still covers
		// the whole bitmap whatever the paint's style.
		Paint paint = new Paint(linePaint);
		paint.setColor(colors[1]);
		canvas.drawPaint(paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		// The stroke width is a tenth of the tile, which is 4 px in a 40 px tile.
		paint.setStrokeWidth(sampleSize * 0.1f);
		// The first X spans 0.12 to 0.38 of the tile, so in a 40 px tile its strokes run from 4.8
		// to 15.2 and, with a 2 px half-width, stay inside the 0–20 quarter.
		canvas.drawLine(sampleSize * 0.12f, sampleSize * 0.12f, sampleSize * 0.38f, sampleSize * 0.38f, paint);
		canvas.drawLine(sampleSize * 0.12f, sampleSize * 0.38f, sampleSize * 0.38f, sampleSize * 0.12f, paint);

		// The second X repeats the first in the lower-right quarter, from 24.8 to 35.2 in a 40 px
		// tile.
		canvas.drawLine(sampleSize * 0.62f, sampleSize * 0.62f, sampleSize * 0.88f, sampleSize * 0.88f, paint);
		canvas.drawLine(sampleSize * 0.62f, sampleSize * 0.88f, sampleSize * 0.88f, sampleSize * 0.62f, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		// The returned paint is a basePaint copy, so linePaint's settings shape only the tile and
		// not the final fill.
		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
