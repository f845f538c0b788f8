/*
 * Draws a stem with two pairs of thin veins fanning out symmetrically from its base, on top of
 * PearLeaf1Brush's drawing. The constructor turns off pair drawing and disc deviation and sets its
 * own size, spacing and sample values. getSampleTouch lays the preview along a horizontal line
 * instead of the diagonal.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class PearLeaf4Brush extends PearLeaf1Brush {

    public PearLeaf4Brush(Context cntxt) {
        super(cntxt);

        brushName = "PearLeaf4Brush";

        isPairDraw = false;

        // 回転幅
        randomRotateMin = 260;
        // The rotation range of 260 to 280 stays within 10 of 270.
        randomRotateMax = 280;
        canDiscDeviation = false;

        // コンテナ（アイテム）のサイズ
        strokeWidth = 50f;
        defaultStrokeWidth = 50f;

        // アイテムの間隔
        dashInterval = -50f;
        defaultDashInterval = dashInterval;

        sampleStrokeWidth = 24f;
        sampleDashInterval = -50f;
        sampleItemQuantity = 2f;
    }

    // 形状パスの作成
    @Override
    protected void getShapePath(Path path, DrawMode drawMode) {
        float sw = ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth)*density;
        sw = sw * 0.5f;

        path.reset();
        // Each part starts with its own moveTo, so the stem and the four veins become five
        // separate contours. The stem runs from x -0.9 to 1 with a half-thickness of 0.025.
        path.moveTo(-0.9f*sw, -0.025f*sw);
        path.quadTo(1f*sw, -0.025f*sw, 1f*sw, 0.0f*sw);
        path.quadTo(1f*sw, 0.025f*sw, -0.9f*sw, 0.025f*sw);
        path.quadTo(-0.95f*sw, 0.0f*sw, -0.9f*sw, -0.025f*sw);

        path.moveTo(-0.9f*sw, -0.05f*sw);
        path.quadTo(0.8f*sw, -0.575f*sw, 0.8f*sw, -0.6f*sw);
        path.quadTo(0.8f*sw, -0.625f*sw, -0.9f*sw, -0.1f*sw);
        path.quadTo(-0.95f*sw, -0.075f*sw, -0.9f*sw, -0.05f*sw);
        path.moveTo(-0.9f*sw, 0.05f*sw);
        path.quadTo(0.8f*sw, 0.575f*sw, 0.8f*sw, 0.6f*sw);
        path.quadTo(0.8f*sw, 0.625f*sw, -0.9f*sw, 0.1f*sw);
        path.quadTo(-0.95f*sw, 0.075f*sw, -0.9f*sw, 0.05f*sw);

        // The outer pair of veins reaches y ±1, the full half-width, while the inner pair stops
        // near ±0.6.
        path.moveTo(-0.9f*sw, -0.05f*sw);
        path.quadTo(0.525f*sw, -0.975f*sw, 0.5f*sw, -1.0f*sw);
        path.quadTo(0.475f*sw, -1.025f*sw, -0.95f*sw, -0.1f*sw);
        path.quadTo(-0.95f*sw, -0.075f*sw, -0.9f*sw, -0.05f*sw);
        path.moveTo(-0.9f*sw, 0.05f*sw);
        path.quadTo(0.525f*sw, 0.975f*sw, 0.5f*sw, 1.0f*sw);
        path.quadTo(0.475f*sw, 1.025f*sw, -0.95f*sw, 0.1f*sw);
        path.quadTo(-0.95f*sw, 0.075f*sw, -0.9f*sw, 0.05f*sw);

        path.close();

        shapePath = path;
    }

    @Override
    protected float[][] getSampleTouch(int w, int h) {
        // The three points lie on the middle row. For example, w 200 and h 100 give (30,50),
        // (100,50) and (170,50).
        return new float[][]{
                {0.15f*w, 0.5f*h, 0.5f},
                {0.5f*w, 0.5f*h, 0.5f},
                {0.85f*w, 0.5f*h, 0.5f}
        };
    }

}
