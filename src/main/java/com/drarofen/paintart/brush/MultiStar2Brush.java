/*
 * Builds three stacked stamp shapes for a star brush, all centred on the origin: a circle whose
 * radius grows with the blur amount, a small fixed circle, and a thin four-pointed star.
 * getShapePaint, getShapePaths and setPaintBlur each fill one slot per shape in parallel
 * three-element arrays, so index 0, 1 and 2 name the same shape in paths, paints and blur filters.
 * The outer circle takes colors[0]. The inner circle and the star take colors[1] and use SRC
 * transfer mode, so they replace the pixels beneath instead of blending with them.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

public class MultiStar2Brush extends MultiStar1Brush {

    public MultiStar2Brush(Context context) {
        super(context);

        brushName = "MultiStar2Brush";
        // One path per shape, indexed the same way as the paints from getShapePaint and the
        // filters from setPaintBlur.
        shapePaths = new Path[3];
        shapePaths[0] = new Path();
        shapePaths[1] = new Path();
        shapePaths[2] = new Path();
    }

    /***** Bitmap描画処理 *****/

    //図形ごとのペイントを返す
    protected Paint[] getShapePaint(int[] colors, float scale) {
        Paint[] shapePaints = new Paint[3];
        //円
        shapePaints[0] = new Paint(basePaint);
        shapePaints[0].setColor(colors[0]);
        //円（SRCで上書き）
        shapePaints[1] = new Paint(basePaint);
        shapePaints[1].setColor(colors[1]);
        // SRC makes this circle overwrite the outer circle's pixels where they overlap, so the two
        // colours stay distinct instead of mixing.
        shapePaints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        //星（SRCで上書き）
        shapePaints[2] = new Paint(basePaint);
        shapePaints[2].setColor(colors[1]);
        shapePaints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return shapePaints;
    }

    protected void getShapePaths(Path[] shapePaths, DrawMode drawMode) {
        // Sample mode uses the preview width and the default blur instead of the user's current
        // settings.
        float scaleStrokeWidth = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        float scaleBlurRadius = drawMode == DrawMode.SAMPLE ? defaultBlurRadius : blurRadius;

        float lineWidth = scaleStrokeWidth * density;

        //ぼかし量で大きさが変わる円
        shapePaths[0].reset();
        // The radius grows with blur: a lineWidth of 10 and a blur of 20 give 10 * 50 / 100 / 2 =
        // 2.5, and a blur of 0 still gives 1.5.
        shapePaths[0].addCircle(0, 0, lineWidth * (scaleBlurRadius + 30) / 100 / 2, Path.Direction.CW);
        //固定サイズの円
        shapePaths[1].reset();
        shapePaths[1].addCircle(0, 0, lineWidth * 0.3f / 2, Path.Direction.CW);
        //星
        shapePaths[2].reset();
        // Tips sit at half the line width and the waist points at only 5 percent, which makes the
        // star very thin.
        float r = lineWidth * 0.5f;
        float subr = lineWidth * 0.05f;
        int pointAngle = 45 + 90;
        int pointStartAngle = 90;
        ArrayList<float[]> points = new ArrayList<float[]>();
        // Each pass adds a tip and a waist point, so four passes give 8 points: tips at 90, 180,
        // 270 and 360 degrees, and waist points 45 degrees after each tip.
        while ((points.size() / 2) < 4) {
            //外側
            float[] ret = new float[2];
            ret[0] = (float) (Math.cos(Math.toRadians(pointStartAngle)) * r);
            // Sine is negated because canvas y grows downward; with lineWidth 10 the first tip at
            // 90 degrees is (0, -5).
            ret[1] = (float) (-Math.sin(Math.toRadians(pointStartAngle)) * r);
            points.add(ret);
            //内側の追加
            ret = new float[2];
            ret[0] = (float) (Math.cos(Math.toRadians(pointAngle)) * subr);
            ret[1] = (float) (-Math.sin(Math.toRadians(pointAngle)) * subr);
            points.add(ret);
            pointStartAngle += 90;
            pointAngle += 90;
        }
        // The bound is inclusive and the last pass maps back to index 0, so lineTo returns to the
        // first tip and closes the outline.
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

    protected void setPaintBlur(Paint[] shapePaints, float radius, float rate, int blurType, float scale) {
        float lineWidth = radius * density;
        // The first circle's blur follows rate: radius 10, density 1 and rate 50 give 10 * 0.4 * 1
        // = 4 before scaling.
        float rad1 = lineWidth * 0.4f * ((rate + 50) / 100);
        shapePaints[0].setMaskFilter(new BlurMaskFilter(rad1 * scale, BlurMaskFilter.Blur.NORMAL));
        // The small circle and the star get fixed, much softer blurs of 6 and 2 percent of the
        // line width.
        float rad2 = lineWidth * 0.2f * 0.3f;
        shapePaints[1].setMaskFilter(new BlurMaskFilter(rad2 * scale, BlurMaskFilter.Blur.NORMAL));
        float rad3 = lineWidth * 0.02f;
        shapePaints[2].setMaskFilter(new BlurMaskFilter(rad3 * scale, BlurMaskFilter.Blur.NORMAL));
    }

}
