/*
 * Stamps the mirror image of the parent's parallelogram, running from top-left to bottom-right, so
 * the ribbon's hatching slants the other way. The paint, sampling and one-pixel advance are
 * inherited unchanged.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class BorderShape2Brush extends BorderShape1Brush {
    public BorderShape2Brush(Context context) {
        super(context);
        brushName = "BorderShape2Brush";
    }

    @Override
    protected Path getShapePath(float strokeWidth) {
        Path linePath = new Path();

        float ix = 2.0f*density;
        float s = strokeWidth*density;
        float sx = s*0.5f;
        float sy = s*0.5f;
        // For width 10 and density 2 the corners are (-10,-10), (6,10), (10,10) and (-6,-10).
        linePath.moveTo(-sx, -sy);
        linePath.lineTo(sx-ix, sy);
        linePath.lineTo(sx, sy);
        linePath.lineTo(-sx+ix, -sy);
        linePath.lineTo(-sx, -sy);

        return linePath;
    }
}
