/*
 * Same opaque, blur-free grain stamp as AlphaShape3Brush but using the second grain outline from
 * Utils; getShapeBitmap returns null, so only the path shape is supplied.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

public class AlphaShape4Brush extends AlphaShape1Brush {
    public AlphaShape4Brush(Context context) {
        super(context);
        brushName = "AlphaShape4Brush";
        isRandomRotate = true;
        baseAlpha = 255;
        canBlurRadius = false;
        canBlurType = false;
        sampleStrokeWidth = 5f;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float strokeWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth);
        Utils.getGrainShape2Path(path, strokeWidth, density, random);
    }

    @Override
    protected Bitmap getShapeBitmap() {
        return null;
    }

    @Override
    protected float getStepInterval(float strokeWidth) {
        // A larger factor spaces stamps more widely: width 4 at density 2 gives sqrt(8) * 1.2,
        // about 3.39 px.
        return (float) Math.sqrt(strokeWidth * density) * 1.2f;
    }
}
