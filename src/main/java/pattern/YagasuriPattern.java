/*
 * Draws a tile of slanted polygons and rectangles into a sz by h bitmap and repeats it with a
 * BitmapShader. The tile has two columns, the right one offset by half the tile height. The height
 * setting is a multiple of the size (0.5 to 5, default 1.5), so tile proportions hold as size
 * changes. The canvas, path, matrix and paints it uses are inherited.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

final public class YagasuriPattern extends CloisonneFill
{
	public YagasuriPattern(Context c)
	{
		super(c);
		patternName = "JpYagasuri1v2Fill";
		
		heightEnabled = true;
		height = 1.5f;
		defaultHeight = 1.5f;
		heightMin = 0.5f;
		heightMax = 5.0f;
		int[] c0 = new int[1];
		c0[0] = 0xffa349a4; // Yagasuri color
		defaultColors = c0;
		colors = c0.clone();
		sampleHeight = 1.5f;
		int[] sc = new int[1];
		sampleColors = sc;
		sc[0] = 0xff505050; // Yagasuri color
	}
	
	@Override
	public final Paint createPaint(float x1, float y1, float x2, float y2, RenderMode mode)
	{
		// LINE_WIDTH is the share of tile width taken by the two slanted shapes in one column.
		// Half of it gives each shape's width, w2.
		final float LINE_WIDTH = 0.45f;
		
		float sz = (mode == RenderMode.SAMPLE ? sampleSize : size) * density;
		// With size 40 and density 1, sz is 40, and a height of 1.5 gives h 60.
		float h = (mode == RenderMode.SAMPLE ? sampleHeight : height) * sz;
		int c0 = (mode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);
		
		// Create a pattern image.
		Bitmap bmp = Bitmap.createBitmap((int)sz, (int)h,
			Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		Paint p = new Paint(fillPaint);
		p.setColor(c0);
		p.setStrokeWidth(scale);
		float h2 = h * 0.5f;
		// With sz 40, w2 is 9. Each slanted edge drops w2 over w2 across, so it runs at 45 degrees
		// in pixels.
		float w2 = sz * LINE_WIDTH * 0.5f;
		path.reset();
		// This is the left column's first shape: from the left edge, 0 to h/2, it slants down to x
		// w2.
		path.moveTo(0.00f * sz, 0.00f * h);
		path.lineTo(0.00f * sz, 0.50f * h);
		path.lineTo(w2, h2 + w2);
		path.lineTo(w2, w2);
		path.lineTo(0.00f * sz, 0.00f * h);
		// The mirror shape starts at x 0.5sz and slants toward the center to 0.275sz, which equals
		// 0.5sz minus w2.
		path.moveTo(0.50f * sz, 0.00f * h);
		path.lineTo(0.50f * sz, 0.50f * h);
		path.lineTo(0.275f * sz, h2 + w2);
		path.lineTo(0.275f * sz, w2);
		path.lineTo(0.50f * sz, 0.00f * h);
		// The right column repeats the pair from y h/2 down to h. Here 0.725 and 0.775 equal 0.5
		// plus and 1.0 minus the ratio w2/sz.
		path.moveTo(0.50f * sz, h2);
		path.lineTo(0.50f * sz, 1.00f * h);
		path.lineTo(0.725f * sz, 1.00f * h);
		path.lineTo(0.725f * sz, h2 + w2);
		path.lineTo(0.50f * sz, h2);
		path.moveTo(1.00f * sz, h2);
		path.lineTo(1.00f * sz, 1.00f * h);
		path.lineTo(0.775f * sz, 1.00f * h);
		path.lineTo(0.775f * sz, h2 + w2);
		path.lineTo(1.00f * sz, h2);
		// These two corner triangles sit at the top of the right column, each bounded by a slant
		// of depth w2.
		path.moveTo(0.50f * sz, 0.00f * h);
		path.lineTo(0.725f * sz, w2);
		path.lineTo(0.725f * sz, 0.00f * h);
		path.lineTo(0.50f * sz, 0.00f * h);
		path.moveTo(1.00f * sz, 0.00f * h);
		path.lineTo(0.775f * sz, w2);
		path.lineTo(0.775f * sz, 0.00f * h);
		path.lineTo(1.00f * sz, 0.00f * h);
		// These rectangles fill the bands between each column's paired shapes. Each band is
		// 0.275sz minus w2, or 0.05sz, which is 2 pixels for sz 40.
		path.addRect(w2, 0.00f * h, 0.275f * sz, w2, Path.Direction.CW);
		path.addRect(w2, h2 + w2, 0.275f * sz, 1.0f * h, Path.Direction.CW);
		path.addRect(0.725f * sz, w2, 0.775f * sz, h2 + w2, Path.Direction.CW);
		canvas.drawPath(path, p);
		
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
