/*
 * Produces a dashed-line fill. A single horizontal dash is drawn into a small bitmap, and a paint
 * repeats that bitmap in both directions and rotates it by the fill angle. Dash length and the gap
 * between dashes set the tile width, and the line interval sets the tile height, so rows of dashes
 * are interval apart. The stroke width, blur and colour are taken from the sample fields in SAMPLE
 * mode and from the user fields otherwise, each length scaled by density.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class LineDotted1Fill extends LineStraight1Fill {

	public LineDotted1Fill(Context context) {
		super(context);
		fillName = "LineDotted1Fill";

		// Horizontal size is the dash length, 1 to 50 before density scaling.
		canHorizontalSize = true;
		horizontalSize = defaultHorizontalSize = 10f;
		horizontalSizeMin = 1f;
		horizontalSizeMax = 50f;
		horizontalSizeUnit = 1.0f;
		lblHorizontalSize = context.getString(R.string.label_dash_length);  // 'Dash length'
		lblUnitHorizontalSize = "";

		// Vertical size is the gap between dashes. Zero is allowed, and it turns the pattern into
		// an unbroken line.
		canVerticalSize = true;
		verticalSize = defaultVerticalSize = 5f;
		verticalSizeMin = 0f;
		verticalSizeMax = 50f;
		verticalSizeUnit = 1.0f;
		lblVerticalSize = context.getString(R.string.label_dash_distance);  // 'Dash distance'
		lblUnitVerticalSize = "";

		canBlurRadius = true;

		canBlurType = true;

		defaultColors = new int[] {0xff000000};
		colors = new int[] {0xff000000};
		sampleStrokeWidth = 2f;
		sampleInterval = 10f;
		sampleHorizontalSize = 7.0f;
		sampleVerticalSize = 7.0f;
		sampleColors = new int[] {0xff000000};
	}

	@Override
	protected Paint getPaint(
		float left,
		float top,
		float right,
		float bottom,
		DrawMode drawMode) {

		// パラメータ
		float pStrokeWidth = (drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;
		float pHorizontalSize = (drawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize) * density;
		float pVerticalSize = (drawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize) * density;
		float pInterval = (drawMode == DrawMode.SAMPLE ? sampleInterval : interval) * density;
		float pBlurRadius = (drawMode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius) * density;
		// SAMPLE mode uses defaultBlurType, since no separate sample blur type field is read here.
		int pBlurType = (drawMode == DrawMode.SAMPLE ? defaultBlurType : blurType);
		int pColor = (drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);
		int pAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// とりあえずサイズ（横長、ただし高さは「横線状のものをセットするのに最低限必要な高さ」）
		float gWidth = pHorizontalSize + pVerticalSize;
		// Example with the sample values at density 2: dash 14 plus gap 14 gives a 28-pixel-wide
		// tile, and interval 20 gives the height.
		float gHeight = pInterval;
		int width = (int)(gWidth);
		int height = (int)(gHeight);

		// 本番用ビットマップ作成
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// ペイント設定
		Paint paint = new Paint(linePaint);
		// BUTT caps keep the drawn length equal to the dash. Round or square caps would add half a
		// stroke width at each end and shrink the gap.
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(pStrokeWidth);
		paint.setColor(pColor);

		if(pBlurRadius > 0f) {
			// The blur radius is a percentage of the stroke width. Example: stroke 4 px and
			// pBlurRadius 100 give a blur of 4 px.
			paint.setMaskFilter(new BlurMaskFilter(pStrokeWidth * pBlurRadius / 100f, getPaintBlurType(pBlurType)));
		}

		// 描画位置
		float iX1 = pVerticalSize * 0.5f;
		// Half the gap sits at each end of the tile. With the example numbers the dash runs from x
		// 7 to 21 at y 10, so adjacent tiles meet with a full 14-pixel gap between dashes.
		float iY = pInterval * 0.5f;
		float iX2 = gWidth - iX1;

		canvas.drawLine(iX1, iY, iX2, iY, paint);

		// 本番
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		matrix.setRotate(pAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
		shader.setLocalMatrix(matrix);

		Paint paint2 = new Paint(basePaint);
		paint2.setShader(shader);
		return paint2;
	}
}
