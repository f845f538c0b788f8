/*
 * Draws a grid by repeating a tile that has one vertical and one horizontal stroke through its
 * center. The width and height settings are multiplied by the size in pixels, so they act as cell
 * proportions. Canvas, matrix and paints are inherited, and the spacing control is switched off
 * because cell size comes from these factors instead.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public class LineMeshPattern extends LineStraight1Pattern
{
	public LineMeshPattern(Context c)
	{
		super(c);
		patternName = "LineMesh1Fill";

		shadowEnabled = true;
		size = defaultSize = 30.0f;
		spacingEnabled = false;
		widthEnabled = true;
		heightEnabled = true;

		sampleSize = 14.0f;
	}

	@Override
	public Paint createPaint(float x1, float y1, float x2, float y2, RenderMode mode)
	{
		// Set variables.
		float s0 = (mode == RenderMode.SAMPLE ? sampleSize : size);
		float s = s0 * density;
		float sc = (mode == RenderMode.SAMPLE ? sampleScale : scale) * density;
		float tr = (mode == RenderMode.SAMPLE ? sampleTransform : transform) * density;
		int m = (mode == RenderMode.SAMPLE ? 0 : this.mode);
		float w0 = (mode == RenderMode.SAMPLE ? sampleWidth : width);
		float h0 = (mode == RenderMode.SAMPLE ? sampleHeight : height);
		int color = (mode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);
		
		// Create a pattern image.
		int w1 = (int)(w0 * s);
		// Both sides are clamped to at least (int)density, so a zero or tiny factor still yields a
		// nonzero bitmap, which createBitmap requires.
		if (w1 < density) w1 = (int)density;
		int h1 = (int)(s * h0);
		if (h1 < density) h1 = (int)density;
		Bitmap bmp = Bitmap.createBitmap(w1 , h1, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		Paint p = new Paint(strokePaint);
		p.setStrokeWidth(sc);
		p.setColor(color);
		if (tr > 0.0f) p.setMaskFilter(new BlurMaskFilter(tr * sc / 100.0f,
			getBlurStyle(m)));
		// The strokes lie on the tile's midlines, so neighbouring tiles join them into unbroken
		// rows and columns rather than clipping them at tile edges.
		canvas.drawLine(w1 * 0.5f, 0.0f, w1 * 0.5f, h1, p);
		canvas.drawLine(0.0f, h1 * 0.5f, w1, h1 * 0.5f, p);

		// Create a shader object.
		Shader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT,
			Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y1, y2, 0.5f, matrix,
			adjustRotation(angleUnit, r, x1, y1, x2, y2), (x1 + x2) * 0.5f);
		shader.setLocalMatrix(matrix);
		
		// Create a paint object.
		Paint paint = new Paint(fillPaint);
		paint.setShader(shader);
		
		return paint;
	}

}
