/*
 * Keeps the Leaf1 settings but draws the whole leaf as a single base shape with no dark half, and
 * roughens its outline with a DiscretePathEffect on a copy of basePaint.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class DiscreteColorfulLeaf2Brush extends DiscreteColorfulLeaf1Brush{

  public DiscreteColorfulLeaf2Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf2Brush";
    isAddDark = false;
  }

  @Override
  protected Paint getShapePaint(BaseBrush.DrawMode mode) {
    Paint mPaint = new Paint(basePaint);

    float mRandomX;

    if(mode == DrawMode.SAMPLE) {
      // Segment length and deviation both equal 3 * density times the width over 100, capped at 1;
      // with strokeWidth 50 and density 2 each is 3.
      mRandomX = density * 3 * Math.min(1f, sampleStrokeWidth / 100f);
    } else {
      mRandomX = density * 3 * Math.min(1f, strokeWidth / 100f);
    }

    mPaint.setPathEffect(new DiscretePathEffect(mRandomX, mRandomX));

    return mPaint;
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = size * density * 0.5f;

    baseShapePath.reset();
    baseShapePath.moveTo(0, -mSize * 1f);
    baseShapePath.quadTo(-mSize * 0.9f, -mSize * 0.2f, 0, mSize * 1f);
    baseShapePath.quadTo(mSize * 0.9f, -mSize * 0.2f, 0, -mSize * 1f);
    baseShapePath.close();
    
    darkShapePath.reset();
  }
}
