/*
 * Builds a paint that fills shapes with a repeating tile of two small circles on a diagonal over a
 * background colour, with the radius at 0.175 of the tile. getPaint chooses the SAMPLE or normal
 * size, colours and angle, then renders the tile into a new bitmap on the inherited canvas. It
 * returns a copy of basePaint carrying a repeating BitmapShader rotated about the centre of the
 * bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternCircle2Fill extends PatternStripe1Fill {
	public PatternCircle2Fill(Context context) {
		super(context);
		this.fillName = "PatternCircle2Fill";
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

		// The angle is truncated to whole degrees, so 45.7 becomes 45.
		int angle = (int) ((DrawMode.SAMPLE == mode) ? this.sampleAngle : this.angle);

		// パターン
		Bitmap bmp = Bitmap.createBitmap((int) sampleSize, (int) sampleSize, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);

		Paint paint = new Paint(basePaint);
		paint.setColor(colors[1]);
		canvas.drawPaint(paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		// In a 40 px tile the circles are centred at (10,10) and (30,30) with radius 7, which
		// leaves a 3 px margin to each tile edge.
		canvas.drawCircle(sampleSize * 0.25f, sampleSize * 0.25f, sampleSize * 0.175f, paint);
		canvas.drawCircle(sampleSize * 0.75f, sampleSize * 0.75f, sampleSize * 0.175f, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The pivot is the centre of the bounds, e.g. (50,25) for left 0, top 0, right 100, bottom
		// 50.
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
