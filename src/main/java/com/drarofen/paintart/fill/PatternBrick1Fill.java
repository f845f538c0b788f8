/*
 * Builds a brick-wall paint: getPaint paints one tile on the shared BaseFill.canvas holding a full
 * brick row and a half-offset row over a mortar background, then repeats it with a rotated
 * BitmapShader. Brick size is size times the horizontal and vertical factors, the gap is size
 * times interval, and the blur radius setting is reused as a corner rounding percentage.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class PatternBrick1Fill extends PatternTile1Fill {

	public PatternBrick1Fill(Context context) {
		super(context);
		fillName = "PatternBrick1v2Fill";

		canSize = true;
		size = 30;
		defaultSize = 30;
		sizeMin = 10;

		horizontalSize = 1;
		defaultHorizontalSize = 1;

		verticalSize = 0.5f;
		defaultVerticalSize = 0.5f;

		canBlurRadius = true;
		blurRadius = 30;
		defaultBlurRadius = 30;

		lblBlurRadius = context.getString(R.string.label_corner_round_rate);

		canCommonTransparency = true;

		defaultColors = new int[] {0xffed1c24, 0xffb0b0b0};
		colors = new int[] {0xffed1c24, 0xffb0b0b0};

		sampleSize = 16;
		sampleHorizontalSize = 1;
		sampleVerticalSize = 0.5f;
		sampleInterval = 0.1f;
		sampleBlurRadius = 30;
		sampleColors = new int[] {0xffe0e0e0, 0xffa0a0a0};
	}

	@Override
	protected Paint getPaint(float left, float bottom, float right, float top, DrawMode nextDrawMode) {
		float pSize = (nextDrawMode == DrawMode.SAMPLE ? sampleSize : size) * BaseFill.density;
		float pHorizontalSize = nextDrawMode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
		float pVerticalSize = nextDrawMode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
		float pInterval = nextDrawMode == DrawMode.SAMPLE ? sampleInterval : interval;
		int pBlurRadius = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius);
		int[] pColors = nextDrawMode == DrawMode.SAMPLE ? sampleColors : colors;
		int pAngle = (int)(nextDrawMode == DrawMode.SAMPLE ? sampleAngle : angle);

		int w, h, o;

		w = (int)(pHorizontalSize * pSize);
		if (w < BaseFill.density) w = (int)BaseFill.density;
		h = (int)(pVerticalSize * pSize);
		if (h < BaseFill.density) h = (int)BaseFill.density;
		// Interval is a fraction of size, so it is not scaled by density again; sample size 16 and
		// interval 0.1 at density 2 give w 32, h 16 and a gap of (int)3.2 = 3 px.
		o = (int)(pSize * pInterval);

		// One horizontal period is a brick plus its gap; the height holds two rows, each with its
		// gap above it.
		Bitmap bitmap = Bitmap.createBitmap(w + o, h * 2 + o * 2, Bitmap.Config.ARGB_8888);
		BaseFill.canvas.setBitmap(bitmap);

		Paint patternPaint = new Paint(basePaint);
		// The mortar color fills the whole tile first; SRC then makes bricks replace it rather
		// than blend, which matters when colors are translucent.
		patternPaint.setColor(pColors[1]);
		BaseFill.canvas.drawPaint(patternPaint);
		patternPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		patternPaint.setColor(pColors[0]);

		BaseFill.path.reset();
		if (pBlurRadius == 0) {
			BaseFill.path.addRect(0, 0, w, h, Path.Direction.CW);

		} else {
			// Corner radius is a percentage of half the shorter side, e.g. 60 by 30 with rate 30
			// gives 4.5; at 100 the short ends are fully round and the straight lineTo segments
			// are skipped once r reaches half a side.
			float r = Math.min(w, h) * 0.5f * pBlurRadius / 100;
			BaseFill.path.moveTo(0, r);
			BaseFill.path.quadTo(0, 0, r, 0);
			if (r < w * 0.5f) {
				BaseFill.path.lineTo(w - r, 0);
			}
			BaseFill.path.quadTo(w, 0, w, r);
			if (r < h * 0.5f) {
				BaseFill.path.lineTo(w, h - r);
			}
			BaseFill.path.quadTo(w, h, w - r, h);
			if (r < w * 0.5f) {
				BaseFill.path.lineTo(r, h);
			}
			BaseFill.path.quadTo(0, h, 0, h - r);
			if (r < h * 0.5f) {
				BaseFill.path.lineTo(0, r);
			}
		}

		BaseFill.canvas.save();
		BaseFill.canvas.translate(0, o);
		BaseFill.canvas.drawPath(BaseFill.path, patternPaint);
		// The second row starts half a period left and one brick plus gap lower; this brick and
		// the next, one period right, are cut by the tile edges and join across them when tiled.
		BaseFill.canvas.translate(- w * 0.5f - o * 0.5f, h + o);
		BaseFill.canvas.drawPath(BaseFill.path, patternPaint);
		BaseFill.canvas.translate(w + o, 0);
		BaseFill.canvas.drawPath(BaseFill.path, patternPaint);
		BaseFill.canvas.restore();

		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		matrix.setRotate(pAngle, (left + right) * 0.5f, (bottom + top) * 0.5f);
		bitmapShader.setLocalMatrix(matrix);

		Paint paint = new Paint(basePaint);
		paint.setShader(bitmapShader);

		return paint;
	}

}
