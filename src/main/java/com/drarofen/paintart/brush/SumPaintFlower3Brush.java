/*
 * Draws a four-petal flower with a small centre disc, keeping Flower1's settings, blur and sample
 * points but using its own colors. The petals are rougher than Flower1's, and their size and
 * spacing are fixed rather than random.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

//　カスタムブラシ　スパッタ　花３

public class SumPaintFlower3Brush extends SumPaintFlower1Brush {

    public SumPaintFlower3Brush(Context context ) {
        super( context );
        brushName = "SumPaintFlower3Brush";

        defaultColors = new int[]{ 0xffc8bfe7, 0xffefe4b0 };  //paint color
        colors = new int[]{ 0xffc8bfe7, 0xffefe4b0 };

        sampleColors = new int[]{ 0xffc0c0c0, 0xff707070 };
    };

    //base shape
    @Override
    protected void getShapePaths( Path[] shapePaths, DrawMode drawMode ) {
        float strokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : this.strokeWidth;
        float baseRoundLength = (float) (density * strokeWidth * Math.PI);
        // A quarter of the circumference, which sets both the petal width and the 90° step between
        // petals.
        float baseWidth = baseRoundLength / 4;  //花びら幅
        float baseLength = strokeWidth * density * 0.5f;  //花びら長さ
        // Roughening is stronger than in the other flowers: deviation is 2% and length 5% of the
        // scaled stroke width.
        float discDeviation = strokeWidth * density * 0.02f;
        float discLength = strokeWidth * density * 0.05f;

        Matrix matrix = new Matrix();
        Path petalPath = new Path();
        Path discPetalPaht = new Path();

        //花びら-------------
        shapePaths[0].reset();

        for( int i = 0; i < 4; i++ ) {
            // w is 2.5% of the circumference, so the petal is widest, ±2.5w, at half its length.
            float w = baseWidth * 0.1f;

            //花びらの部分
            petalPath.reset();
            petalPath.moveTo(0, 0);
            petalPath.quadTo(-w * 1.5f, -baseLength * 0.2f, -w * 2.5f, -baseLength * 0.5f);
            petalPath.quadTo(-w * 2.5f, -baseLength * 0.8f, 0, -baseLength);
            petalPath.quadTo(w * 2.5f, -baseLength * 0.8f, w * 2.5f, -baseLength * 0.5f);
            petalPath.quadTo(w * 1.5f, -baseLength * 0.2f, 0, 0);
            //散らばり　ちらつき追加
            getDiscretePath(discPetalPaht, petalPath,  discDeviation, discLength );
            shapePaths[0].addPath(discPetalPaht);

            //回転移動
            float rotate = baseWidth / baseRoundLength * 360;
            matrix.setRotate(rotate, 0, 0);
            shapePaths[0].transform(matrix);
        }

        //中心の部分-------------
        petalPath.reset();
        // The centre disc's radius is 10% of the scaled stroke width, roughened lightly at 1%.
        float r = strokeWidth * density * 0.1f;
        float dev = strokeWidth * density * 0.01f;
        float len = strokeWidth * density * 0.01f;
        petalPath.addCircle(0, 0, r, Path.Direction.CW);
        getDiscretePath(shapePaths[1], petalPath,  dev, len  );
    }
}
