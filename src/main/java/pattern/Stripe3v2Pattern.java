/*
 * Builds a fill of horizontal bands, one per color, each fading in from transparent and back out.
 * createPaint draws the bands into a narrow bitmap that is as tall as one period of gaps and
 * bands. A BitmapShader then clamps that bitmap sideways and repeats it downward, with rotation
 * applied through MatrixHelper.setRotate. Scale, spacing, color count and colors come from the
 * parent class, and SAMPLE mode uses the sample values with no rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * Stripe Fill (style 3 v2)
 */
public final class Stripe3v2Pattern extends StripeFillV1
{
	/** Constructor */
	public Stripe3v2Pattern(Context context)
	{
		super(context);
		patternName = "Stripe3v2Fill";
	}

	/** create stripe bitmap */
	@Override
	public final Paint createPaint(float x0t, float y0t, float x1t, float y1t, PatternBase.RenderMode mode)
	{
		float scale = (mode == PatternBase.RenderMode.SAMPLE) ? sampleScale : this.scale;
		// Band thickness in pixels is scale times density, and the gap is spacing times density;
		// both are truncated to int.
		int h = (int)((scale * density) );
		int space = (int)(((mode == PatternBase.RenderMode.SAMPLE) ? sampleSpacing : spacing) * density);
		int rot = (int)((mode == PatternBase.RenderMode.SAMPLE) ? 0 : this.rotation);
		final int count_ = (int)((mode == PatternBase.RenderMode.SAMPLE) ? sampleColorCount : colorCount);
		final int[] colors_ = new int[count_];
		for (int i_ = 0; i_ < count_; i_++)
		{
			// The chosen color array must hold at least count_ entries.
			colors_[i_] = (mode == PatternBase.RenderMode.SAMPLE) ? sampleColors[i_] : this.colors[i_];
		}
		float w = density * 10;
		// This is one period. For h 9, space 3 and two colors, hh is 24 and the bands fill y 3–12
		// and 15–24, so the last band ends on the bitmap edge.
		int hh = (h + space) * count_;

		Bitmap outbmp = Bitmap.createBitmap((int)w, hh, Bitmap.Config.ARGB_8888);
		PatternBase.canvas.setBitmap(outbmp);

		Paint line = new Paint(PatternBase.fillPaint);
		line.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		for (int i = 0; i < count_; i++)
		{
			float y = space + i * ( space + h);

			int c = colors_[i ];
			int c0 = Color.argb(0, Color.red(c), Color.green(c), Color.blue(c));
			// With null positions the four stops are evenly spaced. Each band therefore fades in
			// over its first third, holds full color through the middle third and fades out over
			// the last third.
			int[] cc = new int[] {c0, colors_[i ], colors_[i ], c0};
			line.setShader(new LinearGradient(0, y, 0, y + h, cc, null, Shader.TileMode.CLAMP));
			PatternBase.canvas.drawRect(0, y, w, y + h, line);
		}

		// Every row is a single color, so CLAMP stretches the narrow bitmap sideways unchanged,
		// while REPEAT stacks the periods vertically.
		BitmapShader shader = new BitmapShader(outbmp, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y0t, y1t, 0.5f, PatternBase.matrix,
				this.adjustRotation(this.angleUnit, rot, x0t, y0t, x1t, y1t), (x0t + x1t) * 0.5f);
		shader.setLocalMatrix(PatternBase.matrix);

		Paint paint = new Paint(PatternBase.fillPaint);
		paint.setShader(shader);
		return paint;
	}
}
