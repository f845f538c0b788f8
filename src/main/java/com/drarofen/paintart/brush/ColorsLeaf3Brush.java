/*
 * Builds a three-leaf shape into the two reusable Path objects the caller passes in. mainpath gets
 * the left half of each leaf and subpath gets the mirrored right half, which serves as the mask.
 * Each pass adds one half-leaf pointing up from the origin, then rotates the whole accumulated
 * path by 120 degrees, so the three leaves end up evenly spaced around the center.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

//カラーズ：葉っぱ3
public class ColorsLeaf3Brush extends ColorsLeaf1Brush {

    public ColorsLeaf3Brush(Context context){
        super(context);
        brushName = "ColorsLeaf3Brush";
        isAddDark = true;
        darkColorRate = 0.85f;
    }

    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode){

        //図形
        float paintWidth = ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth) * density;
        // paintRadius is half the diagonal of a square whose side is the scaled width, and it sets
        // the leaf length; e.g. width 10 at density 2 gives 10 * 2 * 0.5 * 1.414 ≈ 14.1 px.
        float paintRadius = paintWidth * 0.5f * (float)Math.sqrt(2d);

        //複数図形用折れ線表現用変数
        float pt1X, pt1Y, pt2X, pt2Y, pt3X, pt3Y;

        //メインpath
        Path resPath = mainpath;
        resPath.reset();

        //マスクpath
        Path maskPath = subpath;
        maskPath.reset();

        Matrix myMatrix;

        Path tmpPath = new Path();

        int loopCnt = 3;
        myMatrix = new Matrix();
        // 360 / 3 is integer division and gives exactly 120 degrees, so three rotations make a
        // full turn.
        myMatrix.setRotate(360 / loopCnt);

        for (int k=0; k<loopCnt; k++) {

            tmpPath.reset();
            tmpPath.moveTo(0, 0);

            final float unitAngle = 0.55f;
            final float rate = 1.0f;

            pt1X = 0 * paintRadius;
            pt1Y = -1.0f * paintRadius;
            pt2X = -(0.45f * rate) * paintRadius;
            pt2Y = (-unitAngle * rate) * paintRadius;
            pt3X = 0 * paintRadius;
            pt3Y = 0.0f * paintRadius;

            tmpPath.quadTo(pt2X, pt2Y, pt1X, pt1Y);
            tmpPath.lineTo(0, 0);

            resPath.addPath(tmpPath);
            // The rotation applies to everything added so far, not just the new leaf: the first
            // leaf turns three times (back to 0), the second twice (240) and the third once (120).
            resPath.transform(myMatrix);

            //mask
            tmpPath.reset();
            tmpPath.moveTo(0, 0);
            tmpPath.lineTo(0, pt1Y);
            // The control point uses +0.45 where the main half uses -0.45, so the mask half
            // mirrors the main half across the vertical axis.
            tmpPath.quadTo((0.45f * rate) * paintRadius, pt2Y, pt3X, pt3Y);

            maskPath.addPath(tmpPath);
            maskPath.transform(myMatrix);
        }

    }

}
