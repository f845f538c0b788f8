/*
 * Draws a triangle pattern that reuses the checkerboard fill's constructor settings and replaces
 * only the tile drawing. getPaint builds a bitmap two cells wide and two cells tall and fills it
 * with upward triangles in two rows, with the lower row shifted by half a triangle. It returns a
 * repeating BitmapShader rotated about the center of the given bounds. The inherited path is reset
 * and reused for the triangle outline.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * PatternTriangle1Fill.
 * 
 */
public class PatternTriangle1Fill extends PatternSquare1Fill {
	
/** コンストラクタ. */
public PatternTriangle1Fill(final Context context) {
	super(context);
	
	fillName = "PatternTriangle1v2Fill";
	
}

/** 描画ペイントを取得する
 * @param left 線分左位置(dp)。
 * @param top 線分上位置(dp)。
 * @param right 線分右位置(dp)。
 * @param bottom 線分下位置(dp)。
 * @param mode 描画モード(サンプル／通常)
 * @return ペイント
 */
protected Paint getPaint(final float left, final float top, final float right, final float bottom,
		final DrawMode mode) {
	
	// 論理設定値
	float size0 = mode == DrawMode.SAMPLE ? sampleSize : size;
	float horizontalSize0 =
			mode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
	float verticalSize0 = mode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
	int color0 = mode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
	int angle0 = (int)(mode == DrawMode.SAMPLE ? sampleAngle : angle);
	
	int width, height;
	// 画像全体が１ドットにならないよう幅と高さを１が下限で設定
	width = (int)(size0 * density * horizontalSize0);
	if (width < density) {
		width = (int)density;
	}
	// 角度と幅を考慮して高さを生成
	height = (int)(size0 * density * 0.5d * Math.tan(Math.toRadians(60)) * verticalSize0);
	// The height above is that of an equilateral triangle with side size, size x 0.5 x tan 60 deg,
	// scaled by verticalSize: 30 dp at density 2 and scale 1 gives (int)51.96 = 51 px. The height
	// does not use horizontalSize, so horizontal scaling alone leaves it unchanged.
	if (height < density) {
		height = (int)density;
	}
	
	// 塗りつぶしBitmap作成
	int widthExt = width * 2;
	int heightExt = height * 2;
	Bitmap fillBitmap = Bitmap.createBitmap(widthExt, heightExt, Bitmap.Config.ARGB_8888);
	canvas.setBitmap(fillBitmap);
	
	// 描画ペイント
	Paint fillPaint = new Paint(basePaint);
	
	// ----------------------------------------------
	// タイル図形を描画
	path.reset();
	// The triangle has its apex at the middle of the first cell's top edge (widthExt x 0.25 =
	// width / 2), and its base runs along that cell's bottom, width wide and height tall.
	path.moveTo(widthExt * 0.25f, 0);
	path.lineTo(widthExt * 0.5f, heightExt * 0.5f);
	path.lineTo(0, heightExt * 0.5f);
	path.lineTo(widthExt * 0.25f, 0);
	fillPaint.setColor(color0);
	canvas.drawPath(path, fillPaint); // 上段左
	canvas.save();
	canvas.translate(widthExt * 0.5f, 0);
	canvas.drawPath(path, fillPaint); // 上段右
	// Translations accumulate: after the first shift of +width, moving by -1.5 width and down one
	// cell puts the lower row at x = -width/2, width/2 and 3 width/2. The bitmap edges cut the
	// outer two triangles, and their halves meet when the bitmap repeats.
	canvas.translate(widthExt * -0.75f, heightExt * 0.5f);
	canvas.drawPath(path, fillPaint); // 下段左端
	canvas.translate(widthExt * 0.5f, 0);
	canvas.drawPath(path, fillPaint); // 下段中央
	canvas.translate(widthExt * 0.5f, 0);
	canvas.drawPath(path, fillPaint); // 下段右端
	canvas.restore();
	
	// ----------------------------------------------
	// 上記の図を塗りつぶしタイルして適切な回転角度を与えて返す。
	Shader bs = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	matrix.setRotate(angle0, (left + right) * 0.5f, (top + bottom) * 0.5f);
	bs.setLocalMatrix(matrix);
	
	fillPaint = new Paint(basePaint);
	fillPaint.setShader(bs);
	return fillPaint;
}

}
