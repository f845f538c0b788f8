/*
 * Builds a three-leaf clover around the origin. One leaf of six quadratic curves runs from the
 * origin up to y -50 and back, and it is drawn three times under a rotation that grows by 120
 * degrees per pass. calcShapeSizeAndTranslate then moves it to positive coordinates; round joins
 * and a fixed aspect ratio are the defaults.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class Clover1Shape extends BaseShape {

	public Clover1Shape(Context context) {
		super(context);
		shapeName = "Clover1Shape";
		joinType = 1;
		defaultJoinType = 1;
		fixAspectRatio = 1;
		defaultFixAspectRatio = 1;
		canCornerRate = false;
	}

	@Override
	public void setShapePath(){
		shapePath = new Path();
		float[] pts = new float[4];

		shapePath.moveTo(0, 0);
		// matrix is shared scratch state, so it is cleared before the first leaf, and the loop
		// must finish before calcShapeSizeAndTranslate overwrites it.
		matrix.reset();
		//葉を1枚描くごとに原点中心で120度回転させる
		for (int i = 0; i < 3; i++){
			pts[0] = -17.5f;  pts[1] = -12.5f;
			pts[2] = -25f;    pts[3] = -30.000002f;
			// mapPoints rewrites pts in place, which is why pts is refilled before every curve.
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			pts[0] = -30.000002f;  pts[1] = -47.5f;
			pts[2] = -12.5f;  pts[3] = -50f;
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			pts[0] = 0f;  pts[1] = -50f;
			pts[2] = 0f;  pts[3] = -37.5f;
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			pts[0] = 0f;  pts[1] = -50f;
			pts[2] = 12.5f;  pts[3] = -50f;
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			pts[0] = 30.000002f;  pts[1] = -47.5f;
			pts[2] = 25f;  pts[3] = -30.000002f;
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			pts[0] = 17.5f;  pts[1] = -12.5f;
			pts[2] = 0f;  pts[3] = 0f;
			matrix.mapPoints(pts);
			shapePath.quadTo(pts[0], pts[1], pts[2], pts[3]);
			matrix.postRotate(120f, 0, 0);
		}

		calcShapeSizeAndTranslate();
	}
}
