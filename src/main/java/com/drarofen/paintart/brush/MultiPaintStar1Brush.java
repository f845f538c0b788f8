/*
 * Defines a glowing dot stamp: paths[0] is a large circle blurred into a halo, and paths[1] is a
 * smaller circle with light blur, both centered on the origin. The constructor fixes the ranges
 * and defaults and turns the blur slider into a shine percentage. setPaintBlur and getShapePaths
 * both scale the halo by (50 + shine) / 100 of the scaled width, so those two must be changed
 * together.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

// 星（単一線、背景色）
public class MultiPaintStar1Brush extends MultiPaintBrush {

    public MultiPaintStar1Brush(Context context) {
        super(context);
        brushName = "MultiPaintStar1Brush";

        //
        // その他の設定
        //
        // 角度回転
        isRandomRotate = false;

        //
        // 線の太さ範囲
        //
        strokeWidth = 50.0f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 5.0f;
        strokeWidthMax = 200.0f;
        strokeWidthUnit = 1.0f;
        // 破線
        defaultDashInterval = 30.0f;
        dashInterval = defaultDashInterval;
        // 散らし
        defaultDiscDeviation = 0.0f;
        discDeviation = defaultDiscDeviation;
        // 伸縮
        defaultDiscLength = 0.0f;
        discLength = defaultDiscLength;
        // 形状比率
        defaultShapeRate = 0.0f;
        shapeRate = defaultShapeRate;

        //
        // 影選択無効化
        //
        canShadowRate = false;
        // ブラーの種類変更無効化
        canBlurType = false;
        // ブラーの半径（光輝のパーセントとして設定する）
        canBlurRadius = true;
        defaultBlurRadius = 70.0f;
        blurRadiusMin = 1;
        blurRadiusMax = 300;
        blurRadius = defaultBlurRadius;
        lblBlurRadius = context.getString(R.string.label_shine);
        lblUnitBlurRadius = "%";

        //
        // 色設定
        //
        // 線を中心として、塗りと抜きを１つのColor値に設定された順で対で設定すること
        defaultColors = new int[]{0xFF00A2E8, 0xFFFFFFFF};
        colors = new int[]{defaultColors[0], defaultColors[1]};

        //
        // サンプル用設定
        //
        sampleStrokeWidth = 26.0f * sampleSizeRatio;
        sampleDiscDeviation = 0.0f;
        sampleDiscLength = 0.0f;
        sampleShapeRate = 0.0f;
        sampleDashInterval = 7.0f * sampleSizeRatio;
        sampleColors = new int[]{0xFF505050, 0xFFFFFFFF};
    }

    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float globalRatio) {
        float width = strokeWidth * density;
        // The blur type argument is ignored and NORMAL is used. Example: strokeWidth 50, density
        // 2, shine 70 and ratio 1 give width 100, a halo blur of 1.2 × 100 × 0.4 = 48 and a core
        // blur of 10.
        paints[0].setMaskFilter(new BlurMaskFilter((50.0f + blurRadius) / 100.0f * width * 0.4f * globalRatio, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(new BlurMaskFilter(width * 0.5f * 0.2f * globalRatio, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float strokeWidth = (drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth : this.strokeWidth;
        // Sample mode uses the default shine of 70 instead of the user's value, so the preview
        // does not change with the slider.
        float blurRadius = (drawMode == DrawMode.SAMPLE) ? this.defaultBlurRadius : this.blurRadius;
        float width = strokeWidth * density;

        //
        // 線の太さに合わせるようにする
        //
        paths[0].reset();
        // The halo radius is half of (50 + shine)% of the width, for example 60 for width 100 and
        // shine 70. The core circle radius is a quarter of the width, 25.
        paths[0].addCircle(0.0f, 0.0f, (50.0f + blurRadius) / 100.0f * width / 2.0f, Path.Direction.CW);
        paths[1].reset();
        paths[1].addCircle(0.0f, 0.0f, width * 0.5f / 2.0f, Path.Direction.CW);
    }
}
