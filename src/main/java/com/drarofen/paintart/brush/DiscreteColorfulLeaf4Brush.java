/*
 * Sets a sprig brush with no random rotation and no dark side. getShapePath puts a tapered stem
 * and two one-sided leaves into the base path and leaves the dark path empty.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class DiscreteColorfulLeaf4Brush extends DiscreteColorfulNature2Brush{

  public DiscreteColorfulLeaf4Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf4Brush";
    isRandomRotate = false;
    isAddDark = false;
    strokeWidth = 40;
    defaultStrokeWidth = 40;
    strokeWidthMax = 200;
    dashInterval = 10;
    defaultDashInterval = 10;
    dashIntervalMax = 200;
    discDeviation = 30;
    defaultDiscDeviation = 30;
    discDeviationMax = 200;
    discLength = 10;
    defaultDiscLength = 10;
    discLengthMax = 100;
    itemQuantity = 2;
    defaultItemQuantity = 2;
    itemQuantityMin = 1;
    shapeRate = 50;
    defaultShapeRate = 50;
    shadowRate = 10;
    defaultShadowRate = 10;

    sampleStrokeWidth = 20 * sampleSizeRatio;
    sampleDiscDeviation = 15 * sampleSizeRatio;
    sampleDiscLength = 3 * sampleSizeRatio;
    sampleDashInterval = 3 * sampleSizeRatio;
    sampleItemQuantity = 2f;
    sampleShapeRate = 20f;
    sampleColors = new int[]{0xFF505050, 0xFFA0A0A0};
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = size * 0.5f * density;
    // lineLength is twice mSize, so the stem runs from +mSize at the bottom to a point at -mSize,
    // and is 0.1 * size * density wide at its base.
    float lineLength = 1.0f * size * density;
    float stemWidth = 0.1f * size * density;

    baseShapePath.reset();
    baseShapePath.moveTo(-stemWidth * 0.5f, mSize);
    baseShapePath.lineTo(0, mSize - lineLength);
    baseShapePath.lineTo(stemWidth * 0.5f, mSize);
    baseShapePath.lineTo(-stemWidth * 0.5f, mSize);

    // All leaf offsets are fractions of lineLength. With size 50 and density 2, lineLength is 100
    // and mSize 50: the left leaf starts at y 40 and reaches its tip at (-70, -30), and the right
    // leaf starts at y 30 and tips at (70, -40).
    float distance = 0.1f * lineLength;
    float shapeWidth = 0.2f * lineLength;
    float va = 0.7f * lineLength;
    float vb = 0.5f * lineLength;
    baseShapePath.moveTo(-shapeWidth - stemWidth * 0.5f, mSize - distance);
    baseShapePath.quadTo(-shapeWidth - stemWidth * 0.5f, mSize - distance - va, -shapeWidth - vb, mSize - distance - va);
    baseShapePath.quadTo(-shapeWidth + 0f, mSize - distance - va, -shapeWidth + stemWidth * 0.5f, mSize - distance);
    baseShapePath.lineTo(-shapeWidth - stemWidth * 0.5f, mSize - distance);

    shapeWidth = 0.2f * lineLength;

    // Mirrors the left leaf to the right side, shifted up by a second distance so the two leaves
    // alternate along the stem.
    baseShapePath.moveTo(shapeWidth + stemWidth * 0.5f, mSize - distance - distance);
    baseShapePath.quadTo(shapeWidth + stemWidth * 0.5f, mSize - distance - distance - va, shapeWidth + vb, mSize - distance - distance - va);
    baseShapePath.quadTo(shapeWidth + 0f, mSize - distance - distance - va, shapeWidth - stemWidth * 0.5f, mSize - distance - distance);
    baseShapePath.lineTo(shapeWidth + stemWidth * 0.5f, mSize - distance - distance);

    darkShapePath.reset();
  }
}
