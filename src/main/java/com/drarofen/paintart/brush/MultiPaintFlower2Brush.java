/*
 * Builds a double flower stamp: paths[0] holds a ring of large petals and paths[1] a smaller inner
 * ring, both laid out with the same random-width packing as the parent. The inherited stamping,
 * full-circle rotation and all-paint blur then draw them. There is no centre disc, so the second
 * color fills the inner petals.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.Random;

public class MultiPaintFlower2Brush extends MultiPaintFlower1Brush {

    public MultiPaintFlower2Brush(Context context) {
        super(context);

        brushName = "MultiPaintFlower2Brush";

        defaultColors = new int[]{0xfffff200, 0xffffc90e};
        colors = new int[]{0xfffff200, 0xffffc90e};

        sampleColors = new int[]{0xffa0a0a0, 0xff707070};

    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {

        float strokeWidth = this.strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
        }

        //外側の大花弁
        float radius = (float) (density * strokeWidth * Math.PI);
        float division = 15f;//線全周を15分割して花弁幅の基準にする。
        float unitRadius = radius / division;
        // Outer petals: with width 50 and density 2 the budget is about 314 px, the unit about
        // 20.9 px and the length 50 px.
        float dRadius = density * strokeWidth * 0.5f;
        float discDev = density * strokeWidth * 0.005f;//discrete分割のばらつき幅
        float discDiv = density * strokeWidth * 0.005f;//discrete分割の分割幅
        // One generator feeds both rings.
        Random rnd = new Random();
        Matrix matrix = new Matrix();
        Path pathWork = new Path();
        Path pathDst = new Path();
        paths[0].reset();
        float petalWidth;
        for (float acPx = 0 ; acPx < radius ; acPx += petalWidth) {
            petalWidth = (0.5f + rnd.nextInt(3) / 3f * 0.5f) * unitRadius;//基準幅の50%-83%の幅にする
            if (acPx + petalWidth + unitRadius * 0.5f > radius) {//残りが基準幅の半分未満になる時は基準幅の半分にする。
                petalWidth = unitRadius * 0.5f;
            }
            if (acPx + petalWidth > radius) {//radiusをオーバーしていたら残りの幅にする。
                petalWidth = radius - acPx;
            }
            float wPx = petalWidth;
            wPx *= 0.6f;
            pathWork.reset();
            pathWork.moveTo(0, 0);
            pathWork.quadTo(-wPx * 0.5f, -0.4f * dRadius, -wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(-wPx * 0.5f, -1f * dRadius, 0, -1f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -1f * dRadius, wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -0.4f * dRadius, 0, 0);
            getDiscretePath(pathDst, pathWork, discDev, discDiv);
            paths[0].addPath(pathDst);
            matrix.setRotate(360f * petalWidth / radius, 0, 0);
            paths[0].transform(matrix);
        }

        //内側の小花弁
        radius = (float) (density * strokeWidth * 0.7f * Math.PI);//外側の花弁の0.7倍のサイズ。
        division = 12f;//線全周を12分割して花弁幅の基準にする。
        unitRadius = radius / division;
        // Inner petals reach 0.35 × width, which is 35 px at width 50 and density 2, against a
        // budget of about 220 px and a unit of about 18.3 px.
        dRadius = strokeWidth * density * 0.35f;
        paths[1].reset();
        // petalWidth still holds the outer ring's last value, but the loop assigns it before any
        // use.
        for (float acPx = 0 ; acPx < radius ; acPx += petalWidth) {
            petalWidth = (0.5f + rnd.nextInt(3) / 3f * 0.5f) * unitRadius;//基準幅の50%-83%の幅にする
            if (acPx + petalWidth + unitRadius * 0.5f > radius) {
                petalWidth = unitRadius * 0.5f;
            }
            if (acPx + petalWidth > radius) {
                petalWidth = radius - acPx;
            }
            float wPx = petalWidth;
            // Inner petals fill half of their slot, narrower than the outer 60%.
            wPx *= 0.5f;
            pathWork.reset();
            pathWork.moveTo(0, 0);
            pathWork.quadTo(-wPx * 0.5f, -0.4f * dRadius, -wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(-wPx * 0.5f, -1f * dRadius, 0, -1f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -1f * dRadius, wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -0.4f * dRadius, 0, 0);
            getDiscretePath(pathDst, pathWork, discDev, discDiv);
            paths[1].addPath(pathDst);
            // The same ring-closing rotation as the outer loop, measured against this ring's own
            // budget.
            matrix.setRotate(360f * petalWidth / radius, 0, 0);
            paths[1].transform(matrix);
        }
    }
}
