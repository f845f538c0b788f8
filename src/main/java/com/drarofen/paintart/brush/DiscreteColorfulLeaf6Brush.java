/*
 * Keeps the Leaf1 settings apart from a wider default stroke, and builds three petals; the left
 * half of each goes to the base path and the right half to the dark path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class DiscreteColorfulLeaf6Brush extends DiscreteColorfulLeaf1Brush{

  public DiscreteColorfulLeaf6Brush(Context mContext) {
    super(mContext);

    brushName = "DiscreteColorfulLeaf6Brush";
    strokeWidth = 70;
    defaultStrokeWidth = 70;
  }

  @Override
  protected void getShapePath(Path baseShapePath, Path darkShapePath, float size) {
    float mSize = size * density * 0.5f;
    float rate = 0.45f;

    Matrix matrix = new Matrix();
    matrix.setRotate(120);

    baseShapePath.reset();
    darkShapePath.reset();

    Path tmpPath = new Path();

    // Both paths rotate 120 degrees after each petal is added, so earlier petals turn again and
    // the first points up once more after three passes.
    for(int i=0;i<3;i++){

      tmpPath.reset();
      tmpPath.moveTo(0, 0);
      tmpPath.quadTo(-mSize * rate, -mSize * 0.55f, 0, -mSize * 1.0f);
      tmpPath.lineTo(0, 0);
      baseShapePath.addPath(tmpPath);
      baseShapePath.transform(matrix);

      tmpPath.reset();
      tmpPath.moveTo(0, 0);
      tmpPath.lineTo(0, -mSize * 1.0f);
      tmpPath.quadTo( mSize * rate, -mSize * 0.55f, 0, 0);
      darkShapePath.addPath(tmpPath);
      darkShapePath.transform(matrix);

    }
  }
}
