/*
 * Builds a checkerboard paint. getPaint makes a bitmap two cells wide and two cells tall, fills
 * the top-left and bottom-right cells with the single chosen color, and leaves the other two
 * transparent. It returns a paint whose repeating BitmapShader is rotated by the chosen angle
 * about the center of the given bounds. Cell width and height come from size times the inherited
 * horizontal and vertical scale factors.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * PatternSquare1Fill.
 * 
 */
public class PatternSquare1Fill extends BaseFill {
	
/** コンストラクタ. */
public PatternSquare1Fill(final Context context) {
	super(context);
	
	fillName = "PatternSquare1v2Fill";
	
	// Size
	canSize = true;
	size = 30;
	defaultSize = size;
	sizeMin = 5;
	
	// Horizontal Size
	canHorizontalSize = true;
	
	// Vertical Size
	canVerticalSize = true;
	
	// Color
	defaultColors = new int[] { 0xFF00A2E8 };
	colors = new int[] { 0xFF00A2E8 };
	
	// Sample Drawing.
	sampleSize = 14;
	sampleColors = new int[] { 0xFF505050 };
	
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
	// Each side is clamped to at least density truncated to int, so a tiny size or scale cannot
	// give a zero-width bitmap.
	if (width < density) {
		width = (int)density;
	}
	height = (int)(size0 * density * verticalSize0);
	if (height < density) {
		height = (int)density;
	}
	
	// 塗りつぶしBitmap作成
	int widthExt = width * 2;
	// Doubling leaves room for the 2 x 2 checker: with 60 x 60 px cells (30 dp at density 2,
	// scales of 1) the bitmap is 120 x 120 and each square is 60 x 60.
	int heightExt = height * 2;
	Bitmap fillBitmap = Bitmap.createBitmap(widthExt, heightExt, Bitmap.Config.ARGB_8888);
	canvas.setBitmap(fillBitmap);
	
	// 描画ペイント
	Paint fillPaint = new Paint(basePaint);
	fillPaint.setColor(color0);
	
	// ----------------------------------------------
	// タイル図形を描画
	canvas.drawRect(0, 0, widthExt * 0.5f, heightExt * 0.5f, fillPaint); // 左上
	// The undrawn quadrants stay transparent because a newly created ARGB_8888 bitmap starts
	// empty, so whatever lies under the fill shows through the alternating cells.
	canvas.drawRect(widthExt * 0.5f, heightExt * 0.5f, widthExt, heightExt, fillPaint); // 右下
	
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
