/*
 * Three-leaf sprig with ragged edges, derived from ColorfulLeaf1Brush with random shape, rotation
 * limited to 30 degrees and a dark overlay at darkColorRate 0.9. getShapePath builds each outline
 * in pathFromQuad, resetting it before the next one. It passes each outline to getDiscretePath
 * along with wideStroke and discretePathEffectVal, then appends what that leaves in quadPath. Full
 * outlines of a centre lens and a left and right leaf go to path. Halves of the two side leaves,
 * each with one edge replaced by a straight chord from the base to the leaf tip, go to pathDark.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class ColorfulLeaf5Brush extends ColorfulLeaf1Brush {

    public ColorfulLeaf5Brush(Context context) {
        super(context);
        brushName = "ColorfulLeaf5Brush";
        isRandomRotate = true;
        isAddDark = true;
        isRandomShape = true;
        randomRotateRange = 30;
        darkColorRate = 0.9f;
        strokeWidth = 40f;
        defaultStrokeWidth = 40f;
        discLength = 10f;
        defaultDiscLength = 10f;
        shadowRate = 10f;
        defaultShadowRate = 10f;

        sampleDiscLength = 4f;
    }

    @Override
    protected void getShapePath(Path path, Path pathDark, float strokeWidth) {
        // All three leaves share the base point (0, highVal). With strokeWidth 40 and density 1,
        // highVal is 20, wideStroke 0.8 and discretePathEffectVal 4.
        float highVal = 0.5f * density * strokeWidth;
        float wideStroke = 0.02f * density * strokeWidth;
        float discretePathEffectVal = 0.1f * density * strokeWidth;

        path.reset();

        Path pathFromQuad = new Path();
        Path quadPath = new Path();
        pathFromQuad.moveTo(0, 1f * highVal);
        pathFromQuad.quadTo(-0.3f * highVal, 0, 0, -1 * highVal);
        pathFromQuad.quadTo(0.3f * highVal, 0, 0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        path.addPath(quadPath);

        pathFromQuad.reset();
        pathFromQuad.moveTo(0, 1f * highVal);
        // The side leaves reach out to plus or minus highVal and tip at y -0.5 highVal, so they
        // lean outward from the taller centre lens.
        pathFromQuad.quadTo(-1 * highVal, 0.5f * highVal, -1 * highVal, -0.5f * highVal);
        pathFromQuad.quadTo(-0.5f * highVal, -0.5f * highVal, 0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        path.addPath(quadPath);

        pathFromQuad.reset();
        pathFromQuad.moveTo(0, 1f * highVal);
        pathFromQuad.quadTo(1 * highVal, 0.5f * highVal, 1 * highVal, -0.5f * highVal);
        pathFromQuad.quadTo(0.5f * highVal, -0.5f * highVal, 0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        path.addPath(quadPath);

        Path pathFromLine = new Path();
        pathFromQuad.reset();
        pathFromQuad.moveTo(0, 1f * highVal);
        pathFromQuad.lineTo(0, -1 * highVal);
        pathFromQuad.quadTo(0.3f * highVal, 0, 0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        pathFromLine.addPath(quadPath);

        pathFromQuad.reset();
        // The left shaded half lies between the straight chord to the tip at (-highVal, -0.5
        // highVal) and the leaf's inner curve.
        pathFromQuad.moveTo(0, 1f * highVal);
        pathFromQuad.lineTo(-1 * highVal, -0.5f * highVal);
        pathFromQuad.quadTo(-0.5f * highVal, -0.5f * highVal, 0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        pathDark.addPath(quadPath);

        pathFromQuad.reset();
        // The right shaded half keeps the outer curve and returns along the chord, so it covers
        // the leaf's outer side.
        pathFromQuad.moveTo(0, 1f * highVal);
        pathFromQuad.quadTo(1 * highVal, 0.5f * highVal, 1 * highVal, -0.5f * highVal);
        pathFromQuad.lineTo(0, 1 * highVal);
        getDiscretePath(quadPath, pathFromQuad, wideStroke, discretePathEffectVal);
        pathDark.addPath(quadPath);
    }
}
