/*
 * Text style that fills the glyphs with a linear gradient through the first colorQuantity colours
 * (3 by default, up to 9 preset), laid across the measured text block at the chosen angle.
 * getPaints builds a single paint: setBasicPaint sets size and style, getTextDrawInfo measures the
 * block, and getGradientShader spans the gradient over that block.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.drarofen.paintart.fill.Utils;

/**
 * グラデーション表示用のアイテムクラスです。
 */
public class GradientClamp1Text extends BaseText {

	public GradientClamp1Text(Context context) {
		super(context);
		textName = "GradientClamp1Text";
		canColorQuantity=true;
		canAngle=true;		// 角度指定可能
		isMultiColor=true;	// 複数色対応

		colorQuantity = 3;
		defaultColorQuantity = 3;

		// 透明度指定可能
		canCommonTransparency = true;

		defaultColors = new int [] { 0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015	
		};

		colors = new int [] { 0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xff880015	
		};

		// サンプル描画時の色数
		sampleColorQuantity = 3;
		// サンプル描画時の配色
		sampleColors = new int [] {
			0xff505050, 0xffa0a0a0, 0xffe0e0e0
		};
	}


	/**
	 * Utils.getGradientAnglePos gives the start and end points for a box from (0,0) to (info[0],
	 * info[1]). A null positions array spreads the colours evenly, and CLAMP repeats the end
	 * colours past the endpoints.
	 */
	protected Shader getGradientShader(float[] info, float angle, int[] gradationColors) {
		float[] pointPos = Utils.getGradientAnglePos(0, 0, info[0], info[1], angle);
		return new LinearGradient(pointPos[0], pointPos[1], pointPos[2], pointPos[3], gradationColors, null, Shader.TileMode.CLAMP);
	}

	/**
	 * 設定されている文字列から、paintの配列を取得
	 * @param texts 作成対象のテキスト
	 * @param drawMode 描画モード
	 */
	@Override
	public Paint[] getPaints(String[] texts, DrawMode drawMode) {
		// SAMPLE uses the fixed sample fields and no decorations or typeface. Every other mode
		// uses the user's settings.
		float textSize = drawMode == DrawMode.SAMPLE ? sampleTextSize : this.textSize;
		float boldSize = drawMode == DrawMode.SAMPLE ? sampleBoldSize : this.boldSize;
		int colorQuantity = (int)(drawMode == DrawMode.SAMPLE ? sampleColorQuantity : this.colorQuantity);
		float angle = drawMode == DrawMode.SAMPLE ? sampleAngle : this.angle;
		int textAlign = drawMode == DrawMode.SAMPLE ? defaultTextAlign : this.textAlign;
		boolean drawUnderline = drawMode == DrawMode.SAMPLE ? false : isDrawUnderline();
		boolean strikeThrough = drawMode == DrawMode.SAMPLE ? false : isStrikeThrough();
		int colors[] = drawMode == DrawMode.SAMPLE ? sampleColors : this.colors;
		Typeface typeface = (drawMode == DrawMode.SAMPLE) ? null : this.textTypeface;

		// The source array must have at least colorQuantity entries. The three sample colours
		// match sampleColorQuantity 3.
		int[] gradationColors = new int[colorQuantity];
		for (int i=0; i < colorQuantity; i++) {
			gradationColors[i] = colors[i];
		}

		Paint paint = new Paint(basePaint);
		// A blur radius of 0 means no mask filter is set. colors[0] is set as the paint colour,
		// but the shader set below supplies the fill.
		setBasicPaint(paint, textSize,
				boldSize, 0, null,
				colors[0],
				getPaintTextAlign(textAlign), drawUnderline, strikeThrough,typeface);
		// The shader's box starts at (0,0), the same origin as the text block on the canvases
		// translated by getTextBitmap and getSampleBitmap.
		paint.setShader(getGradientShader(getTextDrawInfo(paint, texts), angle, gradationColors));
		return new Paint[] { paint };
	}

}
