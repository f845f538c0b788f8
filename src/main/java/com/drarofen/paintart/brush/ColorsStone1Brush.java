/*
 * Color brush whose stamp is an ellipse, wider than tall, centered at the origin. The constructor
 * turns on the angle, curvature and transparency controls, sets a nine-color default palette and
 * the sample values. getShapePath builds the ellipse into mainpath and resets subpath, so no shape
 * from an earlier call stays in the mask path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

//カラーズブラシ：丸石1
public class ColorsStone1Brush extends ColorsCircle1Brush {

    public ColorsStone1Brush(Context context){
        super(context);

        brushName =  "ColorsStone1Brush";

        //影（明るい色）しない
        isAddDark = false;

        //図形は楕円形なので角度指定可能
        canAngle = true;
        //図形は楕円形なので線の曲がり具合指定可能
        canFlexRate = true;
        //線の曲がり具合
        flexRate = 50;
        defaultFlexRate = 50;

        //線の太さ
        strokeWidth = 30;
        defaultStrokeWidth = 30;

        //間隔
        interval = 2;
        defaultInterval = 2;

        //離散間隔
        discrete = 1;
        defaultDiscrete = 1;

        //模様率
        shapeRate = 50;
        defaultShapeRate = 50;

        //透明度指定可能
        canTransRate = true;

        //色の数
        colorQuantity = 9;
        defaultColorQuantity = 9;

        //デフォルトカラーセット
        int[] rlm = {-11513776, -6250336, -3092272, -13154481, -10453621, -5194043, -11652050, -8825528, -4412764};

        defaultColors = rlm;
        // Cloning means user edits to colors never alter defaultColors.
        colors        = rlm.clone();

        //サンプル用
        sampleStrokeWidth = 18;
        sampleInterval = 1.7f;
        sampleDiscrete = 1;
        sampleFlexRate = 50;
        sampleColorQuantity = 2;
        sampleShapeRate = 30;

        int[] tlm = {-8355712, -5197648};

        sampleColors = tlm;
    }

    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode){

        float paintWidth = (drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        Path resPath = mainpath;
        resPath.reset();

        //図形
        float rate = 0.8f;
        float rate2 = 1.2f;
        float shapeHeight = paintWidth * rate * density;
        // Example: width 30 at density 2 gives an ellipse 72 px wide and 48 px tall, a 3:2 ratio
        // from rate2 1.2 over rate 0.8.
        float shapeWidth = paintWidth * rate2 * density;

        //楕円
        resPath.addOval(new RectF(-shapeWidth * 0.5f, 
                -shapeHeight * 0.5f, 
                shapeWidth * 0.5f, 
                shapeHeight * 0.5f), Path.Direction.CW);

        //maskPath
        subpath.reset();

    }
}
