/*
 * Draws three closed leaf outlines into mainpath, spaced 120 degrees apart around the origin, with
 * each leaf narrower and shorter than the one before; subpath is only cleared. Each leaf is four
 * quadratic curves that run from the origin up the left side to a tip on the negative Y axis and
 * back down the mirrored right side.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

//カラーズ：葉っぱ4
public class ColorsLeaf4Brush extends ColorsLeaf1Brush {

    public ColorsLeaf4Brush(Context context){
        super(context);
        brushName = "ColorsLeaf4Brush";
        isAddDark = false;
    }

    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode){

        //図形
        float paintWidth = (drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float paintRadius = paintWidth * 0.5f * density * (float)Math.sqrt(2d);
        // paintWidth2 controls how wide a leaf is; e.g. width 10 at density 2 gives paintRadius ≈
        // 14.1 and paintWidth2 ≈ 9.9, so the widest point sits about 4.95 px off the axis.
        float paintWidth2 = paintWidth * 0.35f * density * (float)Math.sqrt(2d);

        //複数図形用折れ線表現用変数
        float pt1X, pt1Y, pt2X, pt2Y, pt3X, pt3Y, pt4X, pt4Y, pt5Y;
        float dRate1 = 1.0f;
        float dRate2 = 1.0f;

        //メインpath
        Path resPath = mainpath;
        resPath.reset();

        int loopCnt = 3;

        for (int k=0; k<loopCnt; k++) {

            pt1X = 0 * paintRadius;
            pt1Y = 0.0f * paintRadius;
            pt2X = pt1X - (paintWidth2 * 0.4f * dRate1);
            pt2Y = pt1Y - (paintRadius * 0.15f * dRate2);
            pt3X = pt1X - (paintWidth2 * 0.5f * dRate1);
            pt3Y = pt1Y - (paintRadius * 0.6f * dRate2);
            pt4X = 0 * paintRadius;
            pt4Y = -0.9f * paintRadius * dRate2;
            pt5Y = -1.0f * paintRadius * dRate2;

            resPath.moveTo(pt1X, pt1Y);
            resPath.quadTo(pt2X, pt2Y, pt3X, pt3Y);
            // The curves continue past the tip at pt5Y and return with negated X values, so each
            // leaf is symmetric and closes at the origin.
            resPath.quadTo(pt3X, pt4Y, pt4X, pt5Y);
            resPath.quadTo(-pt3X, pt4Y, -pt3X, pt3Y);
            resPath.quadTo(-pt2X, pt2Y, pt1X, pt1Y);

            Matrix myMatrix = new Matrix();

            myMatrix.postRotate(120f, 0, 0);
            // The whole accumulated path is transformed, so leaf one ends at 360 degrees
            // (unchanged), leaf two at 240 and leaf three at 120.
            resPath.transform(myMatrix);

            //次の葉は小さく
            dRate1 -= 0.15f;
            // Trace: dRate1 goes 1.0, 0.85, 0.70, which narrows each leaf, and dRate2 goes 1.0,
            // 0.95, 0.90, which shortens its tip.
            dRate2 -= 0.05f;
        }

        subpath.reset();//not use

    }

}
