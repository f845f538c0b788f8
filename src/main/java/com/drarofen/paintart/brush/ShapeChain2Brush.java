/*
 * Changes the chain to a ring-shaped link followed by a thin rounded bar, keeping the drawing
 * logic of the parent.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeChain2Brush extends ShapeChain1Brush{

    public ShapeChain2Brush(Context context) {
        super(context);
        brushName = "ShapeChain2Brush";
        isRotate = true;
        // Replaces the parent's base paint with a fresh fill paint set up the same way. isRotate
        // is already true in the parent.
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected float[] getAdvancePhase(float w) {
        // Both shapes repeat every 1.8 w, and their phases of 1.6 w and 0.7 w place the bars
        // between the links.
        return new float[]{w*1.8f,w*1.6f,w*1.8f,w*0.7f};
    }

    @Override
    protected Path getShape1Path(float w) {
        // The outer rounded outline spans x ±0.7 w and y ±0.5 w. At its left middle the path steps
        // in to x = -0.4 w and traces an inner loop of ±0.4 w by ±0.2 w in the opposite turning
        // direction, then returns to close the outer edge. Under the default winding fill the
        // centre therefore stays empty.
        Path path = new Path();
        float ww2 = w * 0.7f;
        float ww3 = w * 0.4f;
        float ww4 = w * 0.2f;
        float h = w * 0.5f;
        path.moveTo(-ww4, -h);
        path.lineTo(ww4, -h);
        path.quadTo(ww2, -h, ww2, 0);
        path.quadTo(ww2, h, ww4, h);
        path.lineTo(-ww4, h);
        path.quadTo(-ww2, h, -ww2, 0);
        path.lineTo(-ww3, 0);
        path.quadTo(-ww3, ww4, -ww4, ww4);
        path.lineTo(ww4,ww4);
        path.quadTo(ww3,ww4,ww3,0);
        path.quadTo(ww3,-ww4,ww4,-ww4);
        path.lineTo(-ww4,-ww4);
        path.quadTo(-ww3,-ww4,-ww3,0);
        path.lineTo(-ww2, 0);
        path.quadTo(-ww2, -h, -ww4, -h);
        return path;
    }

    @Override
    protected Path getShape2Path(float w) {
        Path path = new Path();
        // A capsule like the parent's link but longer, with a half length of 1.4 of the halved
        // width and 0.3 of it across. At w 20 that is x from -14 to 14 and y from -3 to 3.
        w*=0.5f;
        float w1=w*1.1f;
        float w2=w*1.4f;
        float h1=w*0.3f;
        path.moveTo(-w1, -h1);
        path.lineTo(w1, -h1);
        path.quadTo(w2, -h1, w2, 0);
        path.quadTo(w2, h1, w1, h1);
        path.lineTo(-w1, h1);
        path.quadTo(-w2, h1, -w2, 0);
        path.quadTo(-w2, -h1, -w1, -h1);
        return path;
    }
}
