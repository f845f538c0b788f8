/*
 * Builds a diagonal mesh paint. The tile is size times density, scaled separately by width and
 * height ratios, and gets two corner-to-corner lines. The stroke width is scale times density,
 * with an optional blur mask. A repeating BitmapShader turns the crossed diagonals into a diamond
 * lattice, which is rotated through the inherited matrix. The shared canvas is retargeted to a
 * fresh bitmap on every call.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class LineMesh2Fill extends LineMeshPattern {
	public LineMesh2Fill(Context context) {
		super(context);
		patternName = "LineMesh2Fill";
	}

	@Override
	public final Paint createPaint(float left, float top, float width, float height, RenderMode renderMode) {
		float d = (renderMode == RenderMode.SAMPLE) ? sampleSize : size;
		d = density * d;
		float w = (renderMode == RenderMode.SAMPLE) ? sampleScale : scale;
		w = density * w;
		float bl = (renderMode == RenderMode.SAMPLE) ? sampleTransform : transform;
		bl = density * bl;
		// Previews always use blur style 0, whatever the user's mode.
		int mode = (renderMode == RenderMode.SAMPLE) ? 0 : this.mode;
		float widthRatio = (renderMode == RenderMode.SAMPLE) ? sampleWidth : this.width;
		float heightRatio = (renderMode == RenderMode.SAMPLE) ? sampleHeight : this.height;
		final int strokeColor = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
		final int degrees = (int)((renderMode == RenderMode.SAMPLE) ? 0 : rotation);
		// The scaled side is truncated to whole pixels and raised to at least density pixels. This
		// keeps the bitmap from having zero size: d = 60 with ratio 0.01 gives 0, raised to 2 at
		// density 2.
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
		// A blur filter is added only for a positive amount, because BlurMaskFilter needs a
		// positive radius. The radius is w * bl / 100: density 2, scale 3 and transform 10 give w
		// = 6, bl = 20 and radius 1.2.
		if (bl > 0) {
			paint.setMaskFilter(new BlurMaskFilter(w * bl / 100f, getBlurStyle(mode)));
		}
		float x2 = w2;
		float y2 = h2;
		// Both lines end exactly at the tile corners, so neighboring tiles continue them into
		// unbroken diagonals.
		canvas.drawLine(0, 0, x2, y2, paint);
		canvas.drawLine(x2, 0, 0, y2, paint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		Paint paint2 = new Paint(fillPaint);
		paint2.setShader(shader);
		return paint2;
	}
}
