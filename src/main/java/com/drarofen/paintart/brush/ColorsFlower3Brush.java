/*
 * Builds a cup-shaped flower head for the colour-set circle brush, with a random row of petal tips
 * along the top. basePath runs from the bottom point up the left side, across the top in random
 * steps, and down the right side. trailingPath starts the same way, then sweeps curves from near
 * the base to points across the width as inner strokes. Both scale from r, half the width times
 * density.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.Random;

/**
 * 花3ブラシ(同タイプ色)<br>
 */
public class ColorsFlower3Brush extends ColorsCircle1Brush {

	public ColorsFlower3Brush(Context context) {
		super(context);

		brushName = "ColorsFlower3Brush";

		//ランダム形状
		isRandomShape = true;

		//暗色追加あり
		isAddDark = true;
		darkColorRate = 0.8f;

		//角度指定
		canAngle = true;

		//ブレ指定
		canFlexRate = true;

		//色の種類数
		colorQuantity = 3;
		defaultColorQuantity = 3;
		colorQuantityMin = 1;

		//影設定
		shadowRate = 10;
		defaultShadowRate = 10;

		//色設定
		defaultColors = new int[]{-1237980, -6075996, -3584, -32833, -1, -32985, -15904, -3620889, -1055568};
		colors = new int[]{-1237980, -6075996, -3584, -32833, -1, -32985, -15904, -3620889, -1055568};

		//サンプル初期値
		sampleStrokeWidth = 20;
		sampleColorQuantity = 2;
		sampleFlexRate = 10;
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
		strokeWidth = density * strokeWidth * 0.5f;

		Random random = new Random();
		float distanceY = density;
		float interval = density;

		//描画
		basePath.reset();

		basePath.moveTo(0, strokeWidth * 1);
		//左上
		float distance0X = -strokeWidth * 0.9f;
		float distance0Y = -strokeWidth * 0.5f;
		basePath.quadTo(distance0X, strokeWidth * 1, distance0X, distance0Y);

		float distance1Y = distance0Y;
		float distanceYEx;
		float distance1X = distance0X;
		// Each step is 0.2r to 0.8r wide. The tip moves 40, 60 or 80 percent of the way from the
		// current height toward -r, and the next point moves the same way toward -0.3r. With r at
		// 20 and starting from -10, fractions 0.6 and 0.4 give a tip at -16 and a point at -8.4.
		while (distance1X < strokeWidth * 0.9f) {
			//弁の頂点の高さ
			distanceYEx = distance1Y + (-strokeWidth * 1.0f - distance1Y) * ((5 - 3 + random.nextInt(3)) / 5f);
			//次の位置の高さ
			distanceY = distance1Y + (-strokeWidth * 0.3f - distance1Y) * ((5 - 3 + random.nextInt(3)) / 5f);
			//間隔距離
			interval = strokeWidth * ((2 + random.nextInt(7)) * 0.1f);

			//オーバーした場合
			if (distance1X + interval > strokeWidth * 0.8f) {
				// A step past 0.8r is stretched to end at 0.9r and return to -0.5r, which matches
				// the left corner and ends the loop.
				interval = strokeWidth * 0.9f - distance1X;
				distanceY = distance0Y;
			}
			// y grows downward, so only a point lying below the tip gets the two-curve peak.
			if (distanceY > distanceYEx) {
				basePath.quadTo(distance1X + interval * 0.2f, distanceYEx, distance1X + interval * 0.5f, distanceYEx);
				basePath.quadTo(distance1X + interval * 0.8f, distanceYEx, distance1X + interval * 1.0f, distanceY);
			} else {
				basePath.quadTo(distance1X + interval, distance1Y, distance1X + interval, distanceY);
			}

			distance1Y = distanceY;
			distance1X += interval;
		}

		//右下
		basePath.quadTo(strokeWidth * 0.9f, strokeWidth * 1, 0, strokeWidth * 1);


		trailingPath.reset();

		// trailingPath uses the same width as basePath for the given drawMode.
		strokeWidth = (drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth) * density * 0.5f;

		random = new Random();

		//サンプル用
		trailingPath.moveTo(0, strokeWidth * 1);
		//左上
		distance0X = -strokeWidth * 0.9f;
		distance0Y = -strokeWidth * 0.5f;
		trailingPath.quadTo(distance0X, strokeWidth * 1, distance0X, distance0Y);

		distance1X = distance0X;
		float lastDistanceY = strokeWidth * 0.5f;

		while (distance1X < strokeWidth * 0.9f) {
			// Steps are 0.2r to 0.6r. The step that passes 0.5r jumps to 0.9r and ends at -0.5r;
			// earlier steps end at 0.5r, and each one bows toward the base.
			interval = strokeWidth * ((2 + random.nextInt(5)) * 0.1f);

			//オーバーした場合
			if (distance1X + interval > strokeWidth * 0.5f) {
				interval = strokeWidth * 0.9f - distance1X;
				lastDistanceY = distance0Y;
			}

			distance1X += interval;
			trailingPath.quadTo(distance1X * 0.8f, strokeWidth * 1, distance1X, lastDistanceY);
		}

		//右下
		trailingPath.quadTo(strokeWidth * 0.9f, strokeWidth * 1, 0, strokeWidth * 1);
    }
}
