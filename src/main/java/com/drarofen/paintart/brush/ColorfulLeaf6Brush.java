/*
 * Three-petal brush derived from ColorfulLeaf3Brush that turns the dark overlay back on at
 * darkColorRate 0.85. Each petal is split along a straight centre line from the origin to (0,
 * -highVal). The left half, whose curve is pulled toward x -0.45 highVal, goes to path, and the
 * mirrored right half goes to pathDark.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class ColorfulLeaf6Brush extends ColorfulLeaf3Brush {

    public ColorfulLeaf6Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf6Brush";
        isAddDark = true;
        darkColorRate = 0.85f;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float highVal = 0.5f * density * strokeWidth;

        Matrix matrix = new Matrix();
        matrix.setRotate(120);

        path.reset();
        pathDark.reset();
        Path quad = new Path();

        // Both paths are turned 120 degrees about the origin after each petal is added, so the
        // three petals end 120 degrees apart with the first back upright.
        for (int i = 0; i < 3; i++) {
            quad.reset();
            quad.moveTo(0,0);
            quad.quadTo(-0.45f * highVal, -0.55f * highVal, 0f, -1.0f * highVal);
            quad.lineTo(0,0);
            path.addPath(quad);
            path.transform(matrix);

            quad.reset();
            quad.moveTo(0,0);
            quad.lineTo(0f, -1.0f * highVal);
            quad.quadTo(0.45f * highVal, -0.55f * highVal, 0f, 0f);
            pathDark.addPath(quad);
            pathDark.transform(matrix);
        }
    }
}
