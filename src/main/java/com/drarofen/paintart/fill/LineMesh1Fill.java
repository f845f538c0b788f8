/*
 * Builds a grid fill. One horizontal and one vertical line cross at the centre of a small bitmap,
 * and a paint repeats it in both directions, rotated by the fill angle. The tile width and height
 * are size multiplied by the horizontal and vertical size factors, so those factors set the
 * spacing of vertical and horizontal grid lines independently. Stroke width and blur follow the
 * same rules as the line fills this class extends.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * メッシュ1。メッシュ。
 */
public class LineMesh1Fill extends LineStraight1Fill {

	public LineMesh1Fill(Context context) {
		super(context);
		fillName = "LineMesh1Fill";

		canSize = true;
		size = defaultSize = 30f;

		// The interval control is turned off because line spacing here comes from size times the
		// two size factors.
		canInterval = false;

		canHorizontalSize = true;

		canVerticalSize = true;

		sampleSize = 14f;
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

		// The size factors are not scaled by density; only pSize is. Example: size 30 at density 2
		// with a factor of 0.5 gives a 30-pixel width.
		int width = (int)(pHorizontalSize * pSize);
		// Each side is raised to at least one density unit so the bitmap is never narrower than
		// about one dp.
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
		// The lines run through the tile centre rather than along its edges, so the stroke is not
		// split across tile boundaries. When tiled they sit exactly width and height apart.
		canvas.drawLine(fw * 0.5f, 0.0f, fw * 0.5f, fh, paint);
		canvas.drawLine(0f, fh * 0.5f, fw, fh * 0.5f, paint);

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
