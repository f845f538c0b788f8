/*
 * Builds a fill of colored horizontal bands inside a repeating tile that starts with an empty
 * margin of height h2. When spacing is positive, createPaint draws one faded band per color with
 * gaps between them. Otherwise it draws one gradient running through all the colors. The tile is
 * wrapped in a BitmapShader that repeats both ways and is rotated through MatrixHelper.setRotate,
 * and SAMPLE mode uses the sample values with no rotation.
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
 * Stripe Fill (style 4 v2)
 */
public final class Stripe4v2Pattern extends StripeFillV2
{
	/** Constructor */
	public Stripe4v2Pattern(Context context)
	{
		super(context);
		patternName = "Stripe4v2Fill";
	}

	/** create stripe bitmap */
	@Override
	public final Paint createPaint(float x0t, float y0t, float x1t, float y1t, PatternBase.RenderMode mode)
	{
		float scale = (mode == PatternBase.RenderMode.SAMPLE) ? sampleScale : this.scale;
		float h = scale * density;
		float h2 = ((mode == PatternBase.RenderMode.SAMPLE) ? sampleHeight : height) * density;
		float space = ((mode == PatternBase.RenderMode.SAMPLE) ? sampleSpacing : spacing) * density;
		int rot = (int)((mode == PatternBase.RenderMode.SAMPLE) ? 0 : this.rotation);
		final int count_ = (int)((mode == PatternBase.RenderMode.SAMPLE) ? sampleColorCount : colorCount);
		final int[] colors_ = new int[count_];
		for (int i_ = 0; i_ < count_; i_++)
		{
			colors_[i_] = (mode == PatternBase.RenderMode.SAMPLE) ? sampleColors[i_] : colors[i_];
		}
		float w = density * 10;
		// Tile height is the margin h2 plus count_ bands and count_ − 1 gaps. For h 9, h2 6, space
		// 3 and two colors, hh is 27.
		float hh = (h * count_) + h2 + (space * (count_ - 1));

		Bitmap outbmp = Bitmap.createBitmap((int)w, (int)hh, Bitmap.Config.ARGB_8888);
		PatternBase.canvas.setBitmap(outbmp);

		Paint line = new Paint(PatternBase.fillPaint);
		line.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		if (space>0) {
			for (int i = 0; i < count_; i++) {
				line.setColor(colors_[i]);
				// Band i starts after the margin plus i band-and-gap steps. In the example above
				// the bands span 6–15 and 18–27, so the last one ends at hh.
				float y = i * space + (h * i + h2);

				int c = colors_[i];
				int c0 = Color.argb(0, Color.red(c), Color.green(c), Color.blue(c));
				// Four evenly spaced stops fade each band in from transparent, hold the color
				// through its middle third and fade it out again.
				int[] cc = new int[]{c0, colors_[i], colors_[i], c0};
				line.setShader(new LinearGradient(0, y, 0, y + h, cc, null, Shader.TileMode.CLAMP));
				PatternBase.canvas.drawRect(0, y, w, y + h, line);
			}
		} else {
			// With no gaps, the whole area below the margin, from h2 to hh, becomes a single
			// gradient.
			float y = h2;
			// The count_ + 2 stops are the colors in order, framed by transparent copies of the
			// first and last colors. For three colors, the five stops sit at 0, 0.25, 0.5, 0.75
			// and 1 of the span.
			int[] cc = new int[count_+2];
			for (int i = 0; i < count_; i++)
			{
				cc[i+1] = colors_[i];
			}
			cc[0] = Color.argb(0, Color.red(colors_[0]), Color.green(colors_[0]), Color.blue(colors_[0]));
			cc[count_+1] = Color.argb(0, Color.red(colors_[count_-1]), Color.green(colors_[count_-1]), Color.blue(colors_[count_-1]));
			line.setShader(new LinearGradient(0, y, 0, hh, cc, null, Shader.TileMode.CLAMP));
			PatternBase.canvas.drawRect(0, y, w, hh, line);
		}

		BitmapShader shader = new BitmapShader(outbmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y0t, y1t, 0.5f,  PatternBase.matrix,
				adjustRotation(angleUnit, rot, x0t, y0t, x1t, y1t), (x0t + x1t) * 0.5f);
		shader.setLocalMatrix(PatternBase.matrix);

		Paint paint = new Paint(PatternBase.fillPaint);
		paint.setShader(shader);
		return paint;
	}
}
