/*
 * A fine variant of NormalLargeBrush with widths from 0.2 to 20 in 0.2 steps (default 1) and blur
 * from 0 to 20; everything else is inherited.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

// 標準の小サイズペイントブラシ
public class NormalSmallBrush extends NormalLargeBrush {
    public NormalSmallBrush(Context context) {
        super(context);
        brushName = "NormalSmallBrush";

        // 線の太さ範囲
        strokeWidth = 1.0f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 0.2f;
        strokeWidthMax = 20.0f;
        strokeWidthUnit = 0.2f;

        // ブラーを有効化
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 20.0f;
        blurRadiusUnit = 0.2f;

        // サンプル用の設定
        // スライダーを変更した場合は、こちらの値も変更
        sampleStrokeWidth = 1.0f;
    }
}
