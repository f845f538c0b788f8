/*
 * Base class for text styles that draw one or more lines of text through one or more Paints
 * supplied by a subclass. drawText, getTextBitmap and getSampleBitmap follow the same path:
 * getArrayText splits the input into lines, getPaints builds the paints, getTextDrawInfo measures
 * the block with the first paint, and then every line is drawn with every paint, each paint offset
 * by getPaintShiftPos when that returns offsets. Settings such as size, colours, angle, boldness,
 * blur, line interval, alignment, underline and strike-through are kept as fields with defaults
 * that reset restores. Their min, max and step are exposed as condition arrays for UI controls.
 * The bitmap methods reuse one Canvas field and rebind it to each new bitmap.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.drarofen.paintart.R;

/**
 * 文字スタイル（デザイン）の親クラスです
 */
public abstract class BaseText implements Cloneable {
	/**
	 * Passed to getPaints and getPaintShiftPos so that a style can choose between the user's
	 * settings and the fixed sample settings.
	 */
	public enum DrawMode {
		CANVAS,		// 実際に描画する時
		SAMPLE,		// フォント選択のサンプル画像を作成するとき
		PREVIEW,
	}

	// デザイン
	protected int blurType = 0;				// ぼかし方（共通）
	protected int defaultBlurType = 0;			// ぼかし方の初期値（共通）
	protected int textAlign = 0;			// 横揃え（左・中央・右）（共通）
	protected int defaultTextAlign = 0;			// 横揃えの初期値（左・中央・右）（共通）
	protected int drawUnderline = 0;		// アンダーライン有無（共通）
	protected int defaultDrawUnderline = 0;	// アンダーライン有無の初期値（共通）
	protected int strikeThrough = 0;		// 打ち消し線有無（共通）
	protected int defaultStrikeThrough = 0;	// 打ち消し線有無の初期値（共通）
	/**
	 * Stored as 1 or 0. While it is 1, setColor copies the alpha of the newly set colour onto
	 * every entry of colors.
	 */
	protected int commonTransparency = 1;	// 透明度を共通にするか（共通）
	protected int defaultCommonTransparency = 1;	// 透明度を共通にするかの初期値（共通）

	// デザイン設定を変更できるかの判定
	protected boolean canBlurRadius = false;	// ぼかし具合を変更可能か
	protected boolean canBlurType = false;		// ぼかし方を変更可能か
	protected boolean canAngle = false;		// 角度指定可能かの判定
	protected boolean canColorQuantity = false;// 色数指定可能かの判定
	protected boolean canCommonTransparency = false;// 透明度を共通にできるかの判定

	// デザイン変更可能か判定しているフラグの値
	protected boolean isMultiColor=false;			// 複数色で表示するか
	protected Matrix matrix = null;				// 画像を表示するときの設定

	// 描画用基本ペイント
	protected Paint basePaint=null;

	// 色指定設定
	protected int[] colors = new int[]{ Color.BLACK };		// 選択した色（共通）
	protected int[] defaultColors = new int[]{ Color.BLACK };	// 色の初期値
	protected int[] sampleColors = new int[]{ Color.BLACK };	// サンプル描画時の色

	// デザイン名
	protected String textName = null;

	protected Canvas canvas;
	protected Path shapePath;
	protected Typeface textTypeface = null;
	protected String fontName;

	// 画面密度
	protected float density;


	// UIコントロールラベル
	protected String lblTextSize;
	protected String lblColorQuantity;
	protected String lblAngle;
	protected String lblBoldSize;
	protected String lblBlurRadius;
	protected String lblLineInterval;

	// UIコントロールの単位
	protected String lblUnitTextSize;
	protected String lblUnitColorQuantity;
	protected String lblUnitAngle;
	protected String lblUnitBoldSize;
	protected String lblUnitBlurRadius;
	protected String lblUnitLineInterval;

	// 設定サンプルのサイズ設定
	protected float sampleTextSize = 40.0f;
	protected float sampleColorQuantity = 2.0f;
	protected float sampleAngle = 0.0f;
	protected float sampleBoldSize = 0.0f;
	protected float sampleBlurRadius = 0.0f;
	protected float sampleLineInterval = 0.0f;

	// 設定サンプルの表示文字列
	protected String sampleText = "AB\nCD";

	/**
	 * Index 0 is the left/right margin and index 1 is the top/bottom margin, each as a fraction of
	 * the paint's pixel text size (see getTextBitmap).
	 */
	protected float[] bitmapMarginRatios = new float[] {0.5f, 0.35f};	// 画像の四辺にとるマージンの、文字サイズ比



