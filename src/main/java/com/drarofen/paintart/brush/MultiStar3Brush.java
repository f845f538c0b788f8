/*
 * Variant of MultiStar2Brush that keeps the two circles and their paints but replaces the
 * four-pointed star with an eight-pointed one. Its tips alternate between long and short, and its
 * waist points sit at uneven angles.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

public class MultiStar3Brush extends MultiStar2Brush {

    public MultiStar3Brush(Context context) {
        super(context);

        brushName = "MultiStar3Brush";
    }

    /***** Bitmap描画処理 *****/

    protected void getShapePaths(Path[] shapePaths, DrawMode drawMode) {
        float scaleStrokeWidth = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        float scaleBlurRadius = drawMode == DrawMode.SAMPLE ? defaultBlurRadius : blurRadius;

        float lineWidth = scaleStrokeWidth * density;

        //ぼかし量で大きさが変わる円
        shapePaths[0].reset();
        // Same blur-dependent circle as the parent: lineWidth 10 and blur 20 give a radius of 2.5.
        shapePaths[0].addCircle(0, 0, lineWidth * (scaleBlurRadius + 30) / 100 / 2, Path.Direction.CW);
        //固定サイズの円
        shapePaths[1].reset();
        shapePaths[1].addCircle(0, 0, lineWidth * 0.3f / 2, Path.Direction.CW);
        //星
        shapePaths[2].reset();
        float r = lineWidth * 0.5f;
        // The waist radius is twice the parent's, so this star is fuller in the middle.
        float subr = lineWidth * 0.1f;
        int pointAngle = 60;
        int pointStartAngle = 90;
        ArrayList<float[]> points = new ArrayList<float[]>();
        // Eight passes add 16 points; tips advance 45 degrees from 90, so they cover 90 through
        // 405.
        while ((points.size() / 2) < 8) {
            int num = points.size() / 2;
            // Even passes make long tips (1.2 times r) and odd passes short tips (0.9 times r),
            // giving alternating lengths.
            boolean isMain = num % 2 == 0 ? true : false;
            // The waist angle advances 60 then 30 degrees, giving 120, 150, 210, 240, 300, 330,
            // 390 and 420. Each waist point lands 30 or 15 degrees after its tip.
            pointAngle += isMain ? 60 : 30;
            //外側
            float[] ret = new float[2];
            ret[0] = (float) (Math.cos(Math.toRadians(pointStartAngle)) * r * (isMain ? 1.2f : 0.9f));
            ret[1] = (float) (-Math.sin(Math.toRadians(pointStartAngle)) * r * (isMain ? 1.2f : 0.9f));
            points.add(ret);
            //内側の追加
            ret = new float[2];
            ret[0] = (float) (Math.cos(Math.toRadians(pointAngle)) * subr);
            ret[1] = (float) (-Math.sin(Math.toRadians(pointAngle)) * subr);
            points.add(ret);
            pointStartAngle += 45;
        }
        // The inclusive bound wraps back to index 0, closing the outline at the first tip.
        for (int i = 0; i <= points.size(); i++) {
            int num = i < points.size() ? i : 0;
            float[] ret = points.get(num);
            if (i == 0) {
                shapePaths[2].moveTo(ret[0], ret[1]);
            } else {
                shapePaths[2].lineTo(ret[0], ret[1]);
            }
        }
    }

}
