/*
 * Builds a square repeating tile for a shader fill. A disc shape is cut into an alpha mask, then
 * stamped into a colour bitmap at four rotations, and the tile is turned by the fill angle. The
 * inherited canvas and matrix are re-pointed or reset at each step before use.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class JpWeightConnect1Fill extends BaseFill {

	public JpWeightConnect1Fill(Context context) {
		super(context);
		fillName = "JpWeightConnect1Fill";

		canSize = true;
		size = defaultSize = 30f;

		defaultColors = new int[] {0xffff7fbf};
		colors = new int[] {0xffff7fbf};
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
		float pSize = (int)((drawMode == DrawMode.SAMPLE ? sampleSize : size) * density);
		int pColor = (drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);
		int pAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// とりあえずサイズ（正方形）
		int width = (int)(pSize);
		// The tile is square with side pSize, which was already cut to whole pixels. For example,
		// size 30 at density 1.5 gives a 45×45 tile, so the circle coordinates below line up with
		// pixel edges.
		int height = width;

		// 本番
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// 下地になるアルファ作成
		Bitmap around = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		canvas.setBitmap(around);

		Paint pit = new Paint(basePaint);
		pit.setColor(0xffffffff);
		// The mask starts as the lower half of a disc centred on the bottom edge. DST_OUT then
		// clears the part covered by a second disc centred on the left edge.
		canvas.drawCircle(pSize * 0.5f, pSize, pSize * 0.5f, pit);
		pit.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawCircle(0f, pSize * 0.5f, pSize * 0.5f, pit);

		canvas.setBitmap(bitmap);
		pit.setXfermode(null);
		pit.setColor(pColor);

		matrix.setRotate(0f);
		// An ALPHA_8 bitmap is drawn in the paint's colour, so the mask appears in pColor. The
		// 180° copy fills the mirrored position.
		canvas.drawBitmap(around, matrix, pit);

		matrix.setRotate(180f, pSize * 0.5f, pSize * 0.5f);
		canvas.drawBitmap(around, matrix, pit);

		matrix.setRotate(90f, pSize * 0.5f, pSize * 0.5f);
		// The 90° and 270° copies come after both coloured stamps and use erasePaint instead of
		// pColor.
		canvas.drawBitmap(around, matrix, erasePaint);

		matrix.setRotate(270f, pSize * 0.5f, pSize * 0.5f);
		canvas.drawBitmap(around, matrix, erasePaint);

		// 本番
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The tile turns about the centre of the target bounds. The angle is truncated to whole
		// degrees.
		matrix.setRotate(pAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(shader);
		return paint;
	}
}
