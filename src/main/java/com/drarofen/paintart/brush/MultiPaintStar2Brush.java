/*
 * Builds a sparkle stamp from three layers: a blurred halo circle, a smaller core circle and a
 * thin four-pointed star. getShapePaint colors the halo with colors[0] and both the core and the
 * star with colors[1]. setPaintBlur blurs each layer by width-based radii, and getShapePaths
 * builds the paths by the same indices. These methods replace the sizing and blur rules of
 * MultiPaintStar1Brush.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class MultiPaintStar2Brush extends MultiPaintStar1Brush {

    public MultiPaintStar2Brush(Context context) {
        super(context);
        brushName = "MultiPaintStar2Brush";

        //
        // Path確保
        //
        shapePaths = new Path[]{new Path(), new Path(), new Path()};
    }


    @Override
    protected Paint[] getShapePaint(int[] colors, float globalRatio) {
        // Each paint is a fresh copy of basePaint, so setting its color does not alter the base.
        // The star reuses colors[1] so that it matches the core.
        Paint[] paints = new Paint[3];
        paints[0] = new Paint(basePaint);
        paints[0].setColor(colors[0]);
        paints[1] = new Paint(basePaint);
        paints[1].setColor(colors[1]);
        paints[2] = new Paint(basePaint);
        paints[2].setColor(colors[1]);
        return paints;
    }


    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float globalRatio) {
        float width = strokeWidth * density;
        // The halo blur keeps the 50 + shine rule, while the halo circle below uses 30 + shine.
        // For example, width 100 and shine 70 give blur 48 and radius 50, with core blur 6 and
        // star blur 2.
        paints[0].setMaskFilter(new BlurMaskFilter((50.0f + blurRadius) / 100.0f * width * 0.4f * globalRatio, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(new BlurMaskFilter(width * 0.3f * 0.2f * globalRatio, BlurMaskFilter.Blur.NORMAL));
        paints[2].setMaskFilter(new BlurMaskFilter(width * 0.02f * globalRatio, BlurMaskFilter.Blur.NORMAL));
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
        // 四芒星（外側の4頂点と内側の4頂点を交互に結ぶ）
        //
        paths[2].reset();
        // 半径
        float radius = width * 0.5f;
        float deviation = width * 0.05f;
        ArrayList<float[]> trianglePoints = new ArrayList<>();
        // Four passes add eight points. Outer tips sit at radius width/2 at 90°, 180°, 270° and
        // 360°, and each is followed by an inner point at width × 0.05 at 135°, 225°, 315° and
        // 405°. startAngle is bumped before use, which is why it starts at 45, and since y is
        // negated, 90° is straight up.
        int startAngle = 45;
        int rad = 90;
        while (trianglePoints.size() / 2 < 4) {
            startAngle += 90;
            float[] pt1 = {(float) (radius * Math.cos(Math.toRadians(rad))), (float) (radius * -Math.sin(Math.toRadians(rad)))};
            trianglePoints.add(pt1);
            float[] pt2 = {(float) (deviation * Math.cos(Math.toRadians(startAngle))), (float) (deviation * -Math.sin(Math.toRadians(startAngle)))};
            trianglePoints.add(pt2);
            rad += 90;
        }
        // Running up to i == size revisits index 0, so the last lineTo closes the star back at the
        // top tip.
        for (int i = 0; i <= trianglePoints.size(); i++) {
            int idx = (i < trianglePoints.size()) ? i : 0;
            float[] point = trianglePoints.get(idx);
            if (i == 0) {
                paths[2].moveTo(point[0], point[1]);
            } else {
                paths[2].lineTo(point[0], point[1]);
            }
        }
    }
}
