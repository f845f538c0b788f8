/*
 * Builds a gingham-style paint with three thin bands on each axis, using the colour pairs from its
 * parent's constructor. getPaint selects the SAMPLE or normal size, colours and angle. It clears
 * all six band rects with erasePaint, then paints the same six rects in the first colour on a new
 * tile bitmap. It returns a basePaint copy whose repeating BitmapShader is rotated about the
 * centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternGingham3Fill extends PatternGingham1Fill {
	public PatternGingham3Fill(Context context) {
		super(context);
		this.fillName = "PatternGingham3Fill";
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
		// The bands sit at 0.1–0.2, 0.3–0.4 and 0.5–0.6 on each axis; in a 40 px tile that is 4–8,
		// 12–16 and 20–24, with 4 px gaps between bands.
		canvas.drawRect(0, sampleSize * 0.1f, sampleSize, sampleSize * 0.2f, erasePaint);
		canvas.drawRect(0, sampleSize * 0.3f, sampleSize, sampleSize * 0.4f, erasePaint);
		canvas.drawRect(0, sampleSize * 0.5f, sampleSize, sampleSize * 0.6f, erasePaint);
		// Across the tile seam, 0.6–1.0 plus 0–0.1 join into one gap of 20 px in a 40 px tile, so
		// the repeat shows three narrow bands and then a wide gap.
		canvas.drawRect(sampleSize * 0.1f, 0, sampleSize * 0.2f, sampleSize, erasePaint);
		canvas.drawRect(sampleSize * 0.3f, 0, sampleSize * 0.4f, sampleSize, erasePaint);
		canvas.drawRect(sampleSize * 0.5f, 0, sampleSize * 0.6f, sampleSize, erasePaint);
		// The colour passes repeat the same six rects after every erase has run; the nine
		// crossings, such as 4–8 by 12–16, receive the colour twice.
		canvas.drawRect(0, sampleSize * 0.1f, sampleSize, sampleSize * 0.2f, paint);
		canvas.drawRect(0, sampleSize * 0.3f, sampleSize, sampleSize * 0.4f, paint);
		canvas.drawRect(0, sampleSize * 0.5f, sampleSize, sampleSize * 0.6f, paint);
		canvas.drawRect(sampleSize * 0.1f, 0, sampleSize * 0.2f, sampleSize, paint);
		canvas.drawRect(sampleSize * 0.3f, 0, sampleSize * 0.4f, sampleSize, paint);
		canvas.drawRect(sampleSize * 0.5f, 0, sampleSize * 0.6f, sampleSize, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
