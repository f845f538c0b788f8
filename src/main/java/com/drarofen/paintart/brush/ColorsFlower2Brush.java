/*
 * Draws a ring of randomly sized petals for the colour-set circle brush. getShapePath walks the
 * circumference of a circle whose diameter is the scaled width and gives each petal a random share
 * of it. Before adding each new petal pointing up, it rotates everything drawn so far.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 花2ブラシ(同タイプ色)<br>
 */
public class ColorsFlower2Brush extends ColorsCircle1Brush {

	public ColorsFlower2Brush(Context context) {
		super(context);

		brushName = "ColorsFlower2Brush";

		//ランダム形状
		isRandomShape = true;

		//暗色追加無し
		isAddDark = false;

		//角度指定
		canAngle = true;

		//ブレ指定
		canFlexRate = true;

		//パス間隔初期値
		discrete = 1.0f;
		defaultDiscrete = 1.0f;

		//色の種類数
		colorQuantity = 3;
		defaultColorQuantity = 3;

		//不透明設定
		transRate = 50;
		defaultTransRate = 50;

		//形状設定
		shapeRate = 50;
		defaultShapeRate = 50;

		//色設定
		defaultColors = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};
		colors = new int[]{-203540, -476208, -749647, -1023342, -1294214, -1499549, -2614432, -4056997, -5434281};

		//サンプル初期値
		sampleStrokeWidth = 20;
		sampleInterval = 1.7f;
		sampleDiscrete = 1.0f;
		sampleColorQuantity = 2;
		sampleShapeRate = 30;
		sampleTransRate = 50;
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

		basePath.reset();

		// Circumference and its quarter. Because nextInt(3) is 0 to 2, a petal spans a half, two
		// thirds or five sixths of a quarter. Width 20 at density 1 gives about 62.8 and spans of
		// 7.85, 10.47 or 13.09; width 0 gives no petals.
		float distanceMax = (float)(strokeWidth * density * Math.PI);
		float oneDistance = distanceMax / 4;

		float baseStrokeWidth = strokeWidth * density * 0.5f;

		//ランダム性をもたせて描画位置設定
		float distance0 = 0;		//描画済みの距離
		float distance1;			//弁の先端位置
		float divDistance;			//弁の距離
		float lastDivDistance = 0;	//前の弁の距離
		while (distance0 < distanceMax) {
			//弁の距離(ランダム形状)
			divDistance = oneDistance * (0.5f + random.nextInt(3) / 3f * 0.5f);

			distance1 = distance0 + divDistance;

			//オーバーした場合
			if (distance1 + oneDistance * 0.5f > distanceMax) {
				// Less than half a quarter would remain after this petal, so it is stretched to
				// close the circle instead of leaving a sliver.
				divDistance = distanceMax - distance0;
				distance1 = distance0 + divDistance;
			}
			if (distance1 > distanceMax) {
				divDistance = distanceMax - distance0;
				distance1 = distance0 + divDistance;
			}

			//描画開始角度(前の弁と今回の弁の中間分だけ回転)
			if (lastDivDistance > 0) {
				// Turns the path by half the previous span plus half this one; for example, (7.85
				// + 10.47) / 2 out of 62.8 is about 52.5 degrees.
				matrix.setRotate((lastDivDistance + divDistance) * 360 * 0.5f / distanceMax, 0, 0);
				basePath.transform(matrix);
			}

			float petalLength = divDistance * 0.6f;

			basePath.moveTo(0, 0);
			basePath.quadTo(-petalLength * 0.5f, -baseStrokeWidth * 0.4f, -petalLength * 0.5f, -baseStrokeWidth * 0.7f);
			basePath.quadTo(-petalLength * 0.5f, -baseStrokeWidth * 1.0f, 0, -baseStrokeWidth * 1.0f);
			basePath.quadTo( petalLength * 0.5f, -baseStrokeWidth * 1.0f,  petalLength * 0.5f, -baseStrokeWidth * 0.7f);
			basePath.quadTo( petalLength * 0.5f, -baseStrokeWidth * 0.4f, 0, 0);

			distance0 += divDistance;
			lastDivDistance = divDistance;
		}
    }
}
