/*
 * Builds a repeating hexagon-line paint. createPaint strokes one hexagon with connector stubs onto
 * a transparent bitmap via the shared canvas and path. It then returns a fillPaint copy with a
 * REPEAT BitmapShader rotated about the stroke bounds. Size sets the hexagon and scale sets the
 * line thickness, while sample mode uses sampleSize, sampleScale, sampleColors and zero rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * 亀甲面
 *
 */
public final class TurtleShellFill extends PatternBase {

	public TurtleShellFill(Context context) {
		super(context);

		patternName = "JpTurtleShell1Fill";
		shadowEnabled = true;

		size = 30f;
		defaultSize = 30f;

		scaleEnabled = true;
		scale = 20f;
		defaultScale = 20f;

		defaultColors = new int[] { 0xFF22B14C };
		colors = new int[] { 0xFF22B14C };

		sampleScale = 20f;

		sampleColors = new int[] { 0xFF909090 };
	}

	@Override
	public final Paint createPaint(float strokeLeft, float strokeTop, float strokeRight, float strokeBottom, RenderMode renderMode) {

		// Size is cut to whole units before density is applied, and rotation and scale are
		// likewise truncated to int.
		float itemSize = (int) (renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density;
		int itemColor = renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0];
		float itemRotation = (int) (renderMode == RenderMode.SAMPLE ? 0 : this.rotation);
		int itemScale = (int) (renderMode == RenderMode.SAMPLE ? sampleScale : this.scale);

		float radius = itemSize * .5f;
		// w = radius / tan 30° = radius·√3 in whole pixels, so the path's width matches the
		// bitmap's. Size 30 at density 1 gives radius 15, w = 25 (from about 25.98) and h = 45.
		float w = (int) (radius / Math.tan(Math.toRadians(30d)));
		// The tile is 1.5·size tall, so size 30 gives a 25×45 bitmap.
		float h = itemSize * 1.5f;

		Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);

		canvas.setBitmap(bitmap);

		Paint innerPaint = new Paint(strokePaint);
		innerPaint.setColor(itemColor);
		// Scale is a percentage of 80% of the tile width: scale 20 with w = 25 gives a stroke of 4.
		float strokeWidth = w * .8f * (float) itemScale / 100f;
		innerPaint.setStrokeWidth(strokeWidth);

		path.reset();
		// A stub runs from the top edge to the hexagon's top corner at size/4. Together with the
		// bottom stub from 1.25·size to 1.5·size, it forms one size/2 connector across the seam
		// between vertically stacked tiles.
		path.moveTo(w * .5f, 0);
		path.lineTo(w * .5f, itemSize * .25f);
		// The hexagon's vertical sides run along x = 0 and x = w, so half of each stroke is
		// clipped. The neighbouring tile's copy of that side supplies the other half.
		path.lineTo(w * 0f, radius);
		path.lineTo(w * 0f, itemSize * 1.0f);
		path.lineTo(w * .5f, itemSize * 1.25f);
		path.lineTo(w * 1f, itemSize * 1.0f);
		path.lineTo(w * 1f, itemSize * .5f);
		path.lineTo(w * .5f, itemSize * .25f);
		path.moveTo(w * .5f, itemSize * 1.5f);
		path.lineTo(w * .5f, itemSize * 1.25f);

		canvas.drawPath(path, innerPaint);

		// Pixels outside the strokes stay transparent, so the fill shows only the lines.
		Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// 角度
		float degrees = adjustRotation(angleUnit, itemRotation, strokeLeft, strokeTop, strokeRight, strokeBottom);
		MatrixHelper.setRotate(strokeTop, strokeBottom, .5f, matrix, degrees, (strokeLeft + strokeRight) * .5f);
		shader.setLocalMatrix(matrix);

		Paint paint = new Paint(fillPaint);
		paint.setShader(shader);

		return paint;
	}
}