	public BaseText(Context context) {
		// density converts the dp-style sizes to pixels in setBasicPaint.
		density = context.getResources().getDisplayMetrics().density;

		// UIコントロールラベル
		lblTextSize = context.getString(R.string.label_size);
		lblColorQuantity = context.getString(R.string.label_color_quantity);
		lblAngle = context.getString(R.string.label_angle);
		lblBoldSize = context.getString(R.string.label_bold_size);
		lblBlurRadius = context.getString(R.string.label_blur);
		lblLineInterval = context.getString(R.string.label_line_interval);

		// UIコントロールの単位
		lblUnitTextSize = "";
		lblUnitColorQuantity = "";
		lblUnitAngle = "°";
		lblUnitBoldSize = "%";
		lblUnitBlurRadius = "%";
		lblUnitLineInterval = "%";

		// 四辺の余白サイズ比
		bitmapMarginRatios = new float[] {0.5f, 0.35f};	// 画像の四辺にとるマージンの、文字サイズ比

		// デザイン変更可能か判定しているフラグの値
		isMultiColor=false;

		basePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);
		canvas = new Canvas();
		matrix = new Matrix();
		shapePath = new Path();

		// Replaces the field initializer value of 40, because field initializers run before this
		// body.
		sampleTextSize = 23.0f;
		sampleText = "AB\nCD";


