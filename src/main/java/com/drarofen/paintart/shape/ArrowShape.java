/*
 * Builds a right-pointing arrow in a 100 by 100 box: a shaft from x 0 to 50 between y 25 and 75,
 * and a head from (50,0) through the tip (100,50) to (50,100). canCornerRate is enabled so
 * cornerRate can round the corners, and the recorded size keeps its initial 100 by 100.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class ArrowShape extends BaseShape {

	public ArrowShape(Context context) {
		super(context);
		shapeName = "ArrowShape";
		canCornerRate = true;
	}

	@Override
	public void setShapePath(){
		shapePath = new Path();

		if (cornerRate == 0){
			shapePath.moveTo(0, 25);
			shapePath.lineTo(50, 25);
			shapePath.lineTo(50, 0);
			shapePath.lineTo(100, 50);
			shapePath.lineTo(50, 100);
			shapePath.lineTo(50, 75);
			shapePath.lineTo(0, 75);
			shapePath.lineTo(0, 25);
			shapePath.lineTo(50, 25);
		} else {
			// Each corner is cut back by s along both edges and replaced by a quadratic curve
			// whose control point is the corner; for cornerRate 40, s is 10, so the top left
			// corner becomes a curve from (0,35) to (10,25).
			float s = cornerRate / 100 * 25;
			shapePath.moveTo(0, 25 + s);
			shapePath.quadTo(0, 25, s, 25);     //左上
			shapePath.lineTo(50, 25);
			// Head corners use the same 25-unit scale: at cornerRate 40 the tip becomes a curve
			// from (90,40) around (100,50) to (90,60).
			float dwx = cornerRate / 100 * 25;   //ウイング部分の横方向距離
			float dwy = cornerRate / 100 * 25;   //ウイング部分の縦方向距離
			shapePath.lineTo(50, 0 + s);
			shapePath.quadTo(50, 0, dwx + 50, dwy);
			shapePath.lineTo(100 - dwx, 50 - dwy);
			shapePath.quadTo(100, 50, 100 - dwx, 50 + dwy);
			shapePath.lineTo(50 + dwx, 100 - dwy);
			shapePath.quadTo(50, 100, 50, 100 - s);
			shapePath.lineTo(50, 75);
			shapePath.lineTo(0 + s, 75);

			shapePath.quadTo(0, 75, 0, 75 - s);    //左下
			shapePath.lineTo(0, 25 + s);
		}
		shapePath.close();
	}
}
