/*
 * Sets a three-lobed leaf brush without a dark side. getShapePath builds all three lobes in the
 * base path and leaves the dark path empty.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class DiscreteColorfulLeaf3Brush extends DiscreteColorfulNature2Brush{

  public DiscreteColorfulLeaf3Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf3Brush";
    isRandomRotate = true;
    isAddDark = false;
    randomRotateRange = 360;
    strokeWidth = 40;
    defaultStrokeWidth = 40;
    strokeWidthMax = 200;
    dashInterval = 05;
    defaultDashInterval = 5;
    dashIntervalMax = 200;
    discDeviation = 30;
    defaultDiscDeviation = 30;
    discDeviationMax = 200;
    discLength = 5;
    defaultDiscLength = 5;
    discLengthMax = 100;
    itemQuantity = 2;
    defaultItemQuantity = 2;
    itemQuantityMin = 1;
    shapeRate = 50;
    defaultShapeRate = 50;
    shadowRate = 5;
    defaultShadowRate = 5;

    sampleStrokeWidth = 20 * sampleSizeRatio;
    sampleDiscDeviation = 20 * sampleSizeRatio;
    sampleDiscLength = 3 * sampleSizeRatio;
    sampleDashInterval = 3 * sampleSizeRatio;
    sampleItemQuantity = 2f;
    sampleShapeRate = 30f;
    sampleColors = new int[]{0xFF505050, 0xFFA0A0A0};
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = size * 0.5f * density;

    // height is 0.7 mSize, so the widest half-width of a lobe, 0.5 * height * sh1, is 0.35 mSize
    // for the first lobe.
    float height = size * 0.35f * density;
    float sizeV1 = 0.5f;
    float sizeV2 = 0.9f;
    float sizeV3 = 0.15f;
    float sizeV4 = 0.6f;
    float sizeV5 = 0.4f;
    float sizeV6 = 1.0f;

    baseShapePath.reset();

    float sh1 = 1f;
    float sv1 = 1f;
    float sv2 = 1f;
    // Each pass draws a lobe from the origin up to -mSize * sv2 and then rotates the whole path,
    // earlier lobes included, by 120 degrees about the origin. After three passes the first lobe
    // has turned 360 degrees and points up again, the second sits at 240 and the third at 120.
    for(int i = 0; i < 3; i++) {
      baseShapePath.moveTo(0, 0);
      baseShapePath.quadTo(-height * sizeV5 * sh1, -mSize * sizeV3 * sv1, -height * sizeV1 * sh1, -mSize * sizeV4 * sv1);
      baseShapePath.quadTo(-height * sizeV1 * sh1, -mSize * sizeV2 * sv2, 0, -mSize * sizeV6 * sv2);
      baseShapePath.quadTo(height * sizeV1 * sh1, -mSize * sizeV2 * sv2, height * sizeV1 * sh1, -mSize * sizeV4 * sv1);
      baseShapePath.quadTo(height * sizeV5 * sh1, -mSize * sizeV3 * sv1, 0, 0);
      Matrix matrix = new Matrix();
      matrix.postRotate(120,0, 0);
      baseShapePath.transform(matrix);
      // Later lobes shrink: width factors run 1, 0.85, 0.7 and tip heights 1.0, 0.95, 0.9 mSize.
      sh1 -= 0.15f;
      sv1 -= 0.05f;
      sv2 -= 0.05f;
    }

    darkShapePath.reset();
  }
}
