/*
 * Presets the leaf brush for a spray of three needles, setting angle, flex rate, shape rate and
 * option style along with matching sample values. getShapePath draws three closed needles from
 * rounded bases at x ≈ 0: an upper one ending at (0.9·size, -0.3·size), a middle one ending at
 * (size, 0), and a lower one that mirrors the upper. It then reports the box they fill.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 ********************************************************************************************************
 * 葉ブラシ1
 ********************************************************************************************************
 */
public class LeafPino1Brush extends LeafBasic1Brush {

    public LeafPino1Brush(Context context) {
        super(context);
        //--- ブラシ名
        brushName = "LeafPino1Brush";
        //--- 設定値
        //   角度
        angle = 30f;
        defaultAngle = angle;
        //   flexRate
        flexRate = 30f;
        defaultFlexRate = flexRate;
        //   最大幅の割合
        shapeRate = 30f;
        defaultShapeRate = shapeRate;
        //   OptionStyle
        optionStyle = 1;
        defaultOptionStyle = optionStyle;
        //--- サンプルパラメータ設定
        sampleAngle = 30f;
        sampleFlexRate = 30f;
        sampleShapeRate = 30f;
    }

    /**
     * ブラシパス取得
     * float[0]:ブラシ幅
     * float[1]:ブラシ高さ
     *
     * @param path     パス
     * @param drawMode 描画モード
     * @return ブラシ幅、高さ
     */
    @Override
    protected float[] getShapePath(Path path, DrawMode drawMode) {
        //--- ブラシ幅
        float width = strokeWidth * density;
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth * density;
        }
        //---
        float size = (float) (width * Math.sqrt(2.0d));
        //--- 描画
        path.reset();
        // Each needle starts on its base and curves round the rounded end. It then runs out along
        // one edge to the tip and returns along the other edge to the start.
        path.moveTo(0.025f * size, -0.1f * size);
        path.quadTo(0, -0.1f * size, 0, -0.075f * size);
        path.quadTo(0f, -0.05f * size, 0.025f * size, -0.05f * size);
        path.quadTo(0.5f * size, -0.125f * size, 0.9f * size, -0.3f * size);
        path.quadTo(0.5f * size, -0.225f * size, 0.025f * size, -0.1f * size);

        path.moveTo(0.025f * size, -0.025f * size);
        path.quadTo(0f, -0.025f * size, 0, 0);
        path.quadTo(0f, 0.025f * size, 0.025f * size, 0.025f * size);
        path.quadTo(0.5f * size, 0.05f * size, 1f * size, 0);
        path.quadTo(0.5f * size, -0.05f * size, 0.025f * size, -0.025f * size);

        path.moveTo(0.025f * size, 0.1f * size);
        path.quadTo(0, 0.1f * size, 0, 0.075f * size);
        path.quadTo(0f, 0.05f * size, 0.025f * size, 0.05f * size);
        path.quadTo(0.5f * size, 0.125f * size, 0.9f * size, 0.3f * size);
        path.quadTo(0.5f * size, 0.225f * size, 0.025f * size, 0.1f * size);

        // A height of 0.6·size spans the outer tips at ±0.3·size, and a width of size is the reach
        // of the middle tip.
        float bW = size;
        float bH = 0.6f * size;
        return new float[]{bW, bH};
    }
}
