/*
 * Draws a flower with two rings of petals in place of a petal ring and a centre disc, keeping
 * Flower1's settings, blur and sample points but using its own colors. Both rings use the same
 * placement loop: petals of random width are added at the top and the growing path is rotated by
 * each petal's angle. The outer ring goes into layer 0 and the inner ring into layer 1, which is
 * drawn on top.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

import java.util.Random;

//　カスタムブラシ　スパッタ　花２

public class SumPaintFlower2Brush extends SumPaintFlower1Brush {

    public SumPaintFlower2Brush(Context context ) {
        super( context );
        brushName = "SumPaintFlower2Brush";

        defaultColors = new int[]{ 0xfffff200, 0xffffc90e };  //paint color
        colors = new int[]{ 0xfffff200, 0xffffc90e };

        sampleColors = new int[]{ 0xffa0a0a0, 0xff707070 };
    };

    //base shape
    @Override
    protected void getShapePaths( Path[] shapePaths, DrawMode drawMode ) {
        float strokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : this.strokeWidth;
        float baseRoundLength = (float) (density * strokeWidth * Math.PI);
        // Fifteen base petal widths fit the outer circumference, giving narrower petals than
        // Flower1's ten.
        float baseWidth = baseRoundLength / 15;  //花びら幅
        float baseLength = strokeWidth * density * 0.5f;  //花びら長さ
        float discDeviation = strokeWidth * density * 0.005f;
        float discLength = strokeWidth * density * 0.005f;

        Random random = new Random();
        Matrix matrix = new Matrix();
        Path petalPath = new Path();
        Path discPetalPaht = new Path();

        //花びら-------------
        shapePaths[0].reset();

        float startPos = 0;
        while( startPos < baseRoundLength ) {
            float width = baseWidth;
            // One Random serves both rings, so each call gives a new petal layout.
            width *= (random.nextInt(3) / 3f) * 0.5f + 0.5f;  //0.5 - 1
            // Same closing rule as the outer ring: a leftover under half a base width is avoided,
            // then the last petal is cut to the exact remainder.
            if( startPos + width + baseWidth * 0.5f > baseRoundLength ) {
                width = baseWidth * 0.5f;
            }
            if( startPos + width > baseRoundLength ) {
                width = baseRoundLength - startPos;
            }

            //花びらの部分
            float l = width * 0.6f;
            float w = l * 0.5f;
            petalPath.reset();
            petalPath.moveTo(0, 0);
            petalPath.quadTo(-w, -baseLength * 0.4f, -w, -baseLength * 0.8f);
            petalPath.quadTo(-w, -baseLength, 0, -baseLength);
            petalPath.quadTo(w, -baseLength, w, -baseLength * 0.8f);
            petalPath.quadTo(w, -baseLength * 0.4f, 0, 0);
            //花びらに散らばり　ちらつき追加
            getDiscretePath(discPetalPaht, petalPath,  discDeviation, discLength  );
            shapePaths[0].addPath(discPetalPaht);

            //回転移動
            float rotate = width / baseRoundLength * 360;
            // Each rotation is this petal's share of 360°, so the outer ring closes.
            matrix.setRotate(rotate, 0, 0);
            shapePaths[0].transform(matrix);

            startPos += width;
        }

        //内側の花弁 -------------
        baseRoundLength = (float) (density * strokeWidth * 0.7f * Math.PI);
        baseWidth = baseRoundLength / 12;
        baseLength = strokeWidth * density * 0.35f;

        petalPath.reset();
        shapePaths[1].reset();

        startPos = 0;
        while( startPos < baseRoundLength ) {
            float width = baseWidth;
            width *= (random.nextInt(3) / 3f) * 0.5f + 0.5f;  //0.5 - 1
            if( startPos + width + baseWidth * 0.5f > baseRoundLength ) {
                width = baseWidth * 0.5f;
            }
            if( startPos + width > baseRoundLength ) {
                width = baseRoundLength - startPos;
            }

            //花びらの部分
            float l = width * 0.5f;
            float w = l * 0.5f;
            petalPath.reset();
            petalPath.moveTo(0, 0);
            petalPath.quadTo(-w, -baseLength * 0.4f, -w, -baseLength * 0.8f);
            petalPath.quadTo(-w, -baseLength, 0, -baseLength);
            petalPath.quadTo(w, -baseLength, w, -baseLength * 0.8f);
            petalPath.quadTo(w, -baseLength * 0.4f, 0, 0);
            //花びらに散らばり　ちらつき追加
            getDiscretePath(discPetalPaht, petalPath,  discDeviation, discLength );
            shapePaths[1].addPath(discPetalPaht);

            //回転移動
            float rotate = width / baseRoundLength * 360;
            // The angle uses the inner circumference, so the inner ring also adds up to a full
            // 360°.
            matrix.setRotate(rotate, 0, 0);
            shapePaths[1].transform(matrix);

            startPos += width;
        }
    }
}
