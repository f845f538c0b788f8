/*
 * Defines a two-lobed petal stamp for the colour-set circle brush. The constructor swaps in its
 * own defaults, and getShapePath traces one closed outline around the origin in basePath, leaving
 * trailingPath empty.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 花1ブラシ(同タイプ色)<br>
 */
public class ColorsFlower1Brush extends ColorsCircle1Brush {

	public ColorsFlower1Brush(Context context) {
		super(context);

		brushName = "ColorsFlower1Brush";

		//暗色追加無し
		isAddDark = false;

		//角度指定
		canAngle = true;

		//ブレ指定
		canFlexRate = true;
		flexRate = 100;
		defaultFlexRate = 100;

		//ブラシサイズ初期値
		strokeWidth = 20;
		defaultStrokeWidth = 20;

		//色の種類数
		colorQuantity = 3;
		defaultColorQuantity = 3;
		colorQuantityMin = 1;

		//色設定
		defaultColors = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};
		colors = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};

		//サンプル初期値
		sampleStrokeWidth = 13;
		sampleColorQuantity = 2;
		sampleFlexRate = 100;
		sampleColors = new int[] {-8355712, -5197648};
	}

	@Override
	protected void getShapePath(Path basePath, Path trailingPath, DrawMode drawMode) {
		float strokeWidth;
		if (drawMode == DrawMode.SAMPLE) {
			strokeWidth = sampleStrokeWidth;
		} else {
			strokeWidth = this.strokeWidth;
		}
		// r is half the chosen width times density. With width 20 and density 2, r is 20, so the
		// bottom point sits at y=20 and the lobe tops at y=-20.
		strokeWidth = density * strokeWidth * 0.5f;

		basePath.reset();

		basePath.moveTo(0, strokeWidth * 1);
		basePath.quadTo(-strokeWidth * 1.5f, 0, -strokeWidth * 0.4f, -strokeWidth * 1);
		// Dips to the notch at (0, -0.4r) between the two lobes; the last curve returns to the
		// start point.
		basePath.quadTo(0, -strokeWidth * 1, 0, -strokeWidth * 0.4f);
		basePath.quadTo(0, -strokeWidth * 1, strokeWidth * 0.4f, -strokeWidth * 1);
		basePath.quadTo(strokeWidth * 1.5f, 0, 0, strokeWidth * 1);

		trailingPath.reset();
	}
}
