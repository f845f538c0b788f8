/*
 * Draws a flower stamp: paths[0] is a ring of teardrop petals of random width and paths[1] is a
 * small roughened disc for the centre, each drawn with one of the two colors by the inherited
 * stamping loop. Rotation covers the full circle, so each stamp along the stroke can land at any
 * angle. Blur comes only from the user blur radius and is applied to every paint alike.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class MultiPaintFlower1Brush extends MultiPaintBrush {

    public MultiPaintFlower1Brush(Context context) {
        super(context);

        brushName = "MultiPaintFlower1Brush";

        isRandomRotate = true;
        // 360 selects the 0 to 359 degree range, with no centring.
        randomRotateRange = 360;

        strokeWidth = 50f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10f;

        dashInterval = 30f;
        defaultDashInterval = dashInterval;

        discDeviation = 0f;
        defaultDiscDeviation = discDeviation;

        discLength = 0f;
        defaultDiscLength = discLength;

        shapeRate = 0f;
        defaultShapeRate = shapeRate;

        shadowRate = 10f;
        defaultShadowRate = shadowRate;

        defaultColors = new int[]{0xffffffff, 0xffffc90e};
        colors = new int[]{0xffffffff, 0xffffc90e};

        sampleStrokeWidth = 25f * sampleSizeRatio;
        sampleDiscDeviation = 0f;
        sampleDiscLength = 0f;
        sampleDashInterval = 8f * sampleSizeRatio;
        sampleShapeRate = 0f;

        sampleColors = new int[]{0xfff0f0f0, 0xff909090};

    }

    @Override
    protected void setPaintBlur(Paint[] paint, float strokeWidth, float blurRadius, int blurType, float rate) {
        // Unlike the parent, this adds no fixed blur on paint[1], so with blurRadius 0 both paints
        // stay sharp.
        if (blurRadius > 0) {
            for (Paint p : paint) {
                p.setMaskFilter(new BlurMaskFilter(0.5f * blurRadius * rate * density, getPaintBlurType(blurType)));
            }
        }
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {

        float strokeWidth = this.strokeWidth;
        if (drawMode == DrawMode.SAMPLE) {
            strokeWidth = sampleStrokeWidth;
        }

        // radius is the circumference of a circle one stroke wide, used as a budget: petal widths
        // sum to it, and each petal turns the ring by 360 × petalWidth / radius degrees, so the
        // ring closes at 360. With width 50 and density 2 the budget is about 314 px, the unit
        // about 31.4 px and the petal length 50 px.
        float radius = (float) (density * strokeWidth * Math.PI);
        float division = 10f;//線全周を10分割して花弁幅の基準にする。
        float unitRadius = radius / division;

        float dRadius = density * strokeWidth * 0.5f;

        float discDev = density * strokeWidth * 0.005f;//discrete分割のばらつき幅
        float discDiv = density * strokeWidth * 0.005f;//discrete分割の分割幅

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
            // The drawn petal is 60% of its slot width, narrower than the slot it turns the ring
            // by.
            wPx *= 0.6f;

            pathWork.reset();

            pathWork.moveTo(0, 0);
            // A teardrop from the centre up to -dRadius, widest at 0.8 × dRadius.
            pathWork.quadTo(-wPx * 0.5f, -0.4f * dRadius, -wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(-wPx * 0.5f, -1f * dRadius, 0, -1f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -1f * dRadius, wPx * 0.5f, -0.8f * dRadius);
            pathWork.quadTo(wPx * 0.5f, -0.4f * dRadius, 0, 0);

            getDiscretePath(pathDst, pathWork, discDev, discDiv);
            paths[0].addPath(pathDst);

            // The new petal is added at the top, then the whole ring is rotated by its slot, so
            // earlier petals move round and the next one starts beside them.
            matrix.setRotate(360f * petalWidth / radius, 0, 0);
            paths[0].transform(matrix);
        }

        pathWork.reset();
        // Centre disc of radius 0.15 × width, which is 15 px at width 50 and density 2.
        float rad = 0.15f * strokeWidth * density;
        pathWork.addCircle(0, 0, rad, Path.Direction.CW);
        getDiscretePath(paths[1], pathWork, discDev, discDiv);

    }
}
