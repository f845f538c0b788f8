/*
 * Configures a soft round foam brush on top of the colour-set circle brush, with shape clipping on
 * and the blur and shadow controls off. setPaintBlur replaces the inherited blur with a thin
 * stroke and a wide blur, and getShapePaint gives shapes a copy of the line paint.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

/**
 * 泡1ブラシ(同タイプ色)<br>
 */
public class ColorsFoam1Brush extends ColorsCircle1Brush {

	public ColorsFoam1Brush(Context context) {
		super(context);

		brushName = "ColorsFoam1Brush";

		//図形をクリップ
		isShapeClip = true;

		//ブラシサイズ初期値
		strokeWidth = 40;
		defaultStrokeWidth = 40;

		//ブラシ外形ぼかし
		canBlurRadius = false;

		//ブラシ外形ぼかし種類
		canBlurType = false;

		//影設定不可
		canShadowRate = false;

		//色設定
		defaultColors = new int[]{-16735512, -12629812, -6075996, -32833, -7864299, -1237980, -32985, -3584, -14503604};
		colors = new int[]{-16735512, -12629812, -6075996, -32833, -7864299, -1237980, -32985, -3584, -14503604};

		//サンプル初期値
		sampleStrokeWidth = 22;
		sampleInterval = 1.3f;
		sampleDiscrete = 0.0f;
		sampleColorQuantity = 1;
		sampleShapeRate = 0;
		sampleColors = new int[] {-11513776};
	}

	@Override
	protected Paint getShapePaint(DrawMode drawMode) {
		Paint shapePaint = new Paint(linePaint);
		return shapePaint;
	}

	@Override
	protected void setPaintBlur(Paint linePaint, float linePaintStrokeWidth, float linePaintInterval, int blurType, float blurRadiusRate) {
		// The stroke is a tenth of the scaled width times the rate, and the blur is 1.7 times that
		// stroke. Width 40, density 2 and rate 1 give a stroke of 8 and a blur of 13.6.
		float blurRadius = linePaintStrokeWidth * density;
		float strokeWidth = blurRadius * 0.1f * blurRadiusRate;

		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setMaskFilter(new BlurMaskFilter(strokeWidth * 1.7f, BlurMaskFilter.Blur.NORMAL));
	}
}
