/*
 * Configures a RotatePearLeaf1Brush variant with its own stamp outline and preview. The
 * constructor narrows the inherited settings: no pair drawing, rotation range 260–280, no disc
 * deviation and a wider stroke. getShapePath rebuilds the outline at either the live or the sample
 * stroke size. getSampleTouch supplies the three touch points used to draw the preview stroke.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class RotatePearLeaf4Brush extends RotatePearLeaf1Brush {

    public RotatePearLeaf4Brush(Context context) {
        super(context);

        brushName = "RotatePearLeaf4Brush";

        isPairDraw = false;

        randomRotateMin = 260;
        randomRotateMax = 280;

        canDiscDeviation = false;

        strokeWidth = 50;
        defaultStrokeWidth = strokeWidth;

        dashInterval = 20;

        defaultDashInterval  = dashInterval;

        // サンプル用パスの形・大きさの設定
        sampleStrokeWidth = 24 * sampleSizeRatio;
        // Preview stamps use size 24 and spacing 7, each scaled by sampleSizeRatio; getShapePath
        // picks the 24 in SAMPLE mode.
        sampleDashInterval = 7 * sampleSizeRatio;
        sampleItemQuantity = 2;
    }

    @Override
    protected void getShapePath(Path shapePath, DrawMode mode) {
        // srcSize is half the stroke in pixels, so strokeWidth 50 at density 2 gives 50. Every
        // coordinate below is a fraction of it, so the stamp spans about -0.95·srcSize to srcSize
        // on x and -srcSize to srcSize on y.
        float srcSize = 0.5f * density * (mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth);
        shapePath.reset();
        // Central spine: a thin lens on the x axis from -0.9 to 1.0, 0.05 thick, ending where it
        // began.
        shapePath.moveTo(-srcSize * 0.9f, -srcSize * 0.025f);
        shapePath.quadTo(srcSize * 1f, -srcSize * 0.025f, srcSize * 1f, srcSize * 0f);

        shapePath.quadTo(srcSize * 1f, srcSize * 0.025f, -srcSize * 0.9f, srcSize * 0.025f);
        shapePath.quadTo(-srcSize * 0.95f, srcSize * 0f, -srcSize * 0.9f, -srcSize * 0.025f);

        // Inner pair of blades, mirrored across the x axis, fanning from the shared base near x =
        // -0.9 to tips at (0.8, ±0.6).
        shapePath.moveTo(-srcSize * 0.9f, -srcSize * 0.05f);
        shapePath.quadTo(srcSize * 0.8f, -srcSize * 0.575f, srcSize * 0.8f, -srcSize * 0.6f);
        shapePath.quadTo(srcSize * 0.8f, -srcSize * 0.625f, -srcSize * 0.9f, -srcSize * 0.1f);
        shapePath.quadTo(-srcSize * 0.95f, -srcSize * 0.075f, -srcSize * 0.9f, -srcSize * 0.05f);

        shapePath.moveTo(-srcSize * 0.9f, srcSize * 0.05f);
        shapePath.quadTo(srcSize * 0.8f, srcSize * 0.575f, srcSize * 0.8f, srcSize * 0.6f);
        shapePath.quadTo(srcSize * 0.8f, srcSize * 0.625f, -srcSize * 0.9f, srcSize * 0.1f);
        shapePath.quadTo(-srcSize * 0.95f, srcSize * 0.075f, -srcSize * 0.9f, srcSize * 0.05f);

        // Outer pair of longer blades reaching tips at (0.5, ±1); each subpath starts with moveTo,
        // so the five pieces stay separate.
        shapePath.moveTo(-srcSize * 0.9f, -srcSize * 0.05f);
        shapePath.quadTo(srcSize * 0.525f, -srcSize * 0.975f, srcSize * 0.5f, -srcSize * 1f);
        shapePath.quadTo(srcSize * 0.475f, -srcSize * 1.025f, -srcSize * 0.95f, -srcSize * 0.1f);
        shapePath.quadTo(-srcSize * 0.95f, -srcSize * 0.075f, -srcSize * 0.9f, -srcSize * 0.05f);

        shapePath.moveTo(-srcSize * 0.9f, srcSize * 0.05f);
        shapePath.quadTo(srcSize * 0.525f, srcSize * 0.975f, srcSize * 0.5f, srcSize * 1f);
        shapePath.quadTo(srcSize * 0.475f, srcSize * 1.025f, -srcSize * 0.95f, srcSize * 0.1f);
        shapePath.quadTo(-srcSize * 0.95f, srcSize * 0.075f, -srcSize * 0.9f, srcSize * 0.05f);

        // close() acts only on the last subpath; every earlier one already returns to its own
        // start point.
        shapePath.close();
        // The built path is also stored in the instance's shapePath field, so reads of that field
        // see this result.
        this.shapePath = shapePath;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height){
        // Three touch points along the horizontal middle, at 15%, 50% and 85% of the width; each
        // row is x, y and a third value fixed at 0.5.
        float[][] path = new float[3][];
        path[0] = new float[] {width * 0.15f, height * 0.5f, 0.5f};
        path[1] = new float[] {width * 0.5f, height * 0.5f, 0.5f};
        path[2] = new float[] {width * 0.85f, height * 0.5f, 0.5f};
        return path;
    }
}
