/*
 * Builds a dotted paint. getPaint draws a shape near one corner of a square tile and another half
 * a tile away diagonally, plus copies shifted by whole tiles, then returns a repeating
 * BitmapShader rotated about the center of the given bounds. setShapePath puts the outline into
 * the inherited path, centered on the origin, and subclasses override only that method to change
 * the shape. The path is counter-rotated before drawing, so after the shader's rotation each shape
 * keeps its orientation while the grid turns.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.drarofen.paintart.R;

/**
 * PrintCircle1Fill.
 * 
 */
public class PrintCircle1Fill extends BaseFill {
	
/** コンストラクタ. */
public PrintCircle1Fill(final Context context) {
	super(context);
	
	fillName = "PrintCircle1Fill";
	
	// Size
	canSize = true;
	size = 30;
	defaultSize = size;
	
	// Shape
	canStrokeWidth = true;
	// strokeWidth is reused as the shape radius in percent of the cell radius, so 70 draws a shape
	// at 70% of half the size.
	strokeWidth = 70;
	defaultStrokeWidth = strokeWidth;
	strokeWidthMin = 10;
	lblStrokeWidth = context.getString(R.string.label_shape_rate);
	lblUnitStrokeWidth = "%";
	
	// Color
	canCommonTransparency = true;
	defaultColors = new int[] { 0xFF00A2E8 };
	colors = new int[] { 0xFF00A2E8 };
	
	// Sample Drawing.
	sampleSize = 18;
	sampleStrokeWidth = strokeWidth;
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
	int strokeWidth0 = (int)(mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth);
	int color0 = mode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
	int angle0 = (int)(mode == DrawMode.SAMPLE ? sampleAngle : angle);
	
	// 図形の半径
	float radius = size0 * density * 0.5f;
	
	// 斜め×細くすることでタイルが敷き詰められる。
	float complement = (float)(radius - radius * Math.sin(Math.toRadians(45)));
	
	// タイル全体のサイズ
	int width = (int)(size0 * density * 2 - 4 * complement);
	
	// 塗りつぶしBitmap作成
	Bitmap fillBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
	// With radius r, complement = r(1 - sin 45 deg), about 0.293r, and width = 4r - 4 complement,
	// about 2.83r. Size 30 at density 2 gives r = 30, complement about 8.79, and an 84 px square.
	canvas.setBitmap(fillBitmap);
	
	Paint fillPaint = new Paint(basePaint);
	
	// ----------------------------------------------
	setShapePath(radius * strokeWidth0 / 100);
	
	// 図形の回転
	matrix.setRotate(-angle0);
	// Rotating the path by -angle0 here and the shader by +angle0 below cancels out for each
	// shape. The matrix is set after setShapePath because the clover override also uses the shared
	// matrix.
	path.transform(matrix);
	
	// ===============================
	// パターン図形を描画
	fillPaint.setColor(color0);
	
	// ☆中央
	canvas.save();
	// The main shape sits at (r, r), which is (30, 30) in the 84 px tile.
	canvas.translate(radius, radius);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	
	// 上下左右(中央)
	canvas.save();
	// The four diagonal copies sit at 3r - 2c (about 72.4) and -r + 2c (about -12.4), which differ
	// by about one tile width. They are one shape half a tile from the main one, drawn at each
	// corner so the parts past the edges complete it.
	canvas.translate(size0 * density * 1.5f - 2 * complement, size0 * density * 1.5f - 2 * complement);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	canvas.save();
	canvas.translate(size0 * density * 1.5f - 2 * complement, -size0 * density * 0.5f + 2 * complement);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	canvas.save();
	canvas.translate(-size0 * density * 0.5f + 2 * complement, size0 * density * 1.5f - 2 * complement);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	canvas.save();
	canvas.translate(-size0 * density * 0.5f + 2 * complement, -size0 * density * 0.5f + 2 * complement);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	
	// 上下左右(端)
	canvas.save();
	// These are copies of the main shape shifted one tile down and one tile right: 5r - 4c is
	// about 114.9, which is 30 + 84.9.
	canvas.translate(radius, size0 * density * 2.5f - 4 * complement);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	canvas.save();
	canvas.translate(size0 * density * 2.5f - 4 * complement, radius);
	canvas.drawPath(path, fillPaint);
	canvas.restore();
	// ===============================
	
	// ----------------------------------------------
	// 上記の図を塗りつぶしタイルして適切な回転角度を与えて返す。
	Shader bs = new BitmapShader(fillBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	// The shared matrix is reused here for the shader, replacing the path rotation.
	matrix.setRotate(angle0, (left + right) * 0.5f, (top + bottom) * 0.5f);
	bs.setLocalMatrix(matrix);
	
	fillPaint = new Paint(basePaint);
	fillPaint.setShader(bs);
	return fillPaint;
}

/** pathに図形パスを設定する。
 * @param rad 図形の半径(px)。
 */
protected void setShapePath(final float rad) {
	// The default outline is a circle of radius rad around the origin; getPaint translates the
	// canvas to place it.
	path.reset();
	path.addCircle(0, 0, rad, Path.Direction.CW);
}

}
