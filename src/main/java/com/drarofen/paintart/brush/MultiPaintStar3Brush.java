/*
 * Keeps the halo and core layers, paints and blur of MultiPaintStar2Brush unchanged, but builds
 * paths[2] as an eight-pointed star whose tips alternate between short and long.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

// 星（単一線、2色）
public class MultiPaintStar3Brush extends MultiPaintStar2Brush {

    public MultiPaintStar3Brush(Context context) {
        super(context);
        brushName = "MultiPaintStar3Brush";
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        float blurRadius = (drawMode == DrawMode.SAMPLE) ? this.defaultBlurRadius : this.blurRadius;
        float width = strokeWidth * density;
        //
        // 線の太さに合わせるようにする
        //
        paths[0].reset();
        paths[0].addCircle(0.0f, 0.0f, (30.0f + blurRadius) / 100.0f * width / 2.0f, Path.Direction.CW);
        paths[1].reset();
        paths[1].addCircle(0.0f, 0.0f, width * 0.3f / 2.0f, Path.Direction.CW);

        //
        // 八角形
        //
        paths[2].reset();
        // 半径
        float radius = width * 0.5f;
        float deviation = width * 0.1f;
        ArrayList<float[]> octagonPoints = new ArrayList<>();
        // Eight passes add sixteen points. Pass k places an outer tip at 90 + 45k degrees, scaled
        // by 0.7 on even k (the up, left, down and right tips) and at full length on odd k (the
        // diagonals), followed by an inner point at width × 0.1. rad grows by 60 on even passes
        // and 30 on odd ones, giving inner angles of 120, 150, 210, 240, 300, 330, 390 and 420. At
        // width 100, the tips reach 35 and 50 and the inner points 10.
        int startAngle = 90;
        int rad = 60;
        while (octagonPoints.size() / 2 < 8) {
            // 間引き加工
            if (octagonPoints.size() / 2 % 2 == 0) {
                rad += 60;
            } else {
                rad += 30;
            }

            float[] pt1 = {
                    (float) (radius * Math.cos(Math.toRadians(startAngle)) * ((octagonPoints.size() / 2 % 2 == 0) ? 0.7f : 1.0f)),
                    (float) (radius * -Math.sin(Math.toRadians(startAngle)) * ((octagonPoints.size() / 2 % 2 == 0) ? 0.7f : 1.0f))};
            octagonPoints.add(pt1);
            float[] pt2 = {(float) (deviation * Math.cos(Math.toRadians(rad))), (float) (deviation * -Math.sin(Math.toRadians(rad)))};
            octagonPoints.add(pt2);
            startAngle += 45;
        }
        // Index 0 is revisited at the end so that the outline closes at the first short tip.
        for (int i = 0; i <= octagonPoints.size(); i++) {
            int idx = (i < octagonPoints.size()) ? i : 0;
            float[] point = octagonPoints.get(idx);
            if (i == 0) {
                paths[2].moveTo(point[0], point[1]);
            } else {
                paths[2].lineTo(point[0], point[1]);
            }
        }
    }
}
