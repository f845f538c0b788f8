/*
 * Builds a stepped mesh paint. Tile sizing, the one-density minimum, stroke width and optional
 * blur match the other line-mesh fills. Two full-width horizontal lines sit at one and three
 * quarters of the height. They are joined by vertical segments that alternate between x at one
 * quarter and x at three quarters. The tile is repeated by a BitmapShader and rotated through the
 * inherited matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class LineMesh4Fill extends LineMeshPattern {
	public LineMesh4Fill(Context context) {
		super(context);
		patternName = "LineMesh4Fill";
	}

	@Override
	public final Paint createPaint(float left, float top, float width, float height, RenderMode renderMode) {
		float d = (renderMode == RenderMode.SAMPLE) ? sampleSize : size;
		d = density * d;
		float w = (renderMode == RenderMode.SAMPLE) ? sampleScale : scale;
		w = density * w;
		float bl = (renderMode == RenderMode.SAMPLE) ? sampleTransform : transform;
		bl = density * bl;
		// Sample renders always use blur style 0.
		int mode = (renderMode == RenderMode.SAMPLE) ? 0 : this.mode;
		float widthRatio = (renderMode == RenderMode.SAMPLE) ? sampleWidth : this.width;
		float heightRatio = (renderMode == RenderMode.SAMPLE) ? sampleHeight : this.height;
		final int strokeColor = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
		final int degrees = (int)((renderMode == RenderMode.SAMPLE) ? 0 : rotation);
		// Each side is truncated to whole pixels and raised to density when smaller, so the bitmap
		// is never zero-sized.
		int w2 = (int)(d * widthRatio);
		if (w2 < density) {
			w2 = (int)density;
		}
		int h2 = (int)(d * heightRatio);
		if (h2 < density) {
			h2 = (int)density;
		}
		Bitmap bitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		final Paint paint = new Paint(strokePaint);
		paint.setStrokeWidth(w);
		paint.setColor(strokeColor);
		// The blur is applied only for a positive amount; its radius is stroke width times bl over
		// 100.
		if (bl > 0) {
			paint.setMaskFilter(new BlurMaskFilter(w * bl / 100f, getBlurStyle(mode)));
		}
		// For a 40 by 40 tile the horizontals lie at y = 10 and y = 30, and the verticals at x =
		// 10 (0 to 10 and 30 to 40) and x = 30 (10 to 30).
		canvas.drawLine(0, h2 * 0.25f, w2, h2 * 0.25f, paint);
		canvas.drawLine(0, h2 * 0.75f, w2, h2 * 0.75f, paint);
		// This segment and the one from three quarters down to the bottom share x at one quarter,
		// so stacked tiles join them into one vertical line across the tile boundary.
		canvas.drawLine(w2 * 0.25f, 0, w2 * 0.25f, h2 * 0.25f, paint);
		// The middle connector is offset to x at three quarters, so successive rungs alternate
		// sides like brickwork.
		canvas.drawLine(w2 * 0.75f, h2 * 0.25f, w2 * 0.75f, h2 * 0.75f, paint);
		canvas.drawLine(w2 * 0.25f, h2 * 0.75f, w2 * 0.25f, h2, paint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		Paint paint2 = new Paint(fillPaint);
		paint2.setShader(shader);
		return paint2;
	}
}
