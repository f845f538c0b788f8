/*
 * Starts from every ColorsNature1Brush setting and then overrides a few. It enables the angle and
 * curvature controls, adds the lighter color variant, switches to two colors with a minimum of
 * one, raises the shape rate to 50 and swaps in its own palette. Because these assignments run
 * after super(context), they replace the parent's values.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

//カラーズブラシ：自然2
public class ColorsNature2Brush extends ColorsNature1Brush {

    public ColorsNature2Brush(Context context){
        super(context);

        // 明るい色をつけるか
        isAddDark = true;

        // 明るい色の追加率（0f〜1f）
        darkColorRate = 0.85f;

        // タッチした指の向きを考慮
        canAngle = true;

        // 線の曲がり具合調整
        canFlexRate = true;
        flexRate = 20;
        defaultFlexRate = 20;

        brushName =  "ColorsNature2Brush";

        //色数
        colorQuantity = 2;
        defaultColorQuantity = 2;

        //集合色数
        colorQuantityMin = 1;

        //模様率
        shapeRate = 50;
        defaultShapeRate = 50;

        //デフォルトカラーセット
        int[] rlm = {-13730510, -12345273, -10044566, -11171025, -8604862, -6501275, -6382300, -4142541, -2825897};

        defaultColors = rlm;
        colors = rlm.clone();

        // サンプル用
        sampleShapeRate = 50;

    }

}
