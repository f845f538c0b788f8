/*
 * Color brush whose stamp is an upright rectangle centered at the origin, built in getShapePath
 * from either the current or the sample stroke width. The constructor turns off random shapes and
 * the lighter variant, enables the angle and curvature controls, and sets its own defaults and
 * sample values.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

//カラーズブラシ：四角1
public class ColorsRect1Brush extends ColorsCircle1Brush {

    public ColorsRect1Brush(Context context){
        super(context);
        brushName = "ColorsRect1Brush";

        //四角形
        isRandomShape = false;

        //影（明るい色）しない
        isAddDark = false;

        //四角形なので角度指定可能
        canAngle = true;

        //四角形なので線の曲がり具合指定可能
        canFlexRate = true;
        flexRate = 50;
        defaultFlexRate = 50;

        strokeWidth = 30;
        defaultStrokeWidth = 30;

        //間隔
        interval = 3;
        defaultInterval = 3;

        //離散間隔
        discrete = 1;
        defaultDiscrete = 1;

        //模様率
        shapeRate = 50;
        defaultShapeRate = 50;

        //透明度
        transRate = 50;
        defaultTransRate = 50;

        //サンプル
        sampleInterval = 1.7f;
        sampleDiscrete = 1;
        sampleColorQuantity = 2;
        sampleShapeRate = 30;
        sampleFlexRate = 50;

        //色
        int[] rlm = {-8355712, -5197648};
        sampleColors = rlm;

    }

    // paintの形状設定（四角形）
    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode) {

        // maskPath は使用しない

        float paintWidth;
        // SAMPLE mode reads sampleStrokeWidth, so the preview keeps a fixed size whatever width
        // the user has chosen.
        if(drawMode==DrawMode.SAMPLE){
            paintWidth = sampleStrokeWidth;
        }else{
            paintWidth = strokeWidth;
        }

        Path resPath = mainpath;
        resPath.reset();

        float wRate = 0.7f, hRate = 1.1f;
        // Example: width 30 at density 2 gives paintRadius 30, so the rectangle spans -21..21
        // horizontally and -33..33 vertically, which makes it taller than wide.
        float paintRadius = paintWidth * density * 0.5f;

        float width = paintRadius * wRate, height = paintRadius * hRate;  //短辺と長辺
        // Only mainpath is written here.
        resPath.addRect(-width,  -height, width, height, Path.Direction.CW);

    }


}
