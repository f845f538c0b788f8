/*
 * Builds a paint whose repeating tile holds a smaller and a larger circle on a diagonal over a
 * background colour. getPaint selects the SAMPLE or normal size, colours and angle, then draws the
 * tile with SRC into a new bitmap on the inherited canvas. It returns a basePaint copy holding a
 * repeating BitmapShader that is rotated about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternCircle3Fill extends PatternStripe1Fill {
	public PatternCircle3Fill(Context context) {
		super(context);
		this.fillName = "PatternCircle3Fill";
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

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		// Unequal radii: in a 40 px tile the upper-left circle has radius 6 and the lower-right
		// circle radius 10, and the larger one touches the right and bottom tile edges.
		canvas.drawCircle(sampleSize * 0.25f, sampleSize * 0.25f, sampleSize * 0.15f, paint);
		canvas.drawCircle(sampleSize * 0.75f, sampleSize * 0.75f, sampleSize * 0.25f, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		// This fresh copy of basePaint carries only the shader; the colour and SRC mode set above
		// stay on the tile-drawing paint and are not returned.
		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
