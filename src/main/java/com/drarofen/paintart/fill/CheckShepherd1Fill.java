/*
 * Draws a square one-colour tile with diagonal stripes in two quarters and a solid block in
 * another, then returns a paint that repeats it, rotated about the centre of the given box.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class CheckShepherd1Fill extends BaseFill {
	public CheckShepherd1Fill(Context context) {
		super(context);
		fillName = "CheckShepherd1Fill";

		canSize = true;
		size = 30;
		defaultSize = size;

		defaultColors = new int[1];
		defaultColors[0] = Color.BLACK;

		colors = new int[1];
		colors[0] = Color.BLACK;

		sampleColors = new int[1];
		sampleColors[0] = Color.BLACK;
	}

	protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode drawMode) {
		float size = (drawMode == DrawMode.SAMPLE) ? sampleSize : this.size;
		size *= density;

		int color = (drawMode == DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
		float angle = (drawMode == DrawMode.SAMPLE) ? sampleAngle : this.angle;

		angle = (int)angle;

		float width = size;
		float height = size;

		Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		Paint paint = new Paint(basePaint);
paint.setColor(color);

		Paint picture3Paint = new Paint(linePaint);
		picture3Paint.setColor(color);
		picture3Paint.setStrokeWidth(width * 0.07f);

		final int lineCount = 10;
		// Ten lines from (x,0) to (0,x), with x at 0.1, 0.3 and so on up to 1.9 of the width.
		// Lines past the edge are clipped, so together they stripe the whole tile at 45°, each 7%
		// of the width thick.
		for(int m = 0; m < lineCount; m++) {
			float x = (0.1f * width) + (width * 0.2f * m);
			canvas.drawLine(x, 0, 0, x, picture3Paint);
		}

		// The bottom-left and top-right quarters are drawn over with erasePaint, and then the
		// top-right gets the solid colour. The stripes stay untouched only in the top-left and
		// bottom-right quarters.
		canvas.drawRect(0, width * 0.5f, width * 0.5f, height, erasePaint);
		canvas.drawRect(width * 0.5f, 0, width, height * 0.5f, erasePaint);

		canvas.drawRect(width * 0.5f, 0, width, height * 0.5f, paint);

		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The pivot is the centre of the box from (x0,y0) to (x1,y1), with the angle cut to whole
		// degrees.
		matrix.setRotate(angle, 0.5f * (x0 + x1), 0.5f * (y0 + y1));
		shader.setLocalMatrix(matrix);
		Paint shaderPaint = new Paint(basePaint);
		shaderPaint.setShader(shader);

		return shaderPaint;
	}
}
