/*
 * Builds a two-color checker tile paint. A square bitmap of side size times density is flooded
 * with PatternUtils.averageColor of the palette. The top-left quarter is painted colors[0] and the
 * bottom-right quarter colors[1]. The bitmap is tiled by a repeating BitmapShader and rotated
 * through the shared matrix. CheckSimple2Fill reuses this constructor's colors and flags but
 * replaces createPaint.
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

public class CheckSimple1Fill extends PatternBase {
	public CheckSimple1Fill(Context context) {
		super(context);
		patternName = "CheckSimple1Fill";
		alternatingEnabled = true;
		shadowEnabled = true;
		size = defaultSize = 30;
		defaultColors = new int[] { -32833, -1 };
		colors = new int[] { -32833, -1 };
		// Previews use their own pair of colors, not the user's colors.
		sampleColors = new int[] { -11513776, -1 };
	}

	@Override
	public Paint createPaint(
			float left, float top, float width, float height, RenderMode renderMode)
	{
		float d = ((renderMode == RenderMode.SAMPLE) ? sampleSize : size) * density;
		final boolean sample = (renderMode == RenderMode.SAMPLE);
		// This local array shadows the field, so the rest of the method reads either the sample
		// pair or the user pair through one name.
		final int[] colors = sample ? sampleColors : this.colors;
		final int degrees = (int)(sample ? 0 : rotation);
		Bitmap bitmap = Bitmap.createBitmap((int)d, (int)d, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		canvas.drawColor(PatternUtils.averageColor(colors));
		final Paint paint = new Paint(fillPaint);
		// SRC mode makes each rectangle replace the background pixels, alpha included, instead of
		// blending over them. This matters when a palette color is translucent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(colors[0]);
		canvas.drawRect(0, 0, d * 0.5f, d * 0.5f, paint);
		paint.setColor(colors[1]);
		canvas.drawRect(d * 0.5f, d * 0.5f, d, d, paint);
		final Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, height, 0.5f, matrix, adjustRotation(angleUnit, degrees, left, top, width, height), (left + width) * 0.5f);
		shader.setLocalMatrix(matrix);
		Paint paint2 = new Paint(fillPaint);
		paint2.setShader(shader);
		return paint2;
	}
}
