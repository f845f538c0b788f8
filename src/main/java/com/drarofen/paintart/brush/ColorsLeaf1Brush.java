/*
 * Sets up the leaf brush that the grass brushes extend, and draws one leaf lying along the x axis
 * as two closed halves. basePath holds the upper half and trailingPath the mirrored lower half,
 * and both share the straight midrib from (-s, 0) to (s, 0).
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 葉1ブラシ(同タイプ色)<br>
 */
public class ColorsLeaf1Brush extends ColorsCircle1Brush {

	public ColorsLeaf1Brush(Context context) {
		super(context);

		brushName = "ColorsLeaf1Brush";

		//暗色追加あり
		isAddDark = true;
		darkColorRate = 0.9f;

		//角度指定
		canAngle = true;

		//ブレ指定
		canFlexRate = true;

		//ブラシサイズ初期値
		strokeWidth = 30;
		defaultStrokeWidth = 30;

		//ブラシサイズの最小値
		strokeWidthMin = 5;

		//ブラシの間隔初期値
		interval = 2.0f;
		defaultInterval = 2.0f;

		//パス間隔初期値
		discrete = 1.0f;
		defaultDiscrete = 1.0f;

		//色の種類数
		colorQuantity = 2;
		defaultColorQuantity = 2;

		//ブレ指定
		flexRate = 100;
		defaultFlexRate = 100;

		//形状設定
		shapeRate = 30;
		defaultShapeRate = 30;

		//影設定
		shadowRate = 10;
		defaultShadowRate = 10;

		//色設定
		defaultColors = new int[]{-13730510, -12345273, -10044566, -11171025, -8604862, -6501275, -6382300, -4142541, -2825897};
		colors = new int[]{-13730510, -12345273, -10044566, -11171025, -8604862, -6501275, -6382300, -4142541, -2825897};

		//サンプル初期値
		sampleStrokeWidth = 18;
		sampleDiscrete = 1.0f;
		sampleInterval = 1.5f;
		sampleColorQuantity = 2;
		sampleFlexRate = 100;
		sampleShapeRate = 30;
		sampleColors = new int[] {-11513776, -6250336};
	}

	@Override
	protected void getShapePath(Path basePath, Path trailingPath, DrawMode drawMode) {
		float strokeWidth;
		if (drawMode == DrawMode.SAMPLE) {
			strokeWidth = sampleStrokeWidth;
		} else {
			strokeWidth = this.strokeWidth;
		}
		// s is half the stroke width times density times √2. With width 30 and density 2, s is
		// about 42.4, so the leaf is about 84.9 long. With its control point at ±s, each curve
		// bulges out to half of s, about 21.2.
		strokeWidth = density * strokeWidth * 0.5f * (float)Math.sqrt(2);

		//エッジ
		basePath.reset();

		basePath.moveTo(-strokeWidth * 1.0f, 0);
		basePath.quadTo(-strokeWidth * 0.3f, -strokeWidth * 1.0f, strokeWidth * 1.0f, 0);
		basePath.lineTo(-strokeWidth * 1.0f, 0);
		basePath.close();

		//描画1
		trailingPath.reset();

		trailingPath.moveTo(-strokeWidth * 1.0f, 0);
		trailingPath.quadTo(-strokeWidth * 0.3f, strokeWidth * 1.0f, strokeWidth * 1.0f, 0);
		trailingPath.lineTo(-strokeWidth * 1.0f, 0);
		trailingPath.close();
	}
}
