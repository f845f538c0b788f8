/*
 * Leaf variant that keeps ColorfulLeaf1Brush's settings but draws the whole leaf as one closed
 * outline with no dark overlay. It roughens the edges through the paint returned by getShapePaint.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class ColorfulLeaf2Brush extends ColorfulLeaf1Brush {

    public ColorfulLeaf2Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf2Brush";
        isAddDark = false;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        float wideVal = 0.5f * density * strokeWidth;
        float highVal = 0.5f * density * strokeWidth;
        path.reset();
        path.moveTo(-1.0f * wideVal, -1.0f * highVal);
        path.quadTo(-0.3f * wideVal, -1.2f * highVal, 0.3f * wideVal, -0.6f * highVal);
        path.quadTo(0.8f * wideVal, 0.0f * highVal, 1.0f * wideVal, 1.0f * highVal);

        path.quadTo(0.0f * wideVal, 0.8f * highVal, -0.6f * wideVal, 0.3f * highVal);
        path.quadTo(-1.2f * wideVal, -0.3f * highVal, -1.0f * wideVal, -1.0f * highVal);
        path.close();

        pathDark.reset();
    }

    @Override
    protected Paint getShapePaint(DrawMode drawMode) {
        Paint shapePaint = new Paint(basePaint);
        float tmpStrokeWidth;
        if (drawMode == DrawMode.SAMPLE)
            tmpStrokeWidth = density * 3f * Math.min(1f, sampleStrokeWidth / 100f);
        else
            tmpStrokeWidth = density * 3f * Math.min(1f, strokeWidth / 100f);
        shapePaint.setPathEffect(new DiscretePathEffect(tmpStrokeWidth, tmpStrokeWidth));
        return shapePaint;
    }
}
