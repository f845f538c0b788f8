/*
 * Builds a repeating fill of diamonds, each striped with nested chevron lines. createPaint first
 * strokes four nested chevrons, all peaking at one point, into a scratch bitmap twice as wide as
 * it is tall. It then points the shared canvas at an output bitmap of the same size and stamps the
 * scratch image at five diamond positions, erasing each diamond's area before drawing into it. The
 * output is wrapped in a repeating BitmapShader whose local matrix comes from
 * MatrixHelper.setRotate with the adjusted rotation. Size, scale and colors come from the parent
 * class, and SAMPLE mode uses the sample values with no rotation.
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
 * Rhombus Wave (style 1)
 */
public final class RhombusWave1Pattern extends QinghaiWaveFillV1
{
	/** Constructor */
	public RhombusWave1Pattern(Context context)
	{
		super(context);
		patternName = "JpRhombusWave1Fill";
	}

	/** create rhombus bitmap */
	@Override
	public final Paint createPaint(float x0t, float y0t, float x1t, float y1t, PatternBase.RenderMode mode)
	{
		// The int cast truncates the pixel size, so both bitmaps have whole-pixel sides.
		int wh = (int)(((mode == PatternBase.RenderMode.SAMPLE) ? sampleSize : size) * density);
		int color = (mode == PatternBase.RenderMode.SAMPLE) ? sampleColors[0] : colors[0];
		int rot = (int)((mode == PatternBase.RenderMode.SAMPLE) ? 0 : rotation);
		int scale = (int)((mode == PatternBase.RenderMode.SAMPLE) ? sampleScale : this.scale);

		Bitmap outbmp = Bitmap.createBitmap(wh + wh, wh, Bitmap.Config.ARGB_8888);

		Bitmap tilebmp = Bitmap.createBitmap(wh * 2, wh, Bitmap.Config.ARGB_8888);
		PatternBase.canvas.setBitmap(tilebmp);

		Paint line = new Paint(PatternBase.strokePaint);
		line.setColor(color);
		// Stroke width is scale percent of wh/4. At 100 it equals the 0.25·wh vertical gap between
		// chevron peaks, and for wh 30 at 70 it is 5.25 px.
		line.setStrokeWidth(scale * (wh * 0.25f) / 100.0f);
		// SRC writes the line color as-is instead of blending it over what is already there.
		line.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		PatternBase.path.reset();
		// Each moveTo starts a chevron that runs from the bottom edge up to a peak at x = wh. The
		// peaks sit at y 0, 0.25·wh, 0.5·wh and 0.75·wh, and the outer chevron passes through the
		// diamond's left and right corners at y = wh/2.
		PatternBase.path.moveTo(-wh, wh);
		PatternBase.path.lineTo(wh, 0);
		PatternBase.path.lineTo(wh + wh + wh, wh);
		PatternBase.path.moveTo(-wh * 0.5f, wh);
		PatternBase.path.lineTo(wh, wh * 0.25f);
		PatternBase.path.lineTo(wh + wh * 1.5f, wh);
		PatternBase.path.moveTo(wh * 0.0f, wh);
		PatternBase.path.lineTo(wh, wh * 0.5f);
		PatternBase.path.lineTo(wh + wh * 1.0f, wh);
		PatternBase.path.moveTo(wh * 0.5f, wh);
		PatternBase.path.lineTo(wh, wh * 0.75f);
		PatternBase.path.lineTo(wh + wh * 0.5f, wh);

		PatternBase.canvas.drawPath(PatternBase.path, line);

		PatternBase.canvas.setBitmap(outbmp);

		Paint texture = new Paint(Paint.FILTER_BITMAP_FLAG);
		texture.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		Paint paintMask = new Paint(PatternBase.fillPaint);
		paintMask.setColor(Color.WHITE);
		// DST_OUT with an opaque fill clears the destination wherever the mask path covers,
		// whatever the fill color is.
		paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		PatternBase.path.reset();
		float hwh = wh * 0.5f;
		// The diamond has corners at (0, wh/2), (wh, 0), (2·wh, wh/2) and (wh, wh), which is the
		// same frame as the chevrons in tilebmp.
		PatternBase.path.moveTo(0.0f, hwh);
		PatternBase.path.lineTo(wh, 0);
		PatternBase.path.lineTo(wh + hwh + hwh, hwh);
		PatternBase.path.lineTo(wh, wh);
		PatternBase.path.lineTo(0.0f, hwh);

		PatternBase.canvas.save();
		// The translates add up within this save, placing the diamond centers at (0,0), (2·wh,0),
		// (wh,wh/2), (0,wh) and (2·wh,wh). The corner diamonds of the 2·wh by wh tile therefore
		// meet the center one, and the pattern continues across repeats.
		PatternBase.canvas.translate(-wh, -hwh);
		// Erasing each diamond before its tile is drawn removes strokes that earlier stamps
		// spilled into it, so that area shows only its own chevrons.
		PatternBase.canvas.drawPath(PatternBase.path, paintMask);
		PatternBase.canvas.drawBitmap(tilebmp, 0, 0, texture);
		PatternBase.canvas.translate(wh + wh, 0);
		PatternBase.canvas.drawPath(PatternBase.path, paintMask);
		PatternBase.canvas.drawBitmap(tilebmp, 0, 0, texture);
		PatternBase.canvas.translate(-wh, hwh);
		PatternBase.canvas.drawPath(PatternBase.path, paintMask);
		PatternBase.canvas.drawBitmap(tilebmp, 0, 0, texture);
		PatternBase.canvas.translate(-wh, hwh);
		PatternBase.canvas.drawPath(PatternBase.path, paintMask);
		PatternBase.canvas.drawBitmap(tilebmp, 0, 0, texture);
		PatternBase.canvas.translate(wh + wh, 0);
		PatternBase.canvas.drawPath(PatternBase.path, paintMask);
		PatternBase.canvas.drawBitmap(tilebmp, 0, 0, texture);
		PatternBase.canvas.restore();

		BitmapShader shader = new BitmapShader(outbmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(y0t, y1t, 0.5f,  PatternBase.matrix,
				adjustRotation(angleUnit, rot, x0t, y0t, x1t, y1t), (x0t + x1t) * 0.5f);
		shader.setLocalMatrix(PatternBase.matrix);

		Paint paint = new Paint(PatternBase.fillPaint);
		paint.setShader(shader);
		return paint;
	}
}
