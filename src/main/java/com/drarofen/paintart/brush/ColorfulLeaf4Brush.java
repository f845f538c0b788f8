/*
 * Sprig brush from ColorfulLeaf1Brush that clears random rotation and the dark overlay and draws a
 * stem with two side leaves. getShapePath builds three sub-outlines, each ended by a line back to
 * its start rather than close(): a thin triangular stem, a leaf curling off to the left, and a
 * higher one curling off to the right.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorfulLeaf4Brush extends ColorfulLeaf1Brush {

    public ColorfulLeaf4Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf4Brush";
        isRandomRotate = false;
        isAddDark = false;
        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        discLength = 10f;
        defaultDiscLength = 10f;
        sampleDiscLength = 4f;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        // With strokeWidth 40 and density 1, baseHeight is 20, stemHeight 40 and baseWidth 4. The
        // stem therefore runs from base corners (-2, 20) and (2, 20) to a tip at (0, -20).
        float baseHeight = 0.5f * density * strokeWidth;
        float stemHeight = 1.0f * density * strokeWidth;
        float baseWidth = 0.1f * density * strokeWidth;

        path.reset();
        path.moveTo(-0.5f * baseWidth, baseHeight);
        path.lineTo(0f, baseHeight - stemHeight);
        path.lineTo(0.5f * baseWidth, baseHeight);
        path.lineTo(-0.5f * baseWidth, baseHeight);

        // The left leaf is shifted 0.2 stemHeight left and starts 0.1 stemHeight above the base.
        // In the example it starts at (-10, 16), swings out to (-28, -12) and returns to (-6, 16).
        float baseXOffset = -0.2f * stemHeight;
        float curveHeight = 0.7f * stemHeight;
        float barEnd = baseHeight - 0.1f * stemHeight;
        path.moveTo(-0.5f * baseWidth + baseXOffset, barEnd);
        path.quadTo(-0.5f * baseWidth + baseXOffset, barEnd - curveHeight, -0.5f * stemHeight + baseXOffset, barEnd - curveHeight);
        path.quadTo(baseXOffset, barEnd - curveHeight, 0.5f * baseWidth + baseXOffset, barEnd);
        path.lineTo(-0.5f * baseWidth + baseXOffset, barEnd);

        // The right leaf mirrors the left one and starts another 0.1 stemHeight higher, running
        // from (10, 12) out to (28, -16) in the example.
        baseXOffset = 0.2f * stemHeight;
        barEnd -= 0.1f * stemHeight;
        path.moveTo(0.5f * baseWidth + baseXOffset, barEnd);
        path.quadTo(0.5f * baseWidth + baseXOffset, barEnd - curveHeight, 0.5f * stemHeight + baseXOffset, barEnd - curveHeight);
        path.quadTo(baseXOffset, barEnd - curveHeight, -0.5f * baseWidth + baseXOffset, barEnd);
        path.lineTo(0.5f * baseWidth + baseXOffset, barEnd);

        pathDark.reset();
    }
}
