/*
 * Stamps rotated rectangles that are half as wide along the path as they are across it, with
 * spacing measured in half widths.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ShapeRectBrush extends ShapeCircleBrush{
    public ShapeRectBrush(Context context) {
        super(context);
        brushName="ShapeRectBrush";
        isRotate=true;

        interval=2f;
        defaultInterval=interval;
        sampleInterval=interval;
    }

    @Override
    protected Path getShapePath(float w) {
        Path path = new Path();
        path.addRect(-w *0.25f,-w*0.5f,w*0.25f,w*0.5f,Path.Direction.CW);
        return path;
    }

    @Override
    protected float getStepInterval(float strokeWidth, float interval) {
        // Half-width spacing: width 10, density 2 and interval 2 give 20 pixels, so 10-pixel-wide
        // rectangles leave 10-pixel gaps.
        return strokeWidth * 0.5f * density * interval;
    }
}
