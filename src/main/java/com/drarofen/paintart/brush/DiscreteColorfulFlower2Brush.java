/*
 * Configures a flower brush on top of the Nature2 settings. Its getShapePath resets both
 * caller-supplied paths and rebuilds them as a random flower: the base path is a cup whose top rim
 * is a run of rounded bumps, and the dark path is a lower inner region with a ragged top. A new
 * Random per call gives each stamp a different shape.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.Random;

public class DiscreteColorfulFlower2Brush extends DiscreteColorfulNature2Brush{

  public DiscreteColorfulFlower2Brush(Context mContext) {
    super(mContext);

    // These assignments run after the Nature2 and Nature1 constructors, so they override those
    // values; fields not set here, such as strokeWidthMin, keep the inherited value.
    brushName = "DiscreteColorfulFlower2Brush";
    isRandomRotate = true;
    isRandomShape = true;
    isAddDark = true;
    randomRotateRange = 30;
    darkColorRate = 0.8f;
    strokeWidth = 50;
    defaultStrokeWidth = 50;
    strokeWidthMax = 200;
    dashInterval = 30;
    defaultDashInterval = 30;
    dashIntervalMax = 200;
    discDeviation = 0;
    defaultDiscDeviation = 0;
    discDeviationMax = 200;
    discLength = 0;
    defaultDiscLength = 0;
    discLengthMax = 100;
    itemQuantity = 3;
    defaultItemQuantity = 3;
    itemQuantityMin = 1;
    shapeRate = 0;
    defaultShapeRate = 0;
    shadowRate = 10;
    defaultShadowRate = 10;
    defaultColors = new int[]{0xFFED1C24, 0xFFA349A4, 0xFFFFF200, 0xFFFF7FBF, 0xFFFFFFFF, 0xFFFF7F27, 0xFFFFC1E0, 0xFFC8BFE7, 0xFFEFE4B0};
    colors = new int[]{0xFFED1C24, 0xFFA349A4, 0xFFFFF200, 0xFFFF7FBF, 0xFFFFFFFF, 0xFFFF7F27, 0xFFFFC1E0, 0xFFC8BFE7, 0xFFEFE4B0};

    sampleStrokeWidth = 25 * sampleSizeRatio;
    sampleDashInterval = 8 * sampleSizeRatio;
    sampleDiscDeviation = 0 * sampleSizeRatio;
    sampleDiscLength = 0 * sampleSizeRatio;
    sampleItemQuantity = 2f;
    sampleShapeRate = 0f;
    sampleColors = new int[]{0xFF808080, 0xFFB0B0B0};
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = density * size * 0.5f;
    float sizeV1 = 0.5f;
    float sizeV2 = 0.8f;
    Random rand = new Random();
    float maxRandomX = density;
    float maxRandomY = density;

    baseShapePath.reset();

    baseShapePath.moveTo(0f, mSize * 1.0f);
    baseShapePath.quadTo(-mSize * 0.9f, mSize * 1.0f, -mSize * 0.9f, -mSize * sizeV1);
    // Top edge: random petal bumps from left to right
    float x = -mSize * 0.9f;
    float y = -mSize * sizeV1;
    // Each bump peaks at yLow, 40 to 80 percent of the way from the current y up to -mSize, and
    // ends at yHigh, 40 to 80 percent of the way toward -0.3 mSize. With mSize 100 and y -50,
    // picks of 2 give yLow -70 and yHigh -42, over a width between 20 and 80.
    while(x < mSize * 0.9f) {
      float yLow = (2 + rand.nextInt(3)) / 5f * (-mSize * 1.0f - y) + y;
      float yHigh = (2 + rand.nextInt(3)) / 5f * (-mSize * 0.3f - y) + y;
      float wBase = (2 + rand.nextInt(7)) * 0.1f * mSize;
      // Once a bump would pass 0.8 mSize, it is resized to end at 0.9 mSize and back at the rim
      // height, which closes the rim on the right.
      if (x + wBase > mSize * sizeV2) {
        wBase = mSize * 0.9f - x;
        yHigh = -mSize * sizeV1;
      }
      if(yHigh > yLow) {
        baseShapePath.quadTo(x + wBase * 0.2f, yLow, x + wBase * 0.5f, yLow);
        baseShapePath.quadTo(x + wBase * 0.8f, yLow, x + wBase * 1.0f, yHigh);
      } else {
        baseShapePath.quadTo(x + wBase, y, x + wBase, yHigh);
      }
      x += wBase;
      y = yHigh;
    }
    baseShapePath.quadTo(mSize * 0.9f, mSize * 1.0f, 0f, mSize * 1.0f);

    darkShapePath.reset();

    darkShapePath.moveTo(0f, mSize * 1.0f);
    darkShapePath.quadTo(-mSize * 0.9f, mSize * 1.0f, -mSize * 0.9f, -mSize * 0.5f);
    x = -mSize * 0.9f;
    y = mSize * 0.5f;
    while(x < mSize * 0.9f) {
      float w = (2 + rand.nextInt(5)) * 0.1f * mSize;
      if (x + w > mSize * 0.5f) {
        w = mSize * 0.9f - x;
        y = -mSize * 0.5f;
      }
      x += w;
      darkShapePath.quadTo(x * 0.8f, mSize * 1.0f, x, y);
    }
    darkShapePath.quadTo(mSize * 0.9f, mSize * 1.0f, 0f, mSize * 1.0f);
  }
}
