/*
 * Builds a repeating argyle paint. createPaint draws one tile into a new bitmap using the shared
 * canvas, path and matrix fields. It then wraps the bitmap in a REPEAT BitmapShader rotated about
 * the stroke bounds and returns it on a fresh copy of fillPaint. The tile is a color 2 background,
 * four quarter-size diamonds in colors 0 and 1, and a thin grid in color 3. Sample mode uses
 * sampleSize, sampleColors and zero rotation instead of the user's settings.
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

public final class ArgyleCheckFill extends PatternBase {

	public ArgyleCheckFill(Context context) {
		super(context);

		patternName = "CheckArgyle1Fill";
		alternatingEnabled = true;
		shadowEnabled = true;

		size = 60f;
		defaultSize = 60f;
		sizeMin = 10f;
		sizeMax = 200f;

		randomColorEnabled = true;

		defaultColors = new int[] { 0xFF99D9EA, 0xFFFFFFFF, 0xFFFFC1E0, 0xFF00A2E8 };
		colors = new int[] { 0xFF99D9EA, 0xFFFFFFFF, 0xFFFFC1E0, 0xFF00A2E8 };

		sampleSize = 42f;

		sampleColors = new int[] { 0xFFA0A0A0, 0xFFFFFFFF, 0xFFD0D0D0, 0xFF707070 };
	}

	@Override
	public final Paint createPaint(float strokeLeft, float strokeTop, float strokeRight, float strokeBottom, RenderMode renderMode) {

		float itemSize = (renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density;
		int[] itemColors = renderMode == RenderMode.SAMPLE ? sampleColors : colors;
		// Rotation is cast through int, so fractional degrees are dropped before adjustRotation
		// sees them.
		float itemRotation = (int) (renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

		// Tile height is itemSize·tan 60° = itemSize·√3, so the corner-to-corner diagonals rise at
		// 60°. Size 60 at density 1 gives about 103.92, which is cut to a 60×103 bitmap.
		float tile = (float) (itemSize * Math.tan(Math.toRadians(60)));

		Bitmap bitmap = Bitmap.createBitmap((int) (itemSize), (int) (tile), Bitmap.Config.ARGB_8888);

		canvas.setBitmap(bitmap);

		canvas.drawColor(itemColors[2]);

		Paint paint = new Paint(fillPaint);
		// SRC replaces pixels instead of blending, so a translucent diamond color shows as-is
		// rather than mixing with the color 2 background.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// The first diamond fills the top-left quarter with its corners on that quarter's edge
		// midpoints, about (15,0), (0,26), (15,52) and (30,26) for a 60-wide tile.
		path.reset();
		path.moveTo(itemSize * .25f, 0);
		path.lineTo(0, tile * .25f);
		path.lineTo(itemSize * .25f, tile * .5f);
		path.lineTo(itemSize * .5f, tile * .25f);
		path.lineTo(itemSize * .25f, 0);

		paint.setColor(itemColors[0]);
		canvas.drawPath(path, paint);

		// path.transform moves the path itself, and setTranslate replaces the matrix each time, so
		// the offsets add up. The diamond goes to the bottom-right quarter, then bottom-left, then
		// top-right, and reordering these steps would swap where colors 0 and 1 land.
		matrix.setTranslate(itemSize * .5f, tile * .5f);
		path.transform(matrix);
		canvas.drawPath(path, paint);

		paint.setColor(itemColors[1]);
		matrix.setTranslate(-itemSize * .5f, 0);
		path.transform(matrix);
		canvas.drawPath(path, paint);

		matrix.setTranslate(itemSize * .5f, -tile * .5f);
		path.transform(matrix);
		canvas.drawPath(path, paint);

		Paint gridPaint = new Paint(strokePaint);
		// The grid stroke is 2% of the tile width, 1.2 px at 60. Being copied from strokePaint, it
		// blends normally over the diamonds.
		float t = .02f * itemSize;
		gridPaint.setStrokeWidth(t);
		gridPaint.setColor(itemColors[3]);

		// Both diagonals and the diamond through the edge midpoints end on the tile's corners and
		// edge midpoints.
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(itemSize, tile);

		path.moveTo(itemSize, 0);
		path.lineTo(0, tile);

		path.moveTo(itemSize * .5f, 0);
		path.lineTo(0, tile * .5f);
		path.lineTo(itemSize * .5f, tile);
		path.lineTo(itemSize, tile * .5f);
		path.lineTo(itemSize * .5f, 0);

		canvas.drawPath(path, gridPaint);

		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// 角度
		float degrees = adjustRotation(angleUnit, itemRotation, strokeLeft, strokeTop, strokeRight, strokeBottom);
		MatrixHelper.setRotate(strokeTop, strokeBottom, .5f, matrix, degrees, (strokeLeft + strokeRight) * .5f);
		shader.setLocalMatrix(matrix);

		// A new paint from fillPaint carries the shader without the SRC transfer mode that was set
		// on the drawing paint.
		paint = new Paint(fillPaint);
		paint.setShader(shader);

		return paint;
	}
}
