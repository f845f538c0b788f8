/*
 * Builds a tartan-like repeating Paint. createPaint paints one square tile: a background that
 * mixes colours 0 and 1, one solid quarter in each of those colours, a double cross of thin lines
 * in colour 2, and lines through the quarter centres. The tile is then wrapped in a repeating
 * shader and rotated around the fill area with the shared matrix. Sample mode uses the sample size
 * and colours, with no rotation.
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

public class CheckTartanPattern extends PatternBase {
	public CheckTartanPattern(Context context) {
		super(context);

		patternName = "CheckTartan1Fill";
		alternatingEnabled = true;

		// Default tile is 60 within 10–200. At density 2 the tile is 120 px square.
		shadowEnabled = true;  size = 60;  defaultSize = size; sizeMin = 10; sizeMax = 200;

		defaultColors = new int[] {
			0xFFED1C24,
			0xFF303030,
			0xFFFFFFFF,
		};
		colors = new int[] {
			0xFFED1C24,
			0xFF303030,
			0xFFFFFFFF,
		};

		sampleSize = 42;
		sampleColors = new int[] {
			0xFF909090,
			0xFF303030,
			0xFFFFFFFF,
		};
	}

	@Override
	public Paint createPaint(float left, float top, float right, float bottom, RenderMode src) {
		final float size = density * (src == RenderMode.SAMPLE ? sampleSize : this.size);
		final int[] colors = src == RenderMode.SAMPLE ? sampleColors : this.colors;
		final float rotation = (int) (src == RenderMode.SAMPLE ? 0 : this.rotation);

		Bitmap bitmap = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);

		// --- ここから専用の処理

		// 背景を描画
		canvas.drawColor(PatternUtils.averageColor(new int[] { colors[0], colors[1] }));

		Paint paint = new Paint(fillPaint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// 市松模様を描画
		paint.setColor(colors[0]);
		// Top-left quarter gets colour 0 and bottom-right gets colour 1, both replacing the
		// background because of SRC mode.
		canvas.drawRect(0, 0, size*0.5f, size*0.5f, paint);
		paint.setColor(colors[1]);
		canvas.drawRect(size*0.5f, size*0.5f, size, size, paint);

		// 十字を描画
		paint = new Paint(strokePaint);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		// 十字部の線
		paint.setStrokeWidth(size * 0.01f);

		paint.setColor(colors[2]);

		// 二重の十字線
		canvas.drawLine(size*0.73f, 0, size*0.73f, size, paint);
		canvas.drawLine(size*0.77f, 0, size*0.77f, size, paint);
		canvas.drawLine(0, size*0.73f, size, size*0.73f, paint);
		canvas.drawLine(0, size*0.77f, size, size*0.77f, paint);

		// 内側の端を薄く描画
		float w2 = size * 0.03f;
		paint.setStrokeWidth(w2);
		paint.setColor(PatternUtils.averageColor(new int[] { colors[0], colors[1] }));

		// Lines through the middle of the top-left quarter use the mixed colour, so they show
		// against the solid colour 0.
		canvas.drawLine(size*0.25f, 0, size*0.25f, size*0.5f, paint);
		canvas.drawLine(0, size*0.25f, size*0.5f, size*0.25f, paint);
		paint.setColor(colors[1]);
		// The same lines continue in colour 1 across the bottom-left and top-right quarters, which
		// show the mixed background.
		canvas.drawLine(size*0.25f, size*0.5f, size*0.25f, size, paint);
		canvas.drawLine(size*0.5f, size*0.25f, size, size*0.25f, paint);
		// A short colour 1 segment, w2 long, marks where the quarter-centre lines cross.
		canvas.drawLine(
			size*0.25f - 0.5f * w2, size*0.25f,
			size*0.25f + 0.5f * w2, size*0.25f,
			paint);

		// Bitmapからタイル状Paintを生成
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// The rotation from adjustRotation and the area's horizontal centre are passed with the
		// shared matrix. That matrix then becomes the shader's local matrix.
		MatrixHelper.setRotate(top, bottom, 0.5f,
			matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left+right)*0.5f);
		shader.setLocalMatrix(matrix);

		Paint p = new Paint(fillPaint);
		p.setShader(shader);
		return p;
	}
}