		// タブレットの場合は文字サイズを大きくする
		if (context.getResources().getDimension(R.dimen.tablet_flg) > 0) {
			textSize = 50.0f;
			defaultTextSize = 50.0f;
			textSizeMax = 200.0f;
		}
	}

	/**
	 * オブジェクトのコピーを生成
	 */
	@Override
	public Object clone() {
		// Object.clone is shallow, so the copy shares colors, basePaint, canvas and the other
		// arrays and objects with the original. The catch returns null instead of propagating.
		try {
			return super.clone();
		} catch( Exception e ){
			return null;
		}
	}

	/**
	 * 設定されている文字列から、paintの配列を取得
	 * @param texts 作成対象のテキスト
	 * @param drawMode 描画モード
	 */
	protected abstract Paint[] getPaints(String[] texts, DrawMode drawMode);

	/**
	 * 指定したキャンバスに、指定の文字列で描画
	 * @param canvas キャンバス
	 * @param inputText 指定する文字列
	 * @param drawMode 描画モード
	 * @return 文字列が描画される場合はtrue
	 */
	public boolean drawText(Canvas canvas, String inputText, DrawMode drawMode) {
		// Each line is drawn with each paint in array order, so later paints land on top of
		// earlier ones. The method returns true in every case that does not throw.
		String[] texts = getArrayText(inputText);
		Paint[] paints = getPaints(texts, drawMode);
		float[] values = getTextDrawInfo(paints[0], texts);
		float[][] shiftInfos = getPaintShiftPos(drawMode);

		for (int i=0; i < texts.length; i++) {
			for (int j=0; j < paints.length; j++) {
				float tx = values[2], ty = values[3] + (values[4] + values[5]) * i;
				if (shiftInfos != null) {
					tx += shiftInfos[j][0];
					ty += shiftInfos[j][1];
				}
				// 1文字ずつスタイルを描画
				canvas.drawText(texts[i], tx, ty, paints[j]);
			}
		}
		return true;
	}

	/**
	 * 指定の文字列について、描画に必要な情報を取得する
	 * @param basePaint 基準となるペイント
	 * @param texts 対象の文字列
	 * @return 幅、高さ、開始位置まで、上昇量、文字サイズ、改行分の高さ
	 */
	protected float[] getTextDrawInfo(Paint basePaint, String[] texts) {
		// The line interval is a percentage of the text size. For example, size 30 with interval
		// 50 gives a gap of 15, and three lines give ceil(90 + 30) = 120. The returned array is
		// {width, height, alignment x, ascent, size, gap}. It is null when every line measures
		// zero width.
		float height = basePaint.getTextSize();
		float breakHeight = (height * this.getLineInterval() / 100);
		height = (float)Math.ceil(height * texts.length
				+ breakHeight * (texts.length - 1));
		float width = 0, perHalfWidth = 0;
		float ascent;
		for (String text : texts) {
			// A blank line is measured as a single space, so lines from "A\n" still count a width
			// for the empty one.
			width = Math.max(width, (float)Math.ceil(basePaint.measureText((text.equals("") ? " " : text))));
		}
		if (width == 0) {
			return null;
		}
		// FontMetrics.ascent is negative (above the baseline), so negating it gives the distance
		// from the block top to the first baseline.
		ascent = -basePaint.getFontMetrics().ascent;

		// Paint draws text relative to its anchor according to the alignment. Placing the anchor
		// at 0, half width or full width aligns every line inside the widest line's box.
		if (basePaint.getTextAlign() == Paint.Align.CENTER) {
			perHalfWidth = width * 0.5f;
		} else if (basePaint.getTextAlign() == Paint.Align.RIGHT) {
			perHalfWidth = width;
		}
		return new float[] { width, height, perHalfWidth, ascent, basePaint.getTextSize(), breakHeight };
	}

	/**
	 * テキストを描画した画像を取得
	 * @param inputText テキスト
	 * @param marginRatios 画像の左右・上下のマージンを格納する配列
	 * @return テキストを描画した画像
	 */
	public Bitmap getTextBitmap(String inputText, float[] marginRatios) {
		// marginRatios is used only as an output: its first two slots receive the pixel margins,
		// so it needs length at least 2. The ratios themselves come from bitmapMarginRatios. The
		// method returns null before touching marginRatios when the text measures zero width.
		String[] texts = getArrayText(inputText);
		Paint[] paints = getPaints(texts, DrawMode.CANVAS);
		float[] values = getTextDrawInfo(paints[0], texts);
		if (values == null) {
			return null;
		}
		float marginW = paints[0].getTextSize() * bitmapMarginRatios[0];
		float marginH = paints[0].getTextSize() * bitmapMarginRatios[1];
		marginRatios[0] = marginW;
		marginRatios[1] = marginH;
		// Height gets three vertical margins (one on top and two below). For example, a 200x120
		// block at size 60 gives margins 30 and 21, so the bitmap is 260x183.
		Bitmap bmp = Bitmap.createBitmap(
				(int)(values[0] + marginW * 2),
				(int)(values[1] + marginH * 3),
				Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		// save/restore keeps the margin translation from carrying into the next use of the shared
		// canvas.
		canvas.save();
		canvas.translate(marginW, marginH);
		float[][] shiftInfos = getPaintShiftPos(DrawMode.CANVAS);

		// 文字列を描画
		for (int i=0; i < texts.length; i++) {
			for (int j=0; j < paints.length; j++) {
				float tx = values[2], ty = values[3] + (values[4] + values[5]) * i;
				if (shiftInfos != null) {
					tx += shiftInfos[j][0];
					ty += shiftInfos[j][1];
				}
				// 1文字ずつスタイルを描画
				canvas.drawText(texts[i], tx, ty, paints[j]);
			}
		}
		canvas.restore();
		return bmp;
	}

	/**
	 * Draws sampleText with the SAMPLE settings, centred in a new width x height bitmap. For
	 * example, an 80x50 block in 200x100 is translated by (60, 25). If the block is larger, the
	 * offset goes negative and the edges are clipped.
	 */
	public Bitmap getSampleBitmap(int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmp);
		String[] texts = getArrayText(sampleText);
		Paint[] paints = getPaints(texts, DrawMode.SAMPLE);
		float[] values = getTextDrawInfo(paints[0], texts);
		canvas.save();
		canvas.translate(((float)width - values[0]) * 0.5f, ((float)height - values[1]) * 0.5f);
		float[][] shiftInfos = getPaintShiftPos(DrawMode.SAMPLE);
		for (int i=0; i < texts.length; i++) {
			for (int j=0; j < paints.length; j++) {
				float tx = values[2], ty = values[3] + (values[4] + values[5]) * i;
				if (shiftInfos != null) {
					tx += shiftInfos[j][0];
					ty += shiftInfos[j][1];
				}
				// 1文字ずつスタイルを描画
				canvas.drawText(texts[i], tx, ty, paints[j]);
			}
		}
		canvas.restore();
		return bmp;
	}

	/**
	 * デザインに対し指定の情報を描画対象とみなし、対象の文字列配列を返す
	 * @param inputText 対象の文字列
	 * @return 文字列配列
	 */
	protected String[] getArrayText(String inputText) {
		// null input becomes one empty line.
		if (inputText == null) {
			return new String[] { "" };
		}
		String[] texts = null;
		// CRLF is tested first so that no stray carriage returns stay on the lines. If any CRLF is
		// present, a lone LF is not split. The limit of -1 keeps trailing empty strings, so "A\n"
		// yields two lines.
		if (inputText.contains("\r\n")) {
			texts = inputText.split("\r\n", -1);
		} else if (inputText.contains("\n")) {
			texts = inputText.split("\n", -1);
		} else {
			texts = new String[] { inputText };
		}
		return texts;
	}

	/**
	 * ペイント描画をずらして描画する（パターンによってはこの関数をオーバーライド）
	 * @param drawMode 描画モード
	 */
	protected float[][] getPaintShiftPos(DrawMode drawMode) {
		return null;
	}

	/** デフォルトのペイント設定 */
	protected void setBasicPaint(Paint paint, float fontSize, float boldSize, float blurRadius,
			BlurMaskFilter.Blur blur, int color, Paint.Align textAlign, boolean isUnderlined, boolean strikeThrough, Typeface typeface) {
		// fontSize is scaled by density. Stroke width is the pixel size × 0.3 × boldSize / 100: 30
		// at density 2 gives 60 px, and bold 50 gives a stroke of 9 px. The blur radius is the
		// pixel size × 0.2 × (bold / 100 + 1) × blurRadius / 100, so the same paint with blur 100
		// gives 60 × 0.2 × 1.5 = 18.
		final float DEFAULT_BOLD_SIZE = 0.3f;
		final float DEFAULT_BLUR_SIZE = 0.2f;
		paint.setTextSize(fontSize * density);
		// Style and stroke change only when boldSize is positive, and the mask filter only when
		// blurRadius is positive. Otherwise the paint keeps what it was copied with.
		if (boldSize > 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth((fontSize * density) * DEFAULT_BOLD_SIZE * (boldSize) / 100);
		}
		if (blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(
					(fontSize * density) * DEFAULT_BLUR_SIZE * (boldSize / 100f + 1) * blurRadius / 100,
					blur));
		}
		paint.setUnderlineText(isUnderlined);
		paint.setColor(color);
		paint.setTextAlign(textAlign);
		paint.setStrikeThruText(strikeThrough);
		paint.setTypeface(typeface);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Maps 0, 1 and 2 to LEFT, CENTER and RIGHT. Any other value gives null.
	 */
	public final Paint.Align getPaintTextAlign(int textAlign) {
		switch (textAlign) {
		case 0:
			return Paint.Align.LEFT;
		case 1:
			return Paint.Align.CENTER;
		case 2:
			return Paint.Align.RIGHT;
		default:
			return null;
		}
	}

	/**
	 * Maps 0 to 3 to NORMAL, SOLID, INNER and OUTER. Any other value gives null.
	 */
	protected final BlurMaskFilter.Blur getPaintBlurType(int blurType) {
		switch (blurType) {
		case 0:	// Normal
			return BlurMaskFilter.Blur.NORMAL;
		case 1: // Solid
			return BlurMaskFilter.Blur.SOLID;
		case 2: // Inner
			return BlurMaskFilter.Blur.INNER;
		case 3: // Outer
			return BlurMaskFilter.Blur.OUTER;
		}
		return null;
	}


	/** 透明度を共通にするかどうか設定 */
	public final void setCommonTransparency(boolean flg) {
		commonTransparency = flg ? 1 : 0;
	}

	/** 基準とする色を指定し、透明度を共通にするかどうか設定する */
	public final void setCommonTransparency(boolean flg, int baseIdx) {
		commonTransparency = flg ? 1 : 0;
		if (flg) {
			// Each colour keeps its own RGB and takes the alpha of colors[baseIdx]. For example, a
			// base of 0x80ff0000 turns 0xff00ff00 into 0x8000ff00.
			int alpha = Color.alpha(colors[baseIdx]);
			for (int j=0; j < colors.length; j++) {
				colors[j] = Color.argb(alpha, Color.red(colors[j]), Color.green(colors[j]), Color.blue(colors[j]));
			}
		}
	}

	/**
	 * 色を設定
	 * @param colorIndex 色を設定するインデックス
	 * @param color 色
	 */
	public final void setColor(int colorIndex, int color) {
		// The colour is stored first, so its own alpha is the one spread to all entries when the
		// flag is 1.
		colors[colorIndex] = color;
		// 透明度を共通にするフラグが立つ場合、すべて同じ透明度でコピーする
		if (commonTransparency == 1) {
			int alpha = Color.alpha(color);
			for (int j=0; j < colors.length; j++) {
				colors[j] = Color.argb(alpha, Color.red(colors[j]), Color.green(colors[j]), Color.blue(colors[j]));
			}
		}
	}

	/**
	 * 色の集合を設定
	 * @param colors 色の集合
	 */
	public final void setColors(int[] colors) {
		// With a colour count, only the first (int)colorQuantity entries are copied into the
		// existing array, and the input needs at least that many. Otherwise the caller's array
		// itself is kept, so the caller's later changes show here.
		if (canColorQuantity) {
			for (int i=0; i < (int)colorQuantity; i++) {
				this.colors[i] = colors[i];
			}
		} else {
			this.colors = colors;
		}
	}

	/**
	 * 配色を取得する
	 * @return 配色
	 */
	public final int[] getColors() {
		// With a colour count, this returns a new array trimmed to (int)colorQuantity. Otherwise
		// it returns the internal array itself.
		if (canColorQuantity) {
			int[] adapterColors = new int[(int)colorQuantity];
			for (int i=0; i < (int)colorQuantity; i++) {
				adapterColors[i] = colors[i];
			}
			return adapterColors;
		}
		return colors;
	}

	/**
	 * 指定の色インデックスの色を取得する
	 * @param idx 色のindex
	 * @return 色
	 */
	public final int getColor(int idx) {
		return colors[idx];
	}

	/** 文字サイズ *********************************************/
	protected float textSize = 30.0f;		// 文字サイズ
	protected float defaultTextSize = 30.0f;// 文字サイズの初期値
	protected float textSizeMin = 5.0f;		// 文字サイズの最小値
	protected float textSizeMax = 100.0f;	// 文字サイズの最大値
	protected float textSizeUnit = 1.0f;	// 文字サイズの間隔単位

	/** 色の数 ***********************************************/
	protected float colorQuantity = 2.0f;	// 色数
	protected float defaultColorQuantity = 2.0f;// 色数の初期値
	protected float colorQuantityMin = 2.0f;	// 色数の最小値
	protected float colorQuantityMax = 9.0f;	// 色数の最大値
	protected float colorQuantityUnit = 1.0f;	// 色数の間隔単位

	/** 角度 ************************************************/
	protected float angle = 0.0f;			// 角度
	protected float defaultAngle = 0.0f;	// 角度の初期値
	protected float angleMin = 0.0f;		// 角度最小値
	protected float angleMax = 360.0f;		// 角度最大値
	protected float angleUnit = 1.0f;		// 角度間隔単位

	/** 太さ ************************************************/
	protected float boldSize = 0.0f;		// 太文字サイズ
	protected float defaultBoldSize = 0.0f;	// 太文字サイズの初期値
	protected float boldSizeMin = 0;		// 太さの最小値
	protected float boldSizeMax = 100.0f;	// 太さの最大値
	protected float boldSizeUnit = 1.0f;	// 太さの間隔単位

	/** 行間 ***********************************************/
	protected float lineInterval = 0.0f;		// 行間
	protected float defaultLineInterval = 0.0f;	// 行間の初期値
	protected float lineIntervalMin = 0.0f;		// 行間の最小値
	protected float lineIntervalMax = 200.0f;	// 行間の最大値
	protected float lineIntervalUnit = 1.0f;	// 行間の間隔単位

	/** ぼかし具合 ********************************************/
	protected float blurRadius = 0.0f;			// ぼかし具合
	protected float defaultBlurRadius = 0.0f;	// ぼかし具合の初期値
	protected float blurRadiusMin = 0.0f;		// ぼかし具合の最小値
	protected float blurRadiusMax = 100.0f;		// ぼかし具合の最大値
	protected float blurRadiusUnit = 1.0f;		// ぼかし具合の間隔単位


	/* 設定を初期化する */
	public final void reset() {
		// Restores every style setting and clears the font. Labels, flags, sample settings and the
		// canvas stay as they are.
		textSize = defaultTextSize;
		colorQuantity = defaultColorQuantity;
		angle = defaultAngle;
		boldSize = defaultBoldSize;
		blurRadius = defaultBlurRadius;
		textAlign = defaultTextAlign;
		blurType = defaultBlurType;
		lineInterval = defaultLineInterval;
		drawUnderline = defaultDrawUnderline;
		strikeThrough = defaultStrikeThrough;
		commonTransparency = defaultCommonTransparency;
		colors = defaultColors.clone();
		this.fontName = null;
		this.textTypeface = null;
	}

	/* 文字サイズ */
	public final void setTextSize(float v) { this.textSize = v; }
	public final float getTextSize() { return textSize; }


	/** 色数設定 */
	public final void setColorQuantity(float v) { this.colorQuantity = v; }
	public final float getColorQuantity() { return colorQuantity; }

	/** 色の透明度を共通にするかどうか */
	public final boolean isCommonTransparency() { return commonTransparency == 1; }
	public final boolean canCommonTransparency() { return canCommonTransparency; }

	/* 文字角度 */
	public final void setAngle(float v) { this.angle = v; }
	public final float getAngle() { return angle; }

	/** 太さ */
	public final void setBoldSize(float v) { this.boldSize = v; }
	public final float getBoldSize() { return boldSize; }

	/** 行間 */
	public final void setLineInterval(float v) { lineInterval = v; }
	public final float getLineInterval() { return lineInterval; }

	/** ぼかし具合 */
	public final void setBlurRadius(float v) { blurRadius = v; }
	public final float getBlurRadius() { return blurRadius; }
	public final boolean canBlurType() { return canBlurType; }

	/** 文字サイズ "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getTextSizeCondition() { return new float[] { textSizeMin, textSizeMax, textSizeUnit, textSize }; }

	/** 文字色数 "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getColorQuantityCondition() { return canColorQuantity ? new float[] { colorQuantityMin, colorQuantityMax, colorQuantityUnit, colorQuantity } : null; }

	/** 角度 "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getAngleCondition() { return canAngle ? new float[] { angleMin, angleMax, angleUnit, angle } : null; }

	/** 太さ "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getBoldSizeCondition() { return new float[] { boldSizeMin, boldSizeMax, boldSizeUnit, boldSize } ;}

	/** 行間 "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getLineIntervalCondition() { return new float[] { lineIntervalMin, lineIntervalMax, lineIntervalUnit, lineInterval }; }

	/** ぼかし具合 "{最小値, 最大値, 間隔単位, 初期値}" を取得 */
	public final float[] getBlurRadiusCondition() { return canBlurRadius ? new float[] { blurRadiusMin, blurRadiusMax, blurRadiusUnit, blurRadius } : null; }

	/** デザインの名称 */
	public final String getTextName() { return this.textName; }

	/** 横揃え（左・中央・右） */
	public final void setTextAlign(int align) { this.textAlign = align; }

	/** 横揃え（左・中央・右） */
	public final int getTextAlign() { return this.textAlign; }

	/** 打ち消し線を付ける */
	public final void setStrikeThrough(boolean flg) { this.strikeThrough = flg ? 1 : 0; }
	public final boolean isStrikeThrough() { return this.strikeThrough == 1; }

	/** ぼかし種類 */
	public final void setBlurType(int type) { this.blurType = type; }
	public final int getBlurType() { return this.blurType; }

	/** 下線を付ける */
	public final void setDrawUnderline(boolean flg) { this.drawUnderline = flg ? 1 : 0; }
	public final boolean isDrawUnderline() { return this.drawUnderline == 1; }

	/** 複数色表示の有無 */
	public final boolean isMultiColor() { return this.isMultiColor; }

	/** UIの色数文字列を返す */
	public final String[] getColorQuantityLabel() { return new String[] { lblColorQuantity, lblUnitColorQuantity }; }

	/** UIの文字サイズ文字列を返す */
	public final String[] getTextSizeLabel() { return new String[] { lblTextSize, lblUnitTextSize }; }

	/** UIの角度文字列を返す */
	public final String[] getAngleLabel() { return new String[] { lblAngle, lblUnitAngle }; }

	/** UIの太さ文字列を返す */
	public final String[] getBoldSizeLabel() { return new String[] { lblBoldSize, lblUnitBoldSize }; }

	/** UIぼかし具合文字列を返す */
	public final String[] getBlurRadiusLabel() { return new String[] { lblBlurRadius, lblUnitBlurRadius }; }

	/** UIの行間文字列を返す */
	public final String[] getLineIntervalLabel() { return new String[] { lblLineInterval, lblUnitLineInterval }; }


	/**
	 * fontName and typeface are kept together; reset clears both.
	 */
	public void setTypeface(String fontName, Typeface typeface) {
		this.fontName = fontName;
		this.textTypeface = typeface;
	}

	public String getFontName() {
		return fontName;
	}
}
