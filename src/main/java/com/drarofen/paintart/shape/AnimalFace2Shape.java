/*
 * Builds a closed face outline from quadratic curves. It runs from bottom centre (50,90) up the
 * left cheek, around a rounded left ear topping at (20,0), across a brow dip at y 20, around the
 * right ear topping at (80,0) and back down. No point lies below y 90, so
 * calcShapeSizeAndTranslate records 100 wide by 90 high.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class AnimalFace2Shape extends BaseShape {

	public AnimalFace2Shape(Context context) {
		super(context);
		shapeName = "AnimalFace2Shape";
	}

	@Override
	public void setShapePath(){
		shapePath = new Path();
		shapePath.moveTo(50    , 90);
		shapePath.quadTo(15    , 90 , 10     , 60);
		shapePath.quadTo(10     , 50  , 15     , 40);
		shapePath.quadTo(2    , 38  , 0     , 20);
		shapePath.quadTo(2    , 2  , 20     , 0);
		shapePath.quadTo(38    , 2    , 40     , 20);
		shapePath.quadTo(50    , 15   , 60     , 20);
		shapePath.quadTo(62    , 2    , 80     , 0);
		shapePath.quadTo(98    , 2 , 100     , 20);
		shapePath.quadTo(98    , 38   , 85     , 40);
		shapePath.quadTo(90    , 50   , 90     , 60);
		shapePath.quadTo(85    , 90   , 50     , 90);
		shapePath.close();

		calcShapeSizeAndTranslate();
	}
}
