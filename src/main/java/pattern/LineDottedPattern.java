/*
 * Produces rows of dashes. One tile is as wide as a dash plus a gap and as tall as the row
 * spacing, and holds one horizontal stroke that a repeating BitmapShader tiles across the area.
 * The constructor repurposes the width and height controls as dash length and dash gap.
 * createPaint reads live or sample values, draws into the inherited canvas and rotates through the
 * shared matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

import ads.runtime.MatrixHelper;

final public class LineDottedPattern extends LineStraight1Pattern
{
	public LineDottedPattern(Context c)
	{
		super(c);
		patternName = "LineDotted1Fill";
		
		// Width is the dash length, from 1 to 50 in steps of 1.
		widthEnabled = true;
		width = defaultWidth = 10.0f;
		widthMin = 1.0f;
		widthMax = 50.0f;
		widthStep = 1.0f;
		horizontalSizeLabel = c.getString(R.string.label_dash_length);
		widthUnit = "";

		// Height is the gap between dashes. At its minimum of 0 the tile holds only the stroke, so
		// the dashes join into a solid line.
		heightEnabled = true;
		height = defaultHeight = 5.0f;
		heightMin = 0.0f;
		heightMax = 50.0f;
		heightStep = 1.0f;
		verticalSizeLabel = c.getString(R.string.label_dash_distance);
		heightUnit = "";
		
		transformEnabled = true;
		fillEnabled = true;
		int[] c0 = new int[1];
		c0[0] = 0xff000000;
		defaultColors = c0;
		colors = c0.clone();
		
		sampleScale = 2.0f;
		sampleSpacing = 10.0f;
		sampleWidth = sampleHeight = 7.0f;
		int[] sc = new int[1];
		sampleColors = sc;
		sc[0] = 0xff000000;
	}
	
	@Override
	public final Paint createPaint(float x1, float y1, float x2, float y2, RenderMode mode)
	{
		float sc = (mode == RenderMode.SAMPLE ? sampleScale : scale) * density;
		float w = (mode == RenderMode.SAMPLE ? sampleWidth : width) * density;
		float h = (mode == RenderMode.SAMPLE ? sampleHeight : height) * density;
		float lineh = (mode == RenderMode.SAMPLE ? sampleSpacing : spacing) * density;
		float tr = (mode == RenderMode.SAMPLE ? sampleTransform : transform) * density;
		int m = (mode == RenderMode.SAMPLE ? 0 : this.mode);
		int c0 = (mode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
		float r = (int)(mode == RenderMode.SAMPLE ? 0 : rotation);

		// Create a pattern image.
		Bitmap bmp = Bitmap.createBitmap((int)(w + h), (int)lineh,
			Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		Paint p = new Paint(strokePaint);
		p.setStrokeCap(Paint.Cap.BUTT);
		p.setStrokeWidth(sc);
		p.setColor(c0);
		// Blur is optional and its radius scales with transform and stroke width. A transform of 0
		// leaves the stroke sharp.
		if (tr > 0.0f) p.setMaskFilter(new BlurMaskFilter(tr * sc / 100.0f,
			getBlurStyle(m)));
		// The stroke is inset by h/2 at both ends, so the gap is split across the two tile edges.
		// In the sample tile it runs from x 3.5 to 10.5 at y 5, exactly w long.
		canvas.drawLine(h * 0.5f, lineh * 0.5f, (w + h) - h * 0.5f,
			lineh * 0.5f, p);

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
