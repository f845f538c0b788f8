/*
 * A medium variant of NormalLargeBrush that narrows the width to 1–50 (default 10) and the blur to
 * 0–50 and sets a 10-unit sample width; paint building and sampling are inherited.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

// 標準の中サイズペイントブラシ
public class NormalMediumBrush extends NormalLargeBrush {
    public NormalMediumBrush(Context context) {
        super(context);
        brushName = "NormalMediumBrush";

        // 線の太さ範囲
        strokeWidth = 10.0f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 50.0f;
        strokeWidthUnit = 1.0f;

        // ブラーを有効化
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 50.0f;
        blurRadiusUnit = 1.0f;

        // サンプル用の設定
        // スライダーを変更した場合は、こちらの値も変更
        sampleStrokeWidth = 10.0f;
    }
}
