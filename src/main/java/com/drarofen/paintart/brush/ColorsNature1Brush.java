/*
 * Configures a color brush that keeps the shape drawing of ColorsCircle1Brush and only replaces
 * its defaults. It sets the stroke width, spacing, discrete spacing, color count, shadow rate and
 * a nine-color palette, plus the values used when drawing the sample preview.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

//カラーズ：自然1
public class ColorsNature1Brush extends ColorsCircle1Brush {

    public ColorsNature1Brush(Context context){
        super(context);

        brushName = "ColorsNature1Brush";

        //カスタムpaint
        isCustomPaint = true;

        //線の太さ
        strokeWidth = 15;
        defaultStrokeWidth = 15;

        //間隔
        interval = 2;
        defaultInterval = 2;

        //離散間隔
        discrete = 2;
        defaultDiscrete = 2;

        //色の数
        colorQuantity = 3;
        defaultColorQuantity = 3;

        //形状模様
        shapeRate = 0;
        defaultShapeRate = 0;

        //濃度調整ブラシ
        canShadowRate = true;
        shadowRate = 0;
        defaultShadowRate = 0;

        //デフォルトカラーセット
        int[] chm = {-14503604,  -4856291, -3584,     -14066,   -32985,   -4621737, -7864299, -1237980, -14650};
        defaultColors = chm;
        // colors is a clone, so editing colors leaves defaultColors intact for resetting.
        colors        = chm.clone();

        // サンプル用
        sampleStrokeWidth = 8;

        interval = 2;

        sampleDiscrete = 2;

        sampleColorQuantity = 3;

        int[] rlm = {-13619152, -8355712, -4144960 };
        sampleColors = rlm;
    }

}
