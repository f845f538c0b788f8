/*
 * Sets a leaf brush with random rotation over a full circle and a darker side, and builds a leaf
 * split along its midrib. getShapePath resets both paths, puts the left half in the base path and
 * the mirrored right half in the dark path, both running from -mSize at the top to +mSize at the
 * bottom.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class DiscreteColorfulLeaf1Brush extends DiscreteColorfulNature2Brush{

  public DiscreteColorfulLeaf1Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf1Brush";
    isRandomRotate = true;
    isAddDark = true;
    randomRotateRange = 360;
    darkColorRate = 0.9f;
    strokeWidth = 50;
    defaultStrokeWidth = 50;
    strokeWidthMin = 10;
    strokeWidthMax = 200;
    dashInterval = 10;
    defaultDashInterval = 10;
    dashIntervalMax = 200;
    discDeviation = 30;
    defaultDiscDeviation = 30;
    discDeviationMax = 200;
    discLength = 20;
    defaultDiscLength = 20;
    discLengthMax = 100;
    itemQuantity = 2;
    defaultItemQuantity = 2;
    itemQuantityMin = 1;
    shapeRate = 50;
    defaultShapeRate = 50;
    shadowRate = 10;
    defaultShadowRate = 10;

    sampleStrokeWidth = 25 * sampleSizeRatio;
    sampleDiscDeviation = 15 * sampleSizeRatio;
    sampleDiscLength = 4 * sampleSizeRatio;
    sampleDashInterval = 4 * sampleSizeRatio;
    sampleItemQuantity = 2f;
    sampleShapeRate = 30f;
    sampleColors = new int[]{0xFF505050, 0xFFA0A0A0};
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    // With size 50 and density 2, mSize is 25, so the leaf is 50 tall; the side curve's control at
    // 0.9 mSize sideways makes it bulge about 0.45 mSize from the midrib.
    float mSize = size * density * 0.5f;

    baseShapePath.reset();
    baseShapePath.moveTo(0, -mSize * 1f);
    baseShapePath.quadTo(-mSize * 0.9f, -mSize * 0.2f, 0, mSize * 1f);
    baseShapePath.lineTo(0, -mSize * 1f);
    baseShapePath.close();

    darkShapePath.reset();
    darkShapePath.moveTo(0, -mSize * 1f);
    darkShapePath.lineTo(0, mSize * 1f);
    darkShapePath.quadTo(mSize * 0.9f, -mSize * 0.2f, 0, -mSize * 1f);
    darkShapePath.close();
  }
}
