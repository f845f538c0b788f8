/*
 * Builds a square tile bitmap of side size times density and fills part of it in one color: a
 * solid top-left quarter plus four slanted polygons. It then wraps the tile in a repeating
 * BitmapShader on a copy of fillPaint. createPaint writes into the inherited canvas, path and
 * matrix objects, so each call points the canvas at a new bitmap and resets the path before every
 * shape.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

final public class CheckHoundsPattern extends PatternBase
{
	public CheckHoundsPattern(Context c)
	{
		super(c);
		patternName = "CheckHoundsT1Fill";

		shadowEnabled = true;
		size = defaultSize = 30.0f;
		int[] c0 = new int[1];
		c0[0] = 0xff000000;
		defaultColors = c0;
		colors = c0.clone();

		int[] sc = new int[1];
		sampleColors = sc;
		sc[0] = 0xff000000;
	}

	@Override
	public final Paint createPaint(float x1, float y1, float x2, float y2, RenderMode mode)
	{
		// SAMPLE mode uses the preview size and color instead of the user settings. With size 30
		// and density 2, s is 60, giving a 60x60 tile.
		float s = (mode == RenderMode.SAMPLE ? sampleSize : size) * density;
		int color = (mode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
		// The int cast drops any fractional rotation, and sample previews are never rotated.
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);

		// Create a pattern image.
		Bitmap bmp = Bitmap.createBitmap((int)s, (int)s, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		Paint p = new Paint(fillPaint);
		p.setColor(color);
		canvas.drawRect(0.0f, 0.0f, s * 0.5f, s * 0.5f, p);
		path.reset();
		// Each shape resets the shared path before drawing. With s 60, this first triangle has
		// corners (30,0), (30,15) and (45,0).
		path.moveTo(s * 0.5f, 0.0f);
		path.lineTo(s * 0.5f, s * 0.25f);
		path.lineTo(s * 0.75f, 0.0f);
		path.lineTo(s * 0.5f, 0.0f);
		canvas.drawPath(path, p);
		path.reset();
		path.moveTo(s, 0.0f);
		path.lineTo(s * 0.5f, s * 0.5f);
		path.lineTo(s * 0.75f, s * 0.5f);
		path.lineTo(s, s * 0.25f);
		path.lineTo(s, 0.0f);
		canvas.drawPath(path, p);
		path.reset();
		path.moveTo(0.0f, s * 0.75f);
		path.lineTo(0.0f, s);
		path.lineTo(s * 0.5f, s * 0.5f);
		path.lineTo(s * 0.25f, s * 0.5f);
		path.lineTo(0.0f, s * 0.75f);
		canvas.drawPath(path, p);
		path.reset();
		path.moveTo(s * 0.25f, s);
		path.lineTo(s * 0.5f, s * 0.75f);
		path.lineTo(s * 0.5f, s);
		path.lineTo(s * 0.25f, s);
		canvas.drawPath(path, p);

		// Create a shader object.
		Shader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT,
			Shader.TileMode.REPEAT);
		// The shared matrix is filled from the adjusted rotation, using the horizontal midpoint of
		// x1..x2, and then becomes the shader's local matrix.
		MatrixHelper.setRotate(y1, y2, 0.5f, matrix,
			adjustRotation(angleUnit, r, x1, y1, x2, y2), (x1 + x2) * 0.5f);
		shader.setLocalMatrix(matrix);
		
		// Create a paint object.
		Paint paint = new Paint(fillPaint);
		paint.setShader(shader);
		
		return paint;
	}
}
