/*
 * Builds a grid-line tile paint. The bitmap is filled with colors[1], then a stroke is drawn along
 * its bottom and right edges in the palette's average color. Finally a small colors[0] square is
 * drawn where those strokes cross. Repeating the tile joins the edge strokes into a grid with
 * colored crossings. The constructor adds a percentage scale setting on top of CheckSimple1Fill's
 * colors and flags.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public class CheckSimple2Fill extends CheckSimple1Fill {
	public CheckSimple2Fill(Context context) {
		super(context);
		patternName = "CheckSimple2Fill";
		scaleEnabled = true;
		percentUnit = "%";
	}

	@Override
	public Paint createPaint(
			float left, float top, float width, float height, RenderMode renderMode)
	{
		float d = ((renderMode == RenderMode.SAMPLE) ? sampleSize : size) * density;
		final boolean sample = (renderMode == RenderMode.SAMPLE);
		final int[] colors = sample ? sampleColors : this.colors;
		final int degrees = (int)(sample ? 0 : rotation);
		// The scale is truncated to a whole percent, so 12.7 acts as 12.
		final int scale = (int)(sample ? sampleScale : this.scale);
		Bitmap bitmap = Bitmap.createBitmap((int)d, (int)d, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(colors[1]);
		final Paint paint = new Paint(strokePaint);
		// Butt caps end each line exactly at its endpoints, so the corner square at the crossing
		// stays exactly one stroke wide.
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		// line width is a percentage of the tile size
		paint.setStrokeWidth(d * scale / 100f);
		paint.setColor(PatternUtils.averageColor(colors));
		// Lines are placed half a stroke in from the edge so the full width lies inside the
		// bitmap. With d = 60 and scale 10 the width is 6 and the center line is at 57, covering
		// 54 to 60.
		canvas.drawLine(0, d - paint.getStrokeWidth() * 0.5f, d, d - paint.getStrokeWidth() * 0.5f, paint);
		canvas.drawLine(d - paint.getStrokeWidth() * 0.5f, 0, d - paint.getStrokeWidth() * 0.5f, d, paint);
		paint.setColor(colors[0]);
		// This segment runs from d minus one stroke width to d along the bottom line. That paints
		// a width-by-width square over the crossing, for example x and y from 54 to 60.
		canvas.drawLine(d - paint.getStrokeWidth() * 0.5f - paint.getStrokeWidth() * 0.5f, d - paint.getStrokeWidth() * 0.5f, d, d - paint.getStrokeWidth() * 0.5f, paint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		final Paint paint2 = new Paint(fillPaint);
		paint2.setShader(shader);
		return paint2;
	}
}
