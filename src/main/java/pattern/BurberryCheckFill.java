/*
 * Builds a repeating plaid paint. createPaint paints one tile on the shared canvas into a new
 * bitmap, then returns a fresh fillPaint copy carrying a REPEAT BitmapShader rotated about the
 * stroke bounds. The tile has a plain color 0 field on its left and top 62.5%, plus a thin center
 * line each way. The remaining strip holds five bands each way, alternating between mixes with
 * colors 1 and 2. Later passes repaint every crossing of lines and bands with its own mix, so
 * drawing order decides the final pixels.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class BurberryCheckFill extends PatternBase {

	public BurberryCheckFill(Context context) {
		super(context);

		patternName = "CheckBurberry1Fill";
		alternatingEnabled = true;
		shadowEnabled = true;

		size = 60f;
		defaultSize = 60f;
		sizeMin = 10f;
		sizeMax = 200f;

		defaultColors = new int[] { 0xFFEFE4B0, 0xFF303030, 0xFFFFFFFF, 0xFFFF7F27 };
		colors = new int[] { 0xFFEFE4B0, 0xFF303030, 0xFFFFFFFF, 0xFFFF7F27 };

		sampleSize = 42f;

		sampleColors = new int[] { 0xFFE0E0E0, 0xFF303030, 0xFFFFFFFF, 0xFF909090 };
	}

	@Override
	public final Paint createPaint(float strokeLeft, float strokeTop, float strokeRight, float strokeBottom, RenderMode renderMode) {

		float itemSize = (renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density;
		int[] itemColors = renderMode == RenderMode.SAMPLE ? sampleColors : colors;
		float itemRotation = (int) (renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

		// The tile is 20% taller than wide, so size 60 at density 1 gives a 60×72 bitmap.
		float tile = itemSize * 1.2f;

		Bitmap bitmap = Bitmap.createBitmap((int) itemSize, (int) tile, Bitmap.Config.ARGB_8888);

		canvas.setBitmap(bitmap);

		canvas.drawColor(itemColors[0]);

		// w and h bound the plain field, and the leftover strip is cut into five equal bands, each
		// w2 wide and h2 tall. At 60×72 that gives w 37.5, h 45, w2 4.5 and h2 5.4.
		float w = itemSize * .625f;
		float h = tile * .625f;
		float w2 = (itemSize - w) / 5f;
		float h2 = (tile - h) / 5f;

		Paint paint = new Paint(strokePaint);
		// BUTT caps stop each stroke exactly at its end points, so the short crossing segments
		// below cover one cell without spilling half a stroke width into the next. SRC makes each
		// later stroke replace what lies under it.
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// ---------------------------------------------------------------------

		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[0], itemColors[3] }));
		// Both thin center lines use width h2/2, which is 2.7 at 60×72, and this includes the
		// vertical one.
		paint.setStrokeWidth(h2 * .5f);
		canvas.drawLine(w * .5f, 0, w * .5f, tile, paint);
		canvas.drawLine(0, h * .5f, itemSize, h * .5f, paint);

		paint.setColor(itemColors[3]);
		// A segment h2/2 long and h2/2 wide puts a square of pure color 3 where the two thin lines
		// cross: about 2.7 px at (18.75, 22.5).
		canvas.drawLine(w * .5f - h2 * .25f, h * .5f, w * .5f + h2 * .25f, h * .5f, paint);

		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[0], itemColors[1] }));
		paint.setStrokeWidth(w2);
		// Bands 0, 2 and 4 are centered w2·0.5, 2.5 and 4.5 past w. Bands 1 and 3 below use 1.5
		// and 3.5, so the five bands fill the strip edge to edge.
		canvas.drawLine(w + w2 * .5f, 0, w + w2 * .5f, tile, paint);
		canvas.drawLine(w + w2 * 2.5f, 0, w + w2 * 2.5f, tile, paint);
		canvas.drawLine(w + w2 * 4.5f, 0, w + w2 * 4.5f, tile, paint);

		paint.setStrokeWidth(h2);
		canvas.drawLine(0, h + h2 * .5f, itemSize, h + h2 * .5f, paint);
		canvas.drawLine(0, h + h2 * 2.5f, itemSize, h + h2 * 2.5f, paint);
		canvas.drawLine(0, h + h2 * 4.5f, itemSize, h + h2 * 4.5f, paint);

		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[0], itemColors[2] }));
		paint.setStrokeWidth(w2);
		canvas.drawLine(w2 * 1.5f + w, 0, w2 * 1.5f + w, tile, paint);
		canvas.drawLine(w2 * 3.5f + w, 0, w2 * 3.5f + w, tile, paint);

		paint.setStrokeWidth(h2);
		canvas.drawLine(0, h2 * 1.5f + h, itemSize, h2 * 1.5f + h, paint);
		canvas.drawLine(0, h2 * 3.5f + h, itemSize, h2 * 3.5f + h, paint);

		// ---------------------------------------------------------------------

		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[3], itemColors[1] }));
		paint.setStrokeWidth(w2);
		// Where the horizontal thin line crosses each vertical band, a vertical segment h2/2 long
		// and w2 wide repaints that spot. Its color is color 3 mixed with color 1 for bands 0, 2
		// and 4, and with color 2 for bands 1 and 3.
		canvas.drawLine(w2 * .5f + w, h * .5f - h2 * .25f, w2 * .5f + w, h * .5f - h2 * .25f + h2 * .5f, paint);
		canvas.drawLine(w2 * 2.5f + w, h * .5f - h2 * .25f, w2 * 2.5f + w, h * .5f - h2 * .25f + h2 * .5f, paint);
		canvas.drawLine(w2 * 4.5f + w, h * .5f - h2 * .25f, w2 * 4.5f + w, h * .5f - h2 * .25f + h2 * .5f, paint);

		paint.setStrokeWidth(h2);
		// The same is done where the vertical thin line crosses the horizontal bands, here with
		// width h2 and length h2/2.
		canvas.drawLine(w * .5f - h2 * .25f, h2 * .5f + h, w * .5f - h2 * .25f + h2 * .5f, h2 * .5f + h, paint);
		canvas.drawLine(w * .5f - h2 * .25f, h2 * 2.5f + h, w * .5f - h2 * .25f + h2 * .5f, h2 * 2.5f + h, paint);
		canvas.drawLine(w * .5f - h2 * .25f, h2 * 4.5f + h, w * .5f - h2 * .25f + h2 * .5f, h2 * 4.5f + h, paint);

		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[3], itemColors[2] }));
		paint.setStrokeWidth(w2);
		canvas.drawLine(w2 * 1.5f + w, h * .5f - h2 * .25f, w2 * 1.5f + w, h * .5f - h2 * .25f + h2 * .5f, paint);
		canvas.drawLine(w2 * 3.5f + w, h * .5f - h2 * .25f, w2 * 3.5f + w, h * .5f - h2 * .25f + h2 * .5f, paint);

		paint.setStrokeWidth(h2);
		canvas.drawLine(w * .5f - h2 * .25f, h2 * 1.5f + h, w * .5f - h2 * .25f + h2 * .5f, h2 * 1.5f + h, paint);
		canvas.drawLine(w * .5f - h2 * .25f, h2 * 3.5f + h, w * .5f - h2 * .25f + h2 * .5f, h2 * 3.5f + h, paint);

		// ---------------------------------------------------------------------

		// 2色目の格子状
		paint.setColor(itemColors[1]);
		// Width h2 holds for every crossing below, and each segment is w2 long, so each one paints
		// exactly one w2×h2 cell of the band grid.
		paint.setStrokeWidth(h2);
		for (int i = 0; i < 3; i++) {
			// i steps over vertical bands 0, 2 and 4 at x = w + 2i·w2. Their crossings with
			// horizontal bands 0, 2 and 4 become pure color 1.
			canvas.drawLine(w + w2 * 2 * i, h + h2 * .5f, w + w2 * 2 * i + w2, h + h2 * .5f, paint);
			canvas.drawLine(w + w2 * 2 * i, h + h2 * 2.5f, w + w2 * 2 * i + w2, h + h2 * 2.5f, paint);
			canvas.drawLine(w + w2 * 2 * i, h + h2 * 4.5f, w + w2 * 2 * i + w2, h + h2 * 4.5f, paint);
		}

		// 3色目の格子状
		paint.setColor(itemColors[2]);
		for (int i = 0; i < 2; i++) {
			// The extra w2 offset moves to vertical bands 1 and 3, whose crossings with horizontal
			// bands 1 and 3 become pure color 2.
			canvas.drawLine(w + w2 + w2 * 2 * i, h + h2 * 1.5f, w + w2 + w2 * 2 * i + w2, h + h2 * 1.5f, paint);
			canvas.drawLine(w + w2 + w2 * 2 * i, h + h2 * 3.5f, w + w2 + w2 * 2 * i + w2, h + h2 * 3.5f, paint);
		}

		// 2色目＋3色目の格子状
		paint.setColor(PatternUtils.averageColor(new int[] { itemColors[1], itemColors[2] }));
		for (int i = 0; i < 2; i++) {
			// Crossings of an odd band with an even band, in either direction, get the
			// PatternUtils.averageColor mix of colors 1 and 2.
			canvas.drawLine(w + w2 + w2 * 2 * i, h + h2 * .5f, w + w2 + w2 * 2 * i + w2, h + h2 * .5f, paint);
			canvas.drawLine(w + w2 + w2 * 2 * i, h + h2 * 2.5f, w + w2 + w2 * 2 * i + w2, h + h2 * 2.5f, paint);
			canvas.drawLine(w + w2 + w2 * 2 * i, h + h2 * 4.5f, w + w2 + w2 * 2 * i + w2, h + h2 * 4.5f, paint);
		}
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(w + w2 * 2 * i, h + h2 * 1.5f, w + w2 * 2 * i + w2, h + h2 * 1.5f, paint);
			canvas.drawLine(w + w2 * 2 * i, h + h2 * 3.5f, w + w2 * 2 * i + w2, h + h2 * 3.5f, paint);
		}

		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// 角度
		float degrees = adjustRotation(angleUnit, itemRotation, strokeLeft, strokeTop, strokeRight, strokeBottom);
		MatrixHelper.setRotate(strokeTop, strokeBottom, .5f, matrix, degrees, (strokeLeft + strokeRight) * .5f);
		shader.setLocalMatrix(matrix);

		paint = new Paint(fillPaint);
		paint.setShader(shader);

		return paint;
	}
}
