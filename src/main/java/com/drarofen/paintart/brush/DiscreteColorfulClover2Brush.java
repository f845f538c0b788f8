/*
 * Makes a four-leaf variant of DiscreteColorfulClover1Brush, keeping all its defaults and changing
 * only the stamp shape.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

public class DiscreteColorfulClover2Brush extends DiscreteColorfulClover1Brush {

    public DiscreteColorfulClover2Brush(Context context) {
        super(context);
        brushName = "DiscreteColorfulClover2Brush";
    }

    /**
     * This works like the three-leaf shape, but four passes rotate 90 degrees each. Each leaf's
     * base is at -0.03r, so the leaves sit just off the centre, and each reaches its widest point
     * at -0.70r.
     */
    @Override
    protected void getShapePath(Path shapePath, Path darkPath, float sw) {
        sw *= density;
        float hw = 0.5f * sw;
        float r = hw;
        shapePath.reset();

        for (int i = 0; i < 4; i++) {
            shapePath.moveTo(0,-0.03f *r);
            shapePath.quadTo(-0.30f * hw,-0.25f * r,-0.50f * hw, -0.70f * r);
            shapePath.quadTo(-0.50f * hw,-1.0f * r,-0.25f * hw, -1.0f * r);
            shapePath.quadTo(0,-1.0f * r,0, -0.75f * r);
            shapePath.quadTo(0,-1.0f * r,0.25f * hw, -1.0f * r);
            shapePath.quadTo(0.50f * hw,-1.0f * r,0.50f * hw, -0.70f * r);
            shapePath.quadTo(0.30f * hw,-0.25f * r,0,-0.03f *r);

            Matrix m = new Matrix();
            m.postRotate(90f, 0f, 0f);
            shapePath.transform(m);
        }

        darkPath.reset();
    }

}
