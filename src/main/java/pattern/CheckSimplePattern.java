/*
 * Builds a repeating check-pattern Paint. createPaint draws one square tile onto the inherited
 * canvas: a background, a wide corner bar in each direction, and thin lines through the uncovered
 * area, with colour mixes where parts overlap. The tile bitmap is wrapped in a repeating
 * BitmapShader, and the shared matrix rotates that shader around the fill area. Sample mode uses
 * the sample size, colours and scale, with no rotation.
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

public final class CheckSimplePattern extends CheckSimple1Fill {
	public CheckSimplePattern(Context context) {
		super(context);

		patternName = "CheckSimple5Fill";

		// Colour roles in createPaint: index 0 is the wide bars, index 1 is the thin lines, and
		// index 2 is the background.
		defaultColors = new int[] {
			0xFFFF7FBF,
			0xFFED1C24,
			0xFFFFFFFF,
		};
		colors = new int[] {
			0xFFFF7FBF,
			0xFFED1C24,
			0xFFFFFFFF,
		};

		sampleColors = new int[] {
			0xFF505050,
			0xFF000000,
			0xFFFFFFFF,
		};
	}

	@Override
	public final Paint createPaint(float left, float top, float right, float bottom, RenderMode src) {
		// Tile side in pixels is the configured size times density. The bitmap below truncates it
		// to a whole number.
		final float size = density * (src == RenderMode.SAMPLE ? sampleSize : this.size);
		final int[] colors = src == RenderMode.SAMPLE ? sampleColors : this.colors;
		// The int casts truncate rotation and scale, so a scale of 99.7 acts as 99.
		final float rotation = (int) (src == RenderMode.SAMPLE ? 0 : this.rotation);
		final float scale = (int) (src == RenderMode.SAMPLE ? sampleScale : this.scale);

		Bitmap bitmap = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// --- ここから専用の処理

		canvas.drawColor(colors[2]);

		final Paint paint = new Paint(strokePaint);
		paint.setStrokeCap(Paint.Cap.BUTT);
		// SRC mode makes each stroke replace the tile pixels, alpha included, instead of blending
		// over earlier strokes.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// Bar width is 80% of the tile at scale 100. A 60 px tile at scale 100 gives 48 px bars.
		float w1 = size * 0.80f * scale / 100;
		paint.setStrokeWidth(w1);

		// 十字を描画
		paint.setColor(PatternUtils.averageColor(new int[] { colors[0], colors[2] }));

		// Centring a stroke half its width in from the edge makes the bar run from size-w1 to the
		// tile's right or bottom edge.
		float u = w1 * 1/2;
		canvas.drawLine(0, size-u, size, size-u, paint);
		canvas.drawLine(size-u, 0, size-u, size, paint);

		paint.setColor(colors[0]);

		u = w1 * 1/2;
		// (size-u)-u equals size-w1, so this recolours the horizontal bar, including the crossing
		// square, in pure colour 0.
		canvas.drawLine((size-u) - u, size-u, size, size-u, paint);

		// 内側の端を薄く描画
		float w2 = size * 0.05f;
		paint.setStrokeWidth(w2);
		paint.setColor(PatternUtils.averageColor(new int[] { colors[1], colors[2] }));
		// The thin lines sit midway across the area the bars leave uncovered, at (size-w1)/2.
		u = 1/2f * (size - w1);
		canvas.drawLine(0, u, size-w1, u, paint);
		canvas.drawLine(u, 0, u, size-w1, paint);

		paint.setColor(colors[1]);
		u = 1/2f * w2;
		float v = 1/2f * (size - w1);
		// A short segment, w2 long and centred on the crossing of the thin lines, marks that point
		// in pure colour 1.
		canvas.drawLine(v - u, v, v + u, v, paint);

		// 外側の枠線を描画
		paint.setColor(PatternUtils.averageColor(new int[] { colors[0], colors[1] }));
		// The thin lines continue across the bars in a mix of colours 0 and 1.
		canvas.drawLine(size - w1, v, size, v, paint);
		canvas.drawLine(v, size - w1, v, size, paint);

		// Bitmapからタイル状Paintを生成
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		MatrixHelper.setRotate(top, bottom, 0.5f,
			matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left+right)*0.5f);
		shader.setLocalMatrix(matrix);

		// The shader goes on a copy, so the shared fillPaint keeps no shader.
		Paint p = new Paint(fillPaint);
		p.setShader(shader);

		return p;
	}
}
