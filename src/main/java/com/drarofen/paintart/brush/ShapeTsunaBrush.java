/*
 * Stamps a rotated closed curve of four quadratic segments spanning x ±0.8 r and y ±r, with
 * spacing measured in half widths.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ShapeTsunaBrush extends ShapeCircleBrush{
    public ShapeTsunaBrush(Context context) {
        super(context);
        brushName="ShapeTsunaBrush";
        isRotate=true;
    }

    @Override
    protected Path getShapePath(float w) {
        Path path = new Path();
        float r = w * 0.5f;
        path.moveTo(-r*0.8f, -r*0.5f);
        path.quadTo(-r*0.8f, -r, -r*0.3f, -r);
        path.quadTo(r*0.2f, -r, r*0.8f, r*0.5f);
        path.quadTo(r*0.8f, r, r*0.3f, r);
        path.quadTo(-r*0.2f, r, -r*0.8f, -r*0.5f);
        return path;
    }

    @Override
    protected float getStepInterval(float strokeWidth, float interval) {
        // Half-width spacing: width 10, density 2 and interval 1.5 give 15 pixels between stamps.
        return strokeWidth * 0.5f * density * interval;
    }
}
