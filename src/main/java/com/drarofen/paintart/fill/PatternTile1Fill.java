/*
 * Builds a paint of rectangular tiles separated by grout lines. getPaint fills a bitmap with the
 * second color, draws one tile in the first color offset by the gap, and returns a repeating
 * BitmapShader rotated about the center of the given bounds. Tile sides come from size and the
 * horizontal and vertical scales, and the gap comes from size times interval. The blur-radius
 * setting is reused as a corner-rounding percentage. When rounding is nonzero, the inherited path
 * is rebuilt as a rounded rectangle, so that shared path is overwritten on each such call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

/**
 * PatternTile1Fill.
 * 
 */
public class PatternTile1Fill extends BaseFill {
	
/** コンストラクタ. */
public PatternTile1Fill(final Context context) {
	super(context);
	
	fillName = "PatternTile1v2Fill";
	
	// Attributes.
	isMultiColor = true;
	
	// Size
	canSize = true;
	size = 30;
	defaultSize = size;
	sizeMin = 10;
	
	// Horizontal Size
	canHorizontalSize = true;
	
	// Vertical Size
	canVerticalSize = true;
	
	// Interval
	canInterval = true;
	// interval is a fraction of size, bounded here to 1% to 50%: 0.1 with size 30 gives a 3 dp
	// gap.
	interval = 0.1f;
	defaultInterval = interval;
	intervalMin = 0.01f;
	intervalMax = 0.5f;
	intervalUnit = 0.01f;
	lblInterval = context.getString(R.string.label_interval)
			+ context.getString(R.string.label_unit_rate);
	lblUnitInterval = "";
	
	// Blur
	canBlurRadius = true;
	// getPaint reads this as a percentage of half the shorter tile side, so 50 rounds each corner
	// by a quarter of that side.
	blurRadius = 50;
	defaultBlurRadius = blurRadius;
	lblBlurRadius = context.getString(R.string.label_corner_round_rate);
	
	// Color
	canCommonTransparency = true;
	defaultColors = new int[] { 0xFFFFFFFF, 0xFFB0B0B0 };
	colors = new int[] { 0xFFFFFFFF, 0xFFB0B0B0 };
	
	// Sample Drawing.
	sampleSize = 16;
	sampleInterval = interval;
	sampleBlurRadius = blurRadius;
	sampleColors = new int[] { 0xFFFFFFFF, 0xFFA0A0A0 };
	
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
	float interval0 =
			mode == DrawMode.SAMPLE ? sampleInterval : interval;
	// The cast to int truncates, so a fractional percentage below 1 counts as zero and selects the
	// square-cornered branch.
	float blurRadius0 =
			(int)(mode == DrawMode.SAMPLE ? sampleBlurRadius : blurRadius);
	int[] colors0 = mode == DrawMode.SAMPLE ? sampleColors : colors;
	int angle0 = (int)(mode == DrawMode.SAMPLE ? sampleAngle : angle);
	
	int width, height;
	// 画像全体が１ドットにならないよう幅と高さを１が下限で設定
	width = (int)(size0 * density * horizontalSize0);
	if (width < density) {
		width = (int)density;
	}
	height = (int)(size0 * density * verticalSize0);
	if (height < density) {
		height = (int)density;
	}
	
	// 塗りつぶしBitmap作成
	int gap = (int)(size0 * density * interval0);
	// At density 2, gap = 30 x 2 x 0.1 = 6 px; the bitmap grows by one gap per axis only, because
	// repeated tiles share that single strip between neighbours.
	int widthExt = width + gap;
	int heightExt = height + gap;
	Bitmap fillBitmap = Bitmap.createBitmap(widthExt, heightExt, Bitmap.Config.ARGB_8888);
	canvas.setBitmap(fillBitmap);
	
	// 描画ペイント
	Paint fillPaint = new Paint(basePaint);
	
	// 下地を塗る。
	fillPaint.setColor(colors0[1]);
	// drawPaint floods the whole bitmap with the grout color, gap strips included.
	canvas.drawPaint(fillPaint);
	
	// SRC makes the tile color replace the grout pixels outright, so a translucent tile color does
	// not mix with the grout beneath it.
	fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	// Both branches below place the tile at offset gap, from gap to widthExt, leaving the grout as
	// one strip along the top and one along the left.
	fillPaint.setColor(colors0[0]);
	
	// タイル図形を描画
	if (blurRadius0 == 0) {
		// 角丸Ｒなし
		canvas.drawRect(gap, gap, widthExt, heightExt, fillPaint);
	} else {
		// For a 60 x 60 px tile at 50%, round = 60 x 0.5 x 50 / 100 = 15; at 100% it reaches 30,
		// half a side, and the straight edges vanish.
		float round = Math.min(width, height) * 0.5f * blurRadius0 / 100;
		// 角丸R指定あり
		path.reset();
		// Each corner is a quadratic curve whose control point is the square corner itself, and
		// the curves are joined by straight edges.
		path.moveTo(0, round);
		path.quadTo(0, 0, round, 0);
		// 上
		if (round < width * 0.5f) {
			// A straight edge is drawn only while round is below half the side; once round reaches
			// half the side, the edge would have zero or negative length.
			path.lineTo(width - round, 0);
		}
		path.quadTo(width, 0, width, round);
		// 右
		if (round < height * 0.5f) {
			path.lineTo(width, height - round);
		}
		path.quadTo(width, height, width - round, height);
		// 下
		if (round < width * 0.5f) {
			path.lineTo(round, height);
		}
		path.quadTo(0, height, 0, height - round);
		// 左
		if (round < height * 0.5f) {
			path.lineTo(0, round);
		}
		canvas.save();
		// Shifting by gap places the rounded tile exactly where the square-cornered branch draws
		// its rectangle.
		canvas.translate(gap, gap);
		canvas.drawPath(path, fillPaint);
		canvas.restore();
	}
	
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
