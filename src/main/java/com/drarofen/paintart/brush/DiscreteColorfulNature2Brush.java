/*
 * Runs the Nature1 constructor first and then overrides some of its values: random rotation up to
 * 90 degrees, a dark side at rate 0.85, two items with a minimum of one, shape rate 50 and a green
 * palette. All other fields keep their Nature1 values.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class DiscreteColorfulNature2Brush extends DiscreteColorfulNature1Brush{

  public DiscreteColorfulNature2Brush(Context mContext) {
    super(mContext);
    brushName = "DiscreteColorfulNature2Brush";
    isRandomRotate = true;
    isAddDark = true;
    randomRotateRange = 90;
    darkColorRate = 0.85f;
    discDeviation = 20;
    defaultDiscDeviation = 20;
    itemQuantity = 2;
    defaultItemQuantity = 2;
    itemQuantityMin = 1;
    shapeRate = 50;
    defaultShapeRate = 50;
    defaultColors = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};
    colors = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F, 0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};
    sampleShapeRate = 50f;
  }
}
