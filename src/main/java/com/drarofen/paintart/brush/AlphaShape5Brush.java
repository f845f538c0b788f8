/*
 * Semi-transparent stamp brush (base alpha 100) using a fixed common outline from Utils that takes
 * no random source. It leaves the blur options as AlphaShape1Brush sets them and returns null for
 * the shape bitmap.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

public class AlphaShape5Brush extends AlphaShape1Brush {
    public AlphaShape5Brush(Context context) {
        super(context);
        brushName = "AlphaShape5Brush";
        isRandomRotate = true;
        baseAlpha = 100;
        sampleStrokeWidth = 5f;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float strokeWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth);
        Utils.getCommonShape2Path(path, strokeWidth, density);
    }

    @Override
    protected Bitmap getShapeBitmap() {
        return null;
    }

    @Override
    protected float getStepInterval(float strokeWidth) {
        // Width 4 at density 2 gives sqrt(8) * 0.7, about 1.98 px between stamps.
        return (float) Math.sqrt(strokeWidth * density) * 0.7f;
    }
}
