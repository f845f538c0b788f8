/*
 * Builds a repeating paint from one mask shape. createPaint cuts the shape into an ALPHA_8 bitmap
 * and stamps it in color at 0° and 180° onto a tile. It then draws the shape at 90° and 270° with
 * clearPaint and returns a fillPaint copy with a REPEAT BitmapShader rotated about the stroke
 * bounds. The shared canvas and matrix are retargeted and overwritten along the way.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * 分銅つなぎ
 *
 */
public final class WeightConnectFill extends PatternBase {

	public WeightConnectFill(Context context) {
		super(context);

		patternName = "JpWeightConnect1Fill";
		shadowEnabled = true;

		size = 30f;
		defaultSize = 30f;

		defaultColors = new int[] { 0xFFFF7FBF };
		colors = new int[] { 0xFFFF7FBF };

		sampleColors = new int[] { 0xFF505050 };
	}

	@Override
	public final Paint createPaint(float strokeLeft, float strokeTop, float strokeRight, float strokeBottom, RenderMode renderMode) {

		// The tile side is truncated to whole pixels after density, so both bitmaps share one
		// integer size: 30 at density 1 gives 30×30.
		int itemSize = (int) ((renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density);
		int itemColor = renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0];
		float itemRotation = (int) (renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

		Bitmap fillBitmap = Bitmap.createBitmap(itemSize, itemSize, Bitmap.Config.ARGB_8888);
		Bitmap maskBitmap = Bitmap.createBitmap(itemSize, itemSize, Bitmap.Config.ALPHA_8);

		canvas.setBitmap(maskBitmap);

		Paint bitmapPaint = new Paint(fillPaint);
		bitmapPaint.setColor(Color.WHITE);
		// A disc of radius size/2 centered on the bottom edge's midpoint leaves its upper half in
		// the bitmap. The DST_OUT disc centered on the left edge's midpoint then erases the
		// overlap, leaving a half-disc with a bite out of its left side.
		canvas.drawCircle(itemSize * .5f, itemSize, itemSize * .5f, bitmapPaint);
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawCircle(0, itemSize * .5f, itemSize * .5f, bitmapPaint);

		canvas.setBitmap(fillBitmap);

		// Drawing an ALPHA_8 bitmap paints the paint's color through the mask's alpha. Clearing
		// the transfer mode and setting itemColor therefore turns the mask into a colored shape.
		bitmapPaint.setXfermode(null);
		bitmapPaint.setColor(itemColor);

		// 0
		matrix.setRotate(0);
		canvas.drawBitmap(maskBitmap, matrix, bitmapPaint);
		// 180
		matrix.setRotate(180, itemSize * .5f, itemSize * .5f);
		canvas.drawBitmap(maskBitmap, matrix, bitmapPaint);
		// 90
		matrix.setRotate(90, itemSize * .5f, itemSize * .5f);
		canvas.drawBitmap(maskBitmap, matrix, clearPaint);
		// 270
		matrix.setRotate(270, itemSize * .5f, itemSize * .5f);
		canvas.drawBitmap(maskBitmap, matrix, clearPaint);

		Shader shader = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// 角度
		float degrees = adjustRotation(angleUnit, itemRotation, strokeLeft, strokeTop, strokeRight, strokeBottom);
		MatrixHelper.setRotate(strokeTop, strokeBottom, .5f, matrix, degrees, (strokeLeft + strokeRight) * .5f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(fillPaint);
		paint.setShader(shader);

		return paint;
	}
}
