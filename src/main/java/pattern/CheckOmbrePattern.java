/*
 * Paints a square tile in the first color and overlays stacked translucent bands of the second
 * color along all four edges. It then returns a fill paint that repeats this tile. Settings come
 * from CheckSimple1Fill, and only the tile drawing changes, which reads two colors from the chosen
 * array.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

final public class CheckOmbrePattern extends CheckSimple1Fill
{
	public CheckOmbrePattern(Context c)
	{
		super(c);
		patternName = "CheckOmbre1Fill";
	}

	@Override
	public final Paint createPaint(float x1, float y1, float x2, float y2, RenderMode mode)
	{
		float s = (int)((mode == RenderMode.SAMPLE ? sampleSize : size) * density);
		int[] color = (mode == RenderMode.SAMPLE ? sampleColors : colors);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);

		// Create a pattern image.
		Bitmap bmp = Bitmap.createBitmap((int)s, (int)s, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		canvas.drawColor(color[0]);
		Paint p = new Paint(fillPaint);
		p.setAntiAlias(false);
		// Each band gets about a fifth of the second color's alpha, rounded up: 255 gives 51 and 1
		// gives 1. Overlapping bands stack, so strips nearest the edges are most opaque.
		p.setColor(Color.argb((Color.alpha(color[1]) + 4) / 5, Color.red(color[1]),
			Color.green(color[1]), Color.blue(color[1])));
		// Band widths shrink from 22.5% of s in steps of 5%. With s 100 that is 22.5, 17.5, 12.5,
		// 7.5 and 2.5, so the outermost strip is covered five times.
		for (float w = s * 0.225f; w > 0; w -= s * 0.05f)
		{
			canvas.drawRect(0.0f, 0.0f, w, s, p);
			canvas.drawRect(s, 0.0f, s - w, s, p);
			canvas.drawRect(0.0f, 0.0f, s, w, p);
			canvas.drawRect(0.0f, s, s, s - w, p);
		}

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
