/*
 * Builds a diagonal lattice fill by drawing both diagonals of a tile into a bitmap and repeating
 * it in both directions with a paint, rotated by the fill angle. Tile size, stroke, blur and
 * colour are derived exactly as in LineMesh1Fill, which also supplies the constructor settings.
 * Only the two drawn lines differ.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * メッシュ2。×印。
 */
public class LineMesh2Fill extends LineMesh1Fill {

	public LineMesh2Fill(Context context) {
		super(context);
		fillName = "LineMesh2Fill";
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
		float pStrokeWidth = (drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;
		float pBlurRadius = (drawMode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius) * density;
		int pBlurType = (drawMode == DrawMode.SAMPLE ? defaultBlurType : blurType);
		float pHorizontalSize = drawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
		float pVerticalSize = drawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
		int pColor = (drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);
		int pAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// The width and height come from size times the horizontal and vertical factors, each at
		// least one density unit, as in the parent class.
		int width = (int)(pHorizontalSize * pSize);
		if (width < density) {
			width = (int)density;
		}
		int height = (int)(pVerticalSize * pSize);
		if (height < density) {
			height = (int)density;
		}
		float fw = width;
		float fh = height;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// ペイントセット
		Paint paint = new Paint(linePaint);
		paint.setStrokeWidth(pStrokeWidth);
		paint.setColor(pColor);

		if (pBlurRadius > 0f) {
			paint.setMaskFilter(new BlurMaskFilter(pStrokeWidth * pBlurRadius / 100f, getPaintBlurType(pBlurType)));
		}
		// Each diagonal runs corner to corner, so in the repeated tiling it meets the diagonals of
		// the neighbouring tiles at shared corners. The result is continuous crossing lines that
		// form diamonds whose proportions follow width and height.
		canvas.drawLine(0f, 0f, fw, fh, paint);
		canvas.drawLine(fw, 0f, 0f, fh, paint);

		// タイルセット
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(pAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		// ペイントをセットして戻り値にする
		Paint paintReturn = new Paint(basePaint);
		paintReturn.setShader(shader);
		return paintReturn;
	}
}
