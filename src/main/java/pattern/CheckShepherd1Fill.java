/*
 * Builds a repeating striped-tile paint from one color. A square bitmap of side size times density
 * gets ten parallel diagonal strokes. Its lower-left and upper-right quarters are then cleared,
 * and the upper-right quarter is filled solid. The bitmap becomes a repeating BitmapShader whose
 * local matrix is set by MatrixHelper.setRotate. The inherited canvas and matrix are reused, so
 * each call points the canvas at a new bitmap and overwrites the matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class CheckShepherd1Fill extends PatternBase {
	public CheckShepherd1Fill(Context context) {
		super(context);
		patternName = "CheckShepherd1Fill";
		shadowEnabled = true;
		size = defaultSize = 30;
		defaultColors = new int[] { -16777216 };
		colors = new int[] { -16777216 };
		sampleColors = new int[] { -16777216 };
	}

	@Override
	public final Paint createPaint(
			float left, float top, float width, float height, RenderMode renderMode)
	{
		// Tile side in pixels: sample renders use sampleSize, others size, both times density, so
		// size 30 at density 2 gives a 60 px tile.
		float d = ((renderMode == RenderMode.SAMPLE) ? sampleSize : size) * density;
		final int color = (renderMode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
		// Sample previews are drawn unrotated; only the full render uses the rotation setting.
		final int degrees = (int)((renderMode == RenderMode.SAMPLE) ? 0 : rotation);
		Bitmap bitmap = Bitmap.createBitmap((int)d, (int)d, Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = canvas;
		bmpCanvas.setBitmap(bitmap);
		final Paint fPaint = new Paint(fillPaint);
		fPaint.setColor(color);
		final Paint sPaint = new Paint(strokePaint);
		sPaint.setColor(color);
		// Stroke width scales with the tile at 7% of its side, about 4.2 px for a 60 px tile.
		sPaint.setStrokeWidth(d * 0.07f);
		int n;
		float p;
		// Each stroke runs from (p, 0) on the top edge to (0, p) on the left edge, with p = 0.1d,
		// 0.3d, ... 1.9d. For d = 60 that is 6, 18, ... 114. Strokes with p above d are clipped by
		// the bitmap, so the stripes cover the whole tile evenly.
		for (n = 0; n < 10; n++) {
			p = d * 0.1f + n * 0.2f * d;
			bmpCanvas.drawLine(p, 0, 0, p, sPaint);
		}
		// clear the lower-left and upper-right quarters, then fill the upper-right one
		bmpCanvas.drawRect(0, d * 0.5f, d * 0.5f, d, clearPaint);
		bmpCanvas.drawRect(d * 0.5f, 0, d, d * 0.5f, clearPaint);
		bmpCanvas.drawRect(d * 0.5f, 0, d, d * 0.5f, fPaint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		final Paint paint = new Paint(fillPaint);
		paint.setShader(shader);
		return paint;
	}
}
