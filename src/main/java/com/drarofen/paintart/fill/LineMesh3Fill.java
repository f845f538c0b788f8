/*
 * Builds a coarse net fill. Two mirrored curves are drawn into a tile bitmap, and a paint repeats
 * it in both directions, rotated by the fill angle. Tile size, stroke, blur and colour are derived
 * as in LineMesh1Fill. Each curve runs from a top corner, bulges in to touch the tile centre, and
 * returns to the bottom corner on the same side, so neighbouring tiles join at the corners into
 * rounded mesh cells.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * メッシュ3。荒い網。
 */
public class LineMesh3Fill extends LineMesh1Fill {

	public LineMesh3Fill(Context context) {
		super(context);
		fillName = "LineMesh3Fill";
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

		int width = (int)(pHorizontalSize * pSize);
		if (width < density) {
			width = (int)density;
		}
		int height = (int)(pVerticalSize * pSize);
		if (height < density) {
			height = (int)density;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// ペイントセット
		Paint paint = new Paint(linePaint);
		paint.setStrokeWidth(pStrokeWidth);
		paint.setColor(pColor);

		if (pBlurRadius > 0f) {
			paint.setMaskFilter(new BlurMaskFilter(pStrokeWidth * pBlurRadius / 100f, getPaintBlurType(pBlurType)));
		}

		// The inherited path is reused across calls and must be cleared before the curves are
		// added.
		path.reset();

		// 左右の端から中央へ寄って戻る曲線
		float x1 = width * 0.05f;
		float y1 = height * 0.2f;
		float x2 = width * 0.25f;
		float y2 = height * 0.25f;
		float x3 = width * 0.45f;
		float y3 = height * 0.3f;
		float x4 = width * 0.5f;
		float y4 = height * 0.5f;
		float y5 = height * 0.7f;
		float y6 = height * 0.75f;
		float y7 = height * 0.8f;

		// Four quadratic segments go from the top-left corner to the centre and back to the
		// bottom-left corner, symmetric about the tile's horizontal midline.
		path.moveTo(0f, 0f);
		path.quadTo(x1, y1, x2, y2);
		path.quadTo(x3, y3, x4, y4);
		path.quadTo(x3, y5, x2, y6);
		path.quadTo(x1, y7, 0f, height);

		// The right curve mirrors the left one about the vertical midline, using width minus each
		// left x value, and meets it at the centre point.
		path.moveTo(width, 0f);
		path.quadTo(width * 0.95f, y1, width * 0.75f, y2);
		path.quadTo(width * 0.55f, y3, x4, y4);
		path.quadTo(width * 0.55f, y5, width * 0.75f, y6);
		path.quadTo(width * 0.95f, y7, width, height);

		// Both curves end on the tile's left and right edges. When tiled, the right curve of one
		// tile meets the left curve of the next at the shared corners, closing each cell.
		canvas.drawPath(path, paint);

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
