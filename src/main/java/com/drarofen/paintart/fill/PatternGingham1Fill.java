/*
 * Builds a gingham-style paint: a tile whose top half and left half are covered by the first
 * colour over a background of the second colour. The constructor replaces the default, current and
 * sample colour pairs with pairs whose first entry has 0x90 alpha. getPaint renders the tile on
 * the inherited canvas and returns a basePaint copy holding a repeating BitmapShader rotated about
 * the centre of the bounds.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternGingham1Fill extends PatternStripe1Fill {
	public PatternGingham1Fill(Context context) {
		super(context);
		this.fillName = "PatternGingham1Fill";
		defaultColors = new int[]{0x90ff7fbf, 0xffffffff};
		colors = new int[]{0x90ff7fbf, 0xffffffff};
		sampleColors = new int[]{0x90505050, 0xffffffff};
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
		// Both erasePaint rects are drawn before either colour rect, so the second erase cannot
		// touch colour already laid in the overlapping top-left quarter.
		canvas.drawRect(0, 0, sampleSize, sampleSize * 0.5f, erasePaint);
		canvas.drawRect(0, 0, sampleSize * 0.5f, sampleSize, erasePaint);
		// The top-left quarter gets the translucent colour twice, while each of the other two band
		// areas gets it once; in a 40 px tile the 0–20 by 0–20 square is the doubled one.
		canvas.drawRect(0, 0, sampleSize, sampleSize * 0.5f, paint);
		canvas.drawRect(0, 0, sampleSize * 0.5f, sampleSize, paint);

		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(basePaint);
		paint.setShader(shader);

		return paint;
	}
}
