/*
 * Builds a roof-tile paint from one color: getPaint shades a tile darker toward both side edges,
 * draws a dark circle centered on the bottom edge, and repeats the tile with a rotated
 * BitmapShader. Tile width is size and height is size times verticalSize, both density-scaled.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternRoofTile1Fill extends BaseFill {

	public PatternRoofTile1Fill(Context context) {
		super(context);
		fillName = "PatternRoofTile1v2Fill";

		isMultiColor = true;

		canSize = true;
		size = 30;
		defaultSize = 30;
		sizeMin = 10;

		canVerticalSize = true;
		verticalSize = 1;
		defaultVerticalSize = 1;
		verticalSizeMin = 0.5f;

		canCommonTransparency = true;

		defaultColors = new int[] {0xffff7f27};
		colors = new int[] {0xffff7f27};

		sampleSize = 16;
		sampleVerticalSize = 1;
		sampleColors = new int[] {0xffa0a0a0};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		float pSize = (nextDrawMode == DrawMode.SAMPLE ? sampleSize : size) * BaseFill.density;
		float pVerticalSize = nextDrawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
		int[] pColors = nextDrawMode == DrawMode.SAMPLE ? sampleColors : colors;
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		float w, h;

		w = pSize;
		h = pVerticalSize * pSize;
		if (h < BaseFill.density) h = (int)BaseFill.density;

		Bitmap bitmap = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
		BaseFill.canvas.setBitmap(bitmap);

		BaseFill.canvas.drawColor(pColors[0]);

		// The shade keeps the alpha and takes 30 percent of each channel, e.g. 200 becomes 60.
		int col1 = Color.argb(Color.alpha(pColors[0]),
				(int)(Color.red(pColors[0]) * 0.3f),
				(int)(Color.green(pColors[0]) * 0.3f),
				(int)(Color.blue(pColors[0]) * 0.3f));

		Paint patternPaint = new Paint(basePaint);
		// SRC makes the gradient strips and circle overwrite the base fill instead of blending
		// with it.
		patternPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        int[] cols = new int[] {pColors[0], col1};
        // The left strip covers the outer 20 percent, running from the base color at 0.2w to the
        // shade at x 0; the right strip mirrors it from 0.8w to w.
        patternPaint.setShader(new LinearGradient(w * 0.2f, 0, 0, 0, cols, null, Shader.TileMode.CLAMP));
		BaseFill.canvas.drawRect(0, 0, w * 0.2f, h, patternPaint);

		patternPaint.setShader(new LinearGradient(w * 0.8f, 0, w, 0, cols, null, Shader.TileMode.CLAMP));
		BaseFill.canvas.drawRect(w * 0.8f, 0, w, h, patternPaint);

		Paint circlePaint = new Paint(BaseFill.linePaint);
		circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		circlePaint.setColor(col1);
		circlePaint.setStrokeWidth(w * 0.1f);

		Path circlePath = new Path();
		// Radius is half the width and the center is (w/2, h), so only the upper half falls inside
		// the tile; with size 30 and density 2 the tile is 60 px wide, the radius 30 and the
		// stroke 6.
		circlePath.addCircle(0, 0, w * 0.5f, Path.Direction.CW);

		BaseFill.canvas.save();
		BaseFill.canvas.translate(w * 0.5f, h);
		BaseFill.canvas.drawPath(circlePath, circlePaint);
		BaseFill.canvas.restore();

		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		matrix.setRotate(pAngle, (left + right) * 0.5f, (bottom + top) * 0.5f);
		bitmapShader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(bitmapShader);

		return paint;
	}

}
