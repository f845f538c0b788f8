/*
 * Stamp brush built on AlphaShape1Brush whose stamp is a grain outline rebuilt through Utils with
 * the brush's random source, opaque at base alpha 255 with blur options off; getShapeBitmap
 * returns null, so only the path shape is supplied.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

public class AlphaShape3Brush extends AlphaShape1Brush {
    public AlphaShape3Brush(Context context) {
        super(context);
        brushName = "AlphaShape3Brush";
        isRandomRotate = true;
        baseAlpha = 255;
        canBlurRadius = false;
        canBlurType = false;
        sampleStrokeWidth = 5f;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float strokeWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth);
        Utils.getGrainShape1Path(path, strokeWidth, density, random);
    }

    @Override
    protected Bitmap getShapeBitmap() {
        return null;
    }

    @Override
    protected float getStepInterval(float strokeWidth) {
        // Spacing follows the square root of the scaled width: width 4 at density 2 gives sqrt(8)
        // * 0.5, about 1.41 px between stamps.
        return (float) Math.sqrt(strokeWidth * density) * 0.5f;
    }
}
