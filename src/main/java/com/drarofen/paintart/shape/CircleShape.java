/*
 * A clockwise circle of radius 50 centred at (50,50), filling a 100 by 100 box, with join
 * selection disabled and the aspect ratio fixed by default.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class CircleShape extends BaseShape {

	public CircleShape(Context context) {
		super(context);
		shapeName = "CircleShape";
		canJoinType = false;
		fixAspectRatio = 1;
		defaultFixAspectRatio = 1;
		canCornerRate = false;
	}

	@Override
	public void setShapePath(){
		shapePath = new Path();

		shapePath.addCircle(50, 50, 50, Path.Direction.CW);
		shapePath.close();
	}
}
