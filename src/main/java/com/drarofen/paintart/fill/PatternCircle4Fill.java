/*
 * Builds a paint that fills shapes with one circle per repeating square tile over a background
 * colour. getPaint picks the SAMPLE or normal size, colours and angle, and draws the tile into a
 * new bitmap through the inherited canvas. It then returns a basePaint copy whose repeating
 * BitmapShader is rotated about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternCircle4Fill extends PatternStripe1Fill {
	public PatternCircle4Fill(Context context) {
		super(context);
		this.fillName = "PatternCircle4Fill";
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
		// The inherited canvas is pointed at this call's new bitmap, so each call draws into its
		// own tile.
		canvas.setBitmap(bmp);

		Paint paint = new Paint(basePaint);
		paint.setColor(colors[1]);
		canvas.drawPaint(paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		// The circle sits at the centre of the tile with a quarter-tile radius: a 40 px tile gives
		// centre (20,20) and radius 10, so the circles repeat on a 40 px square grid.
		canvas.drawCircle(sampleSize * 0.5f, sampleSize * 0.5f, sampleSize * 0.25f, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
