/*
 * Builds a wavy mesh paint. Tile sizing, the minimum of density pixels per side, stroke width and
 * optional blur work as in the other line-mesh fills. Two mirrored curves are traced into the
 * inherited path, each from a top corner to the bottom corner on the same side, bowing inward so
 * that both touch at the tile center. Repeating the tile continues each curve into the tile below.
 * The shader is rotated through the shared matrix. The path is reset first so shapes from earlier
 * calls are not redrawn.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class LineMesh3Fill extends LineMeshPattern {
	public LineMesh3Fill(Context context) {
		super(context);
		patternName = "LineMesh3Fill";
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
		// two mirrored wavy lines down the left and right edges
		path.reset();
		// The left curve is four quadratic segments through (0.25w, 0.25h), the center and (0.25w,
		// 0.75h). For a 40 by 40 tile it passes (10, 10), (20, 20), (10, 30) and ends at (0, 40).
		path.moveTo(0, 0);
		path.quadTo(w2 * 0.05f, h2 * 0.2f, w2 * 0.25f, h2 * 0.25f);
		path.quadTo(w2 * 0.45f, h2 * 0.3f, w2 * 0.5f, h2 * 0.5f);
		path.quadTo(w2 * 0.45f, h2 * 0.7f, w2 * 0.25f, h2 * 0.75f);
		path.quadTo(w2 * 0.05f, h2 * 0.8f, 0, h2);
		// A new subpath starts here so the right curve is not joined by a line to the left curve's
		// end point.
		path.moveTo(w2, 0);
		// Every x is mirrored as w2 minus x, so this curve touches the left one only at the center
		// and both end on corners that line up with the next tile.
		path.quadTo(w2 * 0.95f, h2 * 0.2f, w2 * 0.75f, h2 * 0.25f);
		path.quadTo(w2 * 0.55f, h2 * 0.3f, w2 * 0.5f, h2 * 0.5f);
		path.quadTo(w2 * 0.55f, h2 * 0.7f, w2 * 0.75f, h2 * 0.75f);
		path.quadTo(w2 * 0.95f, h2 * 0.8f, w2, h2);
		canvas.drawPath(path, paint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		Paint paint2 = new Paint(fillPaint);
		paint2.setShader(shader);
		return paint2;
	}
}
