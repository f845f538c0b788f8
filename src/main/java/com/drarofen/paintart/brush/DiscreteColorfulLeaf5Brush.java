/*
 * Sets a three-leaf brush with random rotation within 30 degrees and a dark side. getShapePath
 * builds each leaf outline in a scratch path, passes it through the inherited getDiscretePath and
 * appends the result: a narrow center leaf and two side leaves reaching out to mSize form the base
 * path, and one part of each leaf forms the dark path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class DiscreteColorfulLeaf5Brush extends DiscreteColorfulNature2Brush{

  public DiscreteColorfulLeaf5Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf5Brush";
    isRandomRotate = true;
    isAddDark = true;
    isRandomShape = true;
    randomRotateRange = 30;
    darkColorRate = 0.9f;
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

    sampleStrokeWidth = 24 * sampleSizeRatio;
    sampleDiscDeviation = 15 * sampleSizeRatio;
    sampleDiscLength = 5 * sampleSizeRatio;
    sampleDashInterval = 5 * sampleSizeRatio;
    sampleItemQuantity = 2f;
    sampleShapeRate = 20f;
    sampleColors = new int[]{0xFF505050, 0xFFA0A0A0};
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = size * 0.5f * density;

    // Both values scale with size: margeDistance is 0.04 mSize and mRandomValue 0.2 mSize, so with
    // size 50 and density 2 they are 2 and 10.
    float margeDistance = density * size * 0.02f;
    float mRandomValue = size * density * 0.1f;

    baseShapePath.reset();
    darkShapePath.reset();

    Path tmpPath = new Path();
    Path dispPath = new Path();

    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.quadTo(-mSize * 0.3f, 0, 0, -mSize * 1.0f);
    tmpPath.quadTo( mSize * 0.3f, 0, 0, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    baseShapePath.addPath(dispPath);

    tmpPath.reset();
    // Left leaf: out through a control at (-mSize, 0.5 mSize) to a tip at (-mSize, -0.5 mSize),
    // then back to the base along an inner curve through (-0.5 mSize, -0.5 mSize).
    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.quadTo(-mSize * 1.0f, mSize * 0.5f, -mSize * 1.0f, -mSize * 0.5f);
    tmpPath.quadTo(-mSize * 0.5f, -mSize * 0.5f, 0f, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    baseShapePath.addPath(dispPath);

    tmpPath.reset();
    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.quadTo( mSize * 1.0f, mSize * 0.5f, mSize * 1.0f, -mSize * 0.5f);
    tmpPath.quadTo( mSize * 0.5f, -mSize * 0.5f, 0f, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    baseShapePath.addPath(dispPath);

    Path darkShapePath1 = new Path();

    tmpPath.reset();
    // Each dark part replaces one curve of a leaf with a straight line: the right half of the
    // center leaf, the inner part of the left leaf between its tip chord and inner curve, and the
    // outer part of the right leaf.
    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.lineTo(0, -mSize * 1.0f);
    tmpPath.quadTo(mSize * 0.3f, 0, 0, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    darkShapePath1.addPath(dispPath);
    darkShapePath.addPath(darkShapePath1);

    tmpPath.reset();
    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.lineTo( -mSize * 1.0f, -mSize * 0.5f);
    tmpPath.quadTo( -mSize * 0.5f, -mSize * 0.5f, 0f, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    darkShapePath.addPath(dispPath);

    tmpPath.reset();
    tmpPath.moveTo(0, mSize * 1.0f);
    tmpPath.quadTo( mSize * 1.0f, mSize * 0.5f, mSize * 1.0f, -mSize * 0.5f);
    tmpPath.lineTo( 0f, mSize * 1.0f);

    getDiscretePath(dispPath, tmpPath, margeDistance, mRandomValue);
    darkShapePath.addPath(dispPath);
  }
}
