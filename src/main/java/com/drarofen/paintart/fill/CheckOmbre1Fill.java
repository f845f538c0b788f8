/*
 * Keeps the set-up of CheckSimple1Fill and replaces only getPaint. It draws a colors[0] tile, lays
 * colors[1] over it at a fifth of its alpha in border strips of shrinking width, and returns a
 * repeating shader rotated about the box centre.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class CheckOmbre1Fill extends CheckSimple1Fill {
	public CheckOmbre1Fill(Context context) {
		super(context);
		fillName = "CheckOmbre1Fill";
	}

	protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode drawMode) {
		float size = (drawMode == DrawMode.SAMPLE) ? sampleSize : this.size;
		size *= density;
		// Size is truncated to whole pixels so that width and height match the bitmap exactly.
		size = (int)size;

		final int[] colors = (drawMode == DrawMode.SAMPLE) ? this.sampleColors : this.colors;
		float angle = (drawMode == DrawMode.SAMPLE) ? sampleAngle : this.angle;

		angle = (int)angle;

		int width = (int)size;
		int height = (int)size;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(colors[0]);

		Paint paint = new Paint(basePaint);
		paint.setAntiAlias(false);
		// The alpha is a fifth of the alpha of colors[1], rounded up: 255 gives 51.
		paint.setColor(Color.argb((int)Math.ceil(Color.alpha(colors[1]) / 5f), Color.red(colors[1]), Color.green(colors[1]), Color.blue(colors[1])));

		// A 60-pixel tile gives strips 13.5, 10.5, 7.5, 4.5 and 1.5 wide, so the loop runs five
		// times. A pixel is drawn over once for each strip that reaches it, so pixels nearer the
		// edges are drawn over more often.
		float mergin = height * 0.225f;
		float decrement = height * 0.05f;

		while(mergin > 0) {
			canvas.drawRect(0, 0, mergin, height, paint);
			canvas.drawRect(width, 0, width - mergin, height, paint);

			canvas.drawRect(0, 0, width, mergin, paint);
			canvas.drawRect(0, height, width, height - mergin, paint);

			mergin -= decrement;
		 }

		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(angle, 0.5f * (x0 + x1), 0.5f * (y0 + y1));
		shader.setLocalMatrix(matrix);
		Paint shaderPaint = new Paint(basePaint);
		shaderPaint.setShader(shader);

		return shaderPaint;
	}
}
