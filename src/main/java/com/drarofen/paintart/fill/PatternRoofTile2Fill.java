/*
 * Builds a repeating roof-tile paint. getPaint draws one tile into a new bitmap through the
 * inherited canvas: a base color, a dark shadow strip, a pale highlight strip, and a curved shadow
 * line along the tile's lower part. It then wraps the bitmap in a repeating BitmapShader that is
 * rotated about the center of the given bounds. The constructor sets only option flags, defaults
 * and sample values, and SAMPLE mode swaps in the sample values. Each call retargets the shared
 * canvas and overwrites the shared matrix.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * PatternRoofTile2Fill.
 * 
 */
public class PatternRoofTile2Fill extends BaseFill {
	
/** コンストラクタ. */
public PatternRoofTile2Fill(final Context context) {
	super(context);
	
	fillName = "PatternRoofTile2v2Fill";
	
	// Attributes.
	isMultiColor = true;
	
	// Size
	canSize = true;
	// size is the tile width in dp before it is multiplied by density, and verticalSize is the
	// height-to-width ratio, so 40 and 0.6 give a 40 x 24 dp tile.
	size = 40;
	defaultSize = size;
	sizeMin = 10;
	
	// Vertical Size
	canVerticalSize = true;
	verticalSize = 0.6f;
	defaultVerticalSize = verticalSize;
	verticalSizeMin = 0.3f;
	
	// Color
	canCommonTransparency = true;
	defaultColors = new int[] { 0xFF7092BE };
	colors = new int[] { 0xFF7092BE };
	
	// Sample Drawing.
	sampleSize = 20;
	sampleVerticalSize = 0.6f;
	sampleColors = new int[] { 0xFFA0A0A0 };
	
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
	float verticalSize0 = mode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
	int[] colors0 = mode == DrawMode.SAMPLE ? sampleColors : colors;
	int angle0 = (int)(mode == DrawMode.SAMPLE ? sampleAngle : angle);
	
	float width, height;
	width = size0 * density;
	height = size0 * density * verticalSize0;
	// Height is clamped to density cast to int, so a small size with a small ratio still yields a
	// bitmap at least one dp tall.
	if (height < density) {
		height = (int)density;
	}
	
	// 塗りつぶしBitmap作成
	Bitmap fillBitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
	canvas.setBitmap(fillBitmap);
	
	// 背景塗り
	canvas.drawColor(colors0[0]);
	
	// 影の色を作成
	// 0.30F:影の明るさ(0.0F-1.0F)
	int shadowColor = Color.argb(Color.alpha(colors0[0]),
			(int)(Color.red(colors0[0]) * 0.3F),
			(int)(Color.green(colors0[0]) * 0.3F),
			(int)(Color.blue(colors0[0]) * 0.3F));
	// ハイライトの色を作成
	// 0.5F:透明度(0.0F-1.0F)
	int highlightColor = Color.argb((int)(Color.alpha(colors0[0]) * 0.5F), 255, 255, 255);
	
	Paint fillPaint;
	
	// ----------------------------------------------
	// 上面を塗る。
	fillPaint = new Paint(basePaint);
	// The shadow keeps the base alpha and scales each channel by 0.3, so 0xFF7092BE becomes RGB
	// 33, 43, 57; SRC makes the left 5% strip replace the base color instead of blending with it.
	fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	fillPaint.setColor(shadowColor);
	canvas.drawRect(0.0F, 0.0F, width * 0.05F, height, fillPaint); // 影
	// Clearing the xfermode restores normal blending, so the white highlight (alpha 127 for an
	// opaque base) lightens the strip from 30% to 40% of the width rather than replacing it.
	fillPaint.setXfermode(null);
	fillPaint.setColor(highlightColor);
	canvas.drawRect(width * 0.3F, 0.0F, width * 0.4F, height, fillPaint); // ハイライト
	
	// ----------------------------------------------
	// 上面の下を塗る。
	fillPaint = new Paint(linePaint);
	fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	fillPaint.setStrokeJoin(Paint.Join.ROUND);
	fillPaint.setColor(shadowColor);
	// The stroke is 7% of the tile width, 5.6 px for an 80 px tile (40 dp at density 2), and the
	// path's y values below are measured in multiples of it.
	fillPaint.setStrokeWidth(width * 0.07f);
	
	Path path = new Path();
	// For a 48 px tall tile, y0 = 48 - 3 x 5.6 = 31.2, so the straight part of the line sits three
	// stroke widths above the bottom.
	float y0 = height - fillPaint.getStrokeWidth() * 3;
	
	// 線分
	path.moveTo(-fillPaint.getStrokeWidth(), y0);
	// The line starts one stroke width left of x = 0 and ends one stroke width past the right
	// edge, so both ends fall outside the bitmap and are cut off at the tile seams.
	path.lineTo(width * 0.3f, y0);
	
	// タイル下部(影)の凹凸部分を表現する曲線
	y0 = height - fillPaint.getStrokeWidth() * 0.5f;
	// The curve dips to half a stroke above the bottom (45.2 in the 48 px tile) near 75% of the
	// width, then rises to 2.5 strokes above the bottom (34) at the right end.
	path.quadTo(width * 0.5f, y0, width * 0.75f, y0);
	path.quadTo(width * 0.9f, y0, width + fillPaint.getStrokeWidth(),
			height - fillPaint.getStrokeWidth() * 2.5f);
	
	canvas.drawPath(path, fillPaint);
	
	// ----------------------------------------------
	// 上記の図を塗りつぶしタイルして適切な回転角度を与えて返す。
	Shader bs = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	// The shader repeats in both directions, and rotating its local matrix by angle0 about the
	// center of the bounds turns the whole pattern without moving that center.
	matrix.setRotate(angle0, (left + right) * 0.5f, (top + bottom) * 0.5f);
	bs.setLocalMatrix(matrix);
	
	// A fresh copy of basePaint carries only the shader, leaving behind the xfermode and stroke
	// settings used to draw the tile.
	fillPaint = new Paint(basePaint);
	fillPaint.setShader(bs);
	return fillPaint;
}

}
