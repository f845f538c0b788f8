/*
 * Presets the leaf brush for a single narrow blade: stroke width 30, angle 60, option style 0, and
 * shape and transparency rates of 20, with matching sample values. getShapePath outlines one
 * closed, tapering blade from a rounded base near the origin to a tip at (size, 0.1·size).
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/**
 ********************************************************************************************************
 * 葉ブラシ1
 ********************************************************************************************************
 */
public class LeafPalm1Brush extends LeafBasic1Brush {

    public LeafPalm1Brush(Context context) {
        super(context);
        //--- ブラシ名
        brushName = "LeafPalm1Brush";
        //--- 設定値
        //   線幅
        strokeWidth = 30f;
        defaultStrokeWidth = strokeWidth;
        //   角度
        angle = 60;
        defaultAngle = angle;
        //   OptionStyle
        optionStyle = 0;
        defaultOptionStyle = optionStyle;
        //   閉じる割合
        shapeRate = 20;
        defaultShapeRate = shapeRate;
        //   透過率
        transRate = 20;
        defaultTransRate = transRate;
        //--- サンプルパラメータ設定
        sampleStrokeWidth = 12f;
        sampleAngle = 60f;
        sampleTransRate = 20;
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
        // Sample mode uses sampleStrokeWidth, so previews do not follow the user's width setting.
        if (drawMode == DrawMode.SAMPLE) {
            width = sampleStrokeWidth * density;
        }
        //---
        float size = (float) (width * Math.sqrt(2.0d));
        //--- 描画
        path.reset();
        path.moveTo(0.05f * size, -0.05f * size);
        path.quadTo(0.5f * size, -0.15f * size, 1f * size, 0.1f * size);
        path.quadTo(0.5f * size, -0.05f * size, 0.05f * size, 0.05f * size);
        path.quadTo(-0.01f * size, 0, 0.05f * size, -0.05f * size);

        // The returned height is 0.1·size. With strokeWidth 30 and density 2, a width of 60 gives
        // size ≈ 84.85 and a height of ≈ 8.49.
        float bW = size;
        float bH = 0.1f * size;
        return new float[]{bW, bH};
    }
}
