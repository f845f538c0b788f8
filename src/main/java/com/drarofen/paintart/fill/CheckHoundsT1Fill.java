/*
 * Builds a square one-colour tile from a filled square and four polygons, then returns a paint
 * that repeats it, rotated about the centre of the given box. Areas left undrawn stay transparent
 * in the new ARGB_8888 bitmap.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class CheckHoundsT1Fill extends BaseFill {
	public CheckHoundsT1Fill(Context context) {
		super(context);
		fillName = "CheckHoundsT1Fill";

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

		// Solid top-left quarter.
		canvas.drawRect(0, 0, 0.5f * width, 0.5f * height, paint);

		path.reset();
		// Small triangle on the top edge, between 0.5 and 0.75 of the width, reaching a quarter of
		// the way down.
		path.moveTo(0.5f * width, 0);
		path.lineTo(0.5f * width, 0.25f * height);
		path.lineTo(0.75f * width, 0);
		path.lineTo(0.5f * width, 0);
		canvas.drawPath(path, paint);

		path.reset();
		// Band from the top-right corner to the centre, bounded by (0.75w, 0.5h) below and by
		// 0.25h on the right edge.
		path.moveTo(width, 0);
		path.lineTo(0.5f * width, 0.5f * height);
		path.lineTo(0.75f * width, 0.5f * height);
		path.lineTo(width, 0.25f * height);
		path.lineTo(width, 0);
		canvas.drawPath(path, paint);

		path.reset();
		// The band above, turned 180° about the tile centre, running to the bottom-left corner.
		path.moveTo(0, 0.75f * height);
		path.lineTo(0, height);
		path.lineTo(0.5f * width, 0.5f * height);
		path.lineTo(0.25f * width, 0.5f * height);
		path.lineTo(0, 0.75f * height);
		canvas.drawPath(path, paint);

		path.reset();
		// The top-edge triangle turned 180° about the centre, so it sits on the bottom edge
		// between 0.25 and 0.5 of the width.
		path.moveTo(0.25f * width, height);
		path.lineTo(0.5f * width, 0.75f * height);
		path.lineTo(0.5f * width, height);
		path.lineTo(0.25f * width, height);
		canvas.drawPath(path, paint);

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
