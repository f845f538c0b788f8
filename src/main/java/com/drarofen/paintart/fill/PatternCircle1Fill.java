/*
 * Builds a paint that fills shapes with a repeating tile of two diagonal circles on a background
 * colour. getPaint takes the SAMPLE or normal size, colours and angle. It draws one square tile
 * into a fresh bitmap through the inherited canvas, then wraps that bitmap in a repeating
 * BitmapShader rotated about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternCircle1Fill extends PatternStripe1Fill {
	public PatternCircle1Fill(Context context) {
		super(context);
		this.fillName = "PatternCircle1Fill";
	}

	@Override
	protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {
		// Tile edge in pixels: size 20 at density 2 gives 40, and the (int) casts below drop any
		// fraction.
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

		// SRC makes colors[0] replace the background pixels outright instead of blending with
		// them, even when colors[0] is translucent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		// Each radius is a quarter of the tile, so in a 40 px tile the circles sit at (10,10) and
		// (30,30) with radius 10, and each touches two tile edges.
		canvas.drawCircle(sampleSize * 0.25f, sampleSize * 0.25f, sampleSize * 0.25f, paint);
		canvas.drawCircle(sampleSize * 0.75f, sampleSize * 0.75f, sampleSize * 0.25f, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
