/*
 * Sets the shared parameters of this brush family on top of DiscreteColorfulCircleBrush: custom
 * paint, no random rotation, no dark side, and min, max and unit steps for stroke width, dash
 * interval, disc deviation and disc length. It overrides no methods.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

public class DiscreteColorfulNature1Brush extends DiscreteColorfulCircleBrush{

  public DiscreteColorfulNature1Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulNature1Brush";
    isCustomPaint = true;
    isRandomRotate = false;
    isAddDark = false;
    strokeWidth = 15;
    defaultStrokeWidth = 15;
    strokeWidthMin = 5;
    strokeWidthMax = 100;
    strokeWidthUnit = 1;
    dashInterval = 05;
    defaultDashInterval = 05;
    dashIntervalMin = 0;
    dashIntervalMax = 100;
    dashIntervalUnit = 1;
    discDeviation = 30;
    defaultDiscDeviation = 30;
    discDeviationMin = 0;
    discDeviationMax = 100;
    discDeviationUnit = 1;
    discLength = 5;
    defaultDiscLength = 5;
    discLengthMin = 0;
    discLengthMax = 50;
    discLengthUnit = 1;
    itemQuantity = 3;
    defaultItemQuantity = 3;
    shapeRate = 0;
    defaultShapeRate = 0;
    canShadowRate = true;
    // Shadow rate can be adjusted but starts at 0.
    shadowRate = 0;
    defaultShadowRate = 0;
    defaultColors = new int[]{0xFF22B14C, 0xFFB5E61D, 0xFFFFF200, 0xFFFFC90E, 0xFFFF7F27, 0xFFB97A57, 0xFF880015, 0xFFED1C24, 0xFFFFC6C6};
    // colors receives its own array with the same nine values, so changing an entry of the active
    // palette leaves defaultColors unchanged.
    colors = new int[]{0xFF22B14C, 0xFFB5E61D, 0xFFFFF200, 0xFFFFC90E, 0xFFFF7F27, 0xFFB97A57, 0xFF880015, 0xFFED1C24, 0xFFFFC6C6};
    sampleStrokeWidth = 10 * sampleSizeRatio;
    sampleDiscDeviation = 20 * sampleSizeRatio;
    sampleDiscLength = 3 * sampleSizeRatio;
    sampleDashInterval = 3 * sampleSizeRatio;
    sampleItemQuantity = 3f;
    sampleShapeRate = 0f;
    sampleColors = new int[]{0xFF303030, 0xFF808080, 0xFFC0C0C0};
  }
}
