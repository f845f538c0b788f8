/*
 * Builds a repeating dot fill. createPaint draws several copies of one circle into a small bitmap
 * and wraps that bitmap in a repeating BitmapShader on a new Paint. The constructor sets the
 * defaults that createPaint reads. SAMPLE mode swaps in the sample size, scale and color and uses
 * no rotation. Drawing goes through the inherited canvas, path and matrix, so each call overwrites
 * what the previous call left in them, and buildCirclePath must run before the path is transformed
 * and drawn.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * Print Circle Fill Pattern
 */
public class PrintCirclePattern extends PatternBase
{

	/** Constructor */
	public PrintCirclePattern(Context context)
	{
		super(context);

		patternName = "PrintCircle1Fill";
		shadowEnabled = true;

		// size
		size = defaultSize = 30.0f;

		// scale
		scaleEnabled = true;
		scale = defaultScale = 70f; // percent presenting
		scaleMin = 10f;
		lineWidthLabel = context.getString(com.drarofen.paintart.R.string.label_shape_rate);
		percentUnit = "%";

		// color
		randomColorEnabled = true;
		defaultColors = new int[] {0xff00a2e8};
		colors = new int[] {0xff00a2e8};

		// sample
		sampleSize = defaultSize * 0.6f;
		sampleScale = defaultScale;
		sampleColors = new int[] {0xff505050};
	}

	/** create Circle bitmap */
	@Override
	public final Paint createPaint(float x0t, float y0t, float x1t, float y1t, RenderMode mode)
	{
		final float wh = ((mode == RenderMode.SAMPLE) ? sampleSize : size) * density; // 点サイズ(PX)
		// The int cast drops any fractional percent, so 70.9 is used as 70.
		final float scale = (int)((mode == RenderMode.SAMPLE) ? sampleScale : this.scale); // 円の大きさ(%)
		final int color = (mode == RenderMode.SAMPLE) ? sampleColors[0] : colors[0]; // 色
		final int rot = (int)((mode == RenderMode.SAMPLE) ? 0 : rotation); // 回転

		final float hwh = wh * 0.5f;  // サイズの半分
		// This is the gap between a corner of the half-size square and a circle touching its
		// sides. For wh 30, hwh 15 gives 15 − 15·0.7071 ≈ 4.39, so ddRad ≈ 17.57.
		final float insetInner = (float)(hwh - hwh * Math.sin(Math.toRadians(45)));
		final float ddRad = insetInner  * 4f;
		// The tile side is 2·wh − ddRad, about 42.43 for wh 30, and the cast truncates it to 42.
		Bitmap outbmp = Bitmap.createBitmap((int)(wh*2f - ddRad), (int)(wh*2f - ddRad), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(outbmp);

		final Paint fill = new Paint(PatternBase.fillPaint);
		// At 70% with hwh 15, the radius is 10.5.
		final float radius = scale * hwh / 100f; // 円の半径

		// 円のパスを作る
		buildCirclePath(radius);

		final float rad = adjustRotation(angleUnit, rot, x0t, y0t, x1t, y1t);
		// The path is turned by -rad, the opposite of the angle handed to MatrixHelper.setRotate
		// for the shader.
		matrix.setRotate(-rad);
		path.transform(matrix);

		fill.setColor(color);

		canvas.save();
		canvas.translate(hwh,hwh);
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		// For wh 30 this center is at 36.21, which is half a tile (21.21) past the first dot at
		// 15, so the dots sit on a diagonal lattice.
		canvas.translate(wh*1.5f - insetInner*2f , wh*1.5f - insetInner*2f );
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		// The copies at −6.21 and 57.43 lie one tile away from the dots at 36.21 and 15. A dot cut
		// by one edge is therefore completed by the matching part at the opposite edge when the
		// bitmap repeats.
		canvas.translate(wh*1.5f - insetInner*2f , -wh*0.5f + insetInner*2f);
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		canvas.translate(-wh*0.5f + insetInner*2f, wh*1.5f - insetInner*2f );
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		canvas.translate(-wh*0.5f + insetInner*2f, -wh*0.5f + insetInner*2f );
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		canvas.translate(hwh, wh*2.5f- ddRad );
		canvas.drawPath(path, fill);
		canvas.restore();

		canvas.save();
		canvas.translate(wh*2.5f- ddRad , hwh );
		canvas.drawPath(path, fill);
		canvas.restore();

		BitmapShader shader = new BitmapShader(outbmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y0t, y1t, 0.5f,  PatternBase.matrix,
				rad, (x0t + x1t) * 0.5f);
		shader.setLocalMatrix(PatternBase.matrix);

		// A fresh copy of fillPaint carries the shader, so the shared fillPaint itself stays
		// without it.
		Paint paint = new Paint(PatternBase.fillPaint);
		paint.setShader(shader);
		return paint;
	}

	/** build circle path */
	public void buildCirclePath(float radius)
	{
		// Reset clears whatever the shared path held from earlier calls; without it, the circle
		// would be added to the old contours.
		path.reset();
		path.addCircle(0f, 0f, radius,  Path.Direction.CW);
	}

}
