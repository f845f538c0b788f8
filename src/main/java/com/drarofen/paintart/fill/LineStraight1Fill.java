/*
 * Builds a paint that fills a shape with parallel straight lines. getPaint draws one horizontal
 * line across a small tile on the shared BaseFill.canvas, wraps the tile in a BitmapShader and
 * rotates it about the center of the given bounds. The constructor sets the adjustable ranges and
 * the fixed sample values used when drawMode is SAMPLE.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class LineStraight1Fill extends BaseFill {

	public LineStraight1Fill(Context context) {
		super(context);
		fillName = "LineStraight1Fill";

		canStrokeWidth = true;
		strokeWidth = 2;
		defaultStrokeWidth = 2;
		strokeWidthMax = 20;
		strokeWidthMin = 0.1f;
		strokeWidthUnit = 0.1f;
		lblUnitStrokeWidth = "";

		canInterval = true;
		interval = 20;
		defaultInterval = 20;
		intervalMin = 1;
		intervalMax = 100;
		intervalUnit = 1;
		lblUnitInterval = "";

		canBlurRadius = true;
		canBlurType = true;

		defaultColors = new int[] {Color.BLACK};
		colors = new int[] {Color.BLACK};

		sampleStrokeWidth = 2;
		sampleInterval = 10;
		sampleColors = new int[] {Color.BLACK};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode drawMode) {
		// Every length is scaled by BaseFill.density, and SAMPLE mode swaps in the sample* values
		// so a preview ignores the user's settings.
		float pStrokeWidth = (drawMode == DrawMode.SAMPLE ? sampleStrokeWidth: strokeWidth) * BaseFill.density;
		float pInterval = (drawMode == DrawMode.SAMPLE ? sampleInterval : interval) * BaseFill.density;
		float pBlurRadius = (drawMode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius) * BaseFill.density;
		int pBlurType = drawMode == DrawMode.SAMPLE ? defaultBlurType : blurType;
		int pColor = drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
		int pAngle = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		// The tile is 10 density units wide and one interval tall, so lines repeat every interval;
		// with density 2 and interval 20 the bitmap is 20 by 40 pixels and the line sits at y 20.
		float w = 10 * BaseFill.density;
		float h = pInterval;

		Bitmap bitmap = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
		BaseFill.canvas.setBitmap(bitmap);

		Paint patternPaint = new Paint(BaseFill.linePaint);
		patternPaint.setStrokeWidth(pStrokeWidth);
		patternPaint.setColor(pColor);

		// Blur sigma is the stroke width times the blur radius over 100, e.g. a 4 px stroke with
		// radius 50 gives 4 * 50 / 100 = 2.
		if (pBlurRadius > 0) {
			patternPaint.setMaskFilter(new BlurMaskFilter(pStrokeWidth * pBlurRadius / 100, getPaintBlurType(pBlurType)));
		}

		BaseFill.canvas.drawLine(0, h * 0.5f, w, h * 0.5f, patternPaint);

		// CLAMP stretches the tile's edge columns sideways so the line runs unbroken across any
		// width, while REPEAT stacks the tile vertically.
		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);

		matrix.setRotate(pAngle, (left + right) * 0.5f, (bottom + top) * 0.5f);
		bitmapShader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(bitmapShader);

		return paint;
	}

}
