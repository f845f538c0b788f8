/*
 * Draws one tile of staggered arrow-feather shapes into a bitmap and returns a paint that repeats
 * it, rotated by the fill angle. The tile is pSize wide and pSize × verticalSize tall. Its left
 * and right halves hold the same motif shifted by half the tile height, so columns alternate when
 * tiled. Colour and geometry come from the sample fields in SAMPLE mode and from the user fields
 * otherwise.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class JpYagasuri1Fill extends JpCloisonne1Fill {

	public JpYagasuri1Fill(Context context) {
		super(context);
		fillName = "JpYagasuri1v2Fill";

		// Vertical size multiplies the tile height by the width. With a minimum of 0.5, the tile
		// is never less than half as tall as it is wide.
		canVerticalSize = true;
		verticalSize = sampleVerticalSize = defaultVerticalSize = 1.5f;
		verticalSizeMin = 0.5f;
		verticalSizeMax = 5.0f;

		defaultColors = new int[] {0xffa349a4};
		colors = new int[] {0xffa349a4};
		sampleColors = new int[] {0xff505050};
	}

	@Override
	protected Paint getPaint(
		float left,
		float top,
		float right,
		float bottom,
		DrawMode drawMode) {

		// パラメータ
		float pSize = (drawMode == DrawMode.SAMPLE ? sampleSize : size) * density;
		float pVerticalSize = (drawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize);
		int pColor = (drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);
		int pAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// とりあえずサイズ（正方形、ただし縦が伸びる）
		float ratio = pSize * pVerticalSize;
		int width = (int)(pSize);
		// Example: pSize 60 with vertical size 1.5 gives a 60×90 tile, y1 45, x2 13.5 and y2 58.5.
		int height = (int)ratio;

		// 本番用ビットマップ作成
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// パス
		Paint io = new Paint(basePaint);
		io.setColor(pColor);
		// strokeWidth is set as stored, without the density factor applied to pSize.
		io.setStrokeWidth(strokeWidth);
		float y1 = ratio * 0.5f;
		float x2 = pSize * 0.225f;
		float y2 = y1 + x2;

		// The inherited path is reused, so it must be cleared before the new shapes are added.
		path.reset();
		path.moveTo(0f, 0f);
		path.lineTo(0f, y1);
		path.lineTo(x2, y2);
		path.lineTo(x2, x2);
		path.lineTo(0f, 0f);

		// The first two quadrilaterals are mirror images meeting at x = 0.25·pSize in the top
		// half. With the example numbers they span x 0–13.5 and 16.5–30, from y 0 down to a point
		// at 58.5.
		path.moveTo(pSize * 0.5f, 0f);
		path.lineTo(pSize * 0.5f, y1);
		path.lineTo(pSize * 0.275f, y2);
		path.lineTo(pSize * 0.275f, x2);
		path.lineTo(pSize * 0.5f, 0f);

		// The same pair is repeated in the right half, starting at y1, so it fills y 45–90 and
		// reads as the motif shifted down half a tile.
		path.moveTo(pSize * 0.5f, y1);
		path.lineTo(pSize * 0.5f, y1 * 2f);
		path.lineTo(pSize * 0.725f, y1 * 2f);
		path.lineTo(pSize * 0.725f, y2);
		path.lineTo(pSize * 0.5f, y1);

		path.moveTo(pSize, y1);
		path.lineTo(pSize, y1 * 2f);
		path.lineTo(pSize * 0.775f, y1 * 2f);
		path.lineTo(pSize * 0.775f, y2);
		path.lineTo(pSize, y1);

		// These triangles sit at the top of the right half and continue the right-half shape that
		// wraps across the tile's top and bottom edges.
		path.moveTo(pSize * 0.5f, 0f);
		path.lineTo(pSize * 0.725f, x2);
		path.lineTo(pSize * 0.725f, 0f);
		path.lineTo(pSize * 0.5f, 0f);

		path.moveTo(pSize, 0f);
		path.lineTo(pSize * 0.775f, x2);
		path.lineTo(pSize * 0.775f, 0f);
		path.lineTo(pSize, 0f);

		// The three thin rectangles fill the 0.225–0.275 (and 0.725–0.775) strips between the
		// mirrored halves, joining each pair into one shape.
		path.addRect(x2, 0f, pSize * 0.275f, x2, Path.Direction.CW);
		path.addRect(x2, y2, pSize * 0.275f, y1 * 2f, Path.Direction.CW);
		path.addRect(pSize * 0.725f, x2, pSize * 0.775f, y2, Path.Direction.CW);
		canvas.drawPath(path, io);

		// 本番
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The tile rotates about the centre of the target bounds by whole degrees.
		matrix.setRotate(pAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(shader);
		return paint;
	}
}
