/*
 * Builds a paint that fills shapes with a repeating tile of two hearts on a diagonal over a
 * background colour. The constructor sets the default and current colour pairs. getPaint picks the
 * SAMPLE or normal values, fills the shared path from Utils.getHeartPath, and draws that path
 * twice on the inherited canvas with SRC inside a save/restore pair. It returns a basePaint copy
 * with a repeating BitmapShader rotated about the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternHeart1Fill extends PatternStripe1Fill {
	public PatternHeart1Fill(Context context) {
		super(context);
		this.fillName = "PatternHeart1Fill";
		defaultColors = new int[]{0xffff7fbf, 0xffffffff};
		// sampleColors is not set here, so SAMPLE mode draws with the inherited sample pair rather
		// than these colours.
		colors = new int[]{0xffff7fbf, 0xffffffff};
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
		// The shared path is rebuilt on each call, with 0.4 of the tile as the size argument, so a
		// shape built for another tile size is not reused.
		Utils.getHeartPath(path, sampleSize * 0.4f);
		canvas.save();
		canvas.translate(sampleSize * 0.25f, sampleSize * 0.25f);
		canvas.drawPath(path, paint);
		// Translations accumulate, so the second heart lands at 0.25 + 0.5 = 0.75 of the tile; in
		// a 40 px tile the offsets are (10,10) and then (30,30).
		canvas.translate(sampleSize * 0.5f, sampleSize * 0.5f);
		canvas.drawPath(path, paint);
		// restore undoes both translations, so the shared canvas is not left offset for the next
		// tile drawn through it.
		canvas.restore();

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
