/*
 * Builds a closed face outline from quadratic curves in a 100 by 100 box. It starts at bottom
 * centre (50,100), climbs to a left ear tip at (5,0), dips to a brow between (30,20) and (70,20),
 * rises to a right ear tip at (95,0) and returns, then calcShapeSizeAndTranslate records its size.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class AnimalFace1Shape extends BaseShape {

	public AnimalFace1Shape(Context context) {
		super(context);
		shapeName = "AnimalFace1Shape";
	}

	@Override
	public void setShapePath(){
		shapePath = new Path();
		shapePath.moveTo(50    , 100);
		shapePath.quadTo(5    , 95  , 0     , 60);
		shapePath.quadTo(0     , 50  , 5     , 40);
		shapePath.quadTo(0     , 15  , 5     , 0);
		shapePath.quadTo(20    , 5    , 30     , 20);
		shapePath.quadTo(50    , 15   , 70     , 20);
		shapePath.quadTo(80    , 5    , 95     , 0);
		shapePath.quadTo(100    , 15   , 95     , 40);
		shapePath.quadTo(100    , 50   , 100     , 60);
		shapePath.quadTo(95    , 95   , 50     , 100);
		shapePath.close();

		calcShapeSizeAndTranslate();
	}
}
