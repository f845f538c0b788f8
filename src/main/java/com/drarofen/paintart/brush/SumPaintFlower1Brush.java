/*
 * Stamps a flower in place of the round spot, using the spacing, rotation, shadow and SAMPLE
 * handling of SumPaintBrush.draw. getShapePaths lays petals of random width around a circle as
 * roughened quad-curve outlines into layer 0, and puts a roughened centre disc into layer 1.
 * Rotation covers the full circle, and both layers share one blur radius.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

//　カスタムブラシ　スパッタ　花１

public class SumPaintFlower1Brush extends SumPaintBrush {

    public SumPaintFlower1Brush(Context context ) {
        super( context );
        brushName = "SumPaintFlower1Brush";

        isRandomRotate = true;
        // At 360 draw takes angles 0–359 with no centring offset.
        randomRotateRange = 360;

        strokeWidth = defaultStrokeWidth = 40;  //線幅
        strokeWidthMin = 10;

        dashInterval = defaultDashInterval = 40;  //スペース

        discDeviation = defaultDiscDeviation = 0;  //散らばり
        discLength = defaultDiscLength = 0;  //ちらつき

        shapeRate = defaultShapeRate = 0;  //Scale　変形

        shadowRate = defaultShadowRate = 10;  //shadow

        defaultColors = new int[]{ 0xffffffff, 0xffffc90e };  //paint color
        colors = new int[]{ 0xffffffff, 0xffffc90e };

        sampleStrokeWidth = 20;
        sampleDashInterval = 7;
        sampleDiscDeviation = 0;
        sampleDiscLength = 0;
        sampleShapeRate = 0;
        sampleColors = new int[]{ 0xfff0f0f0, 0xff909090 };
    };

    @Override
    protected void setPaintBlur( Paint[] shapePaints, float strokeWidth, float blurRadius, int blurType, float randRate ) {
        if( blurRadius > 0 ) {
            for( Paint p : shapePaints ) {
                p.setMaskFilter(new BlurMaskFilter(density * strokeWidth * blurRadius / 100f, getPaintBlurType(blurType)));
            }
        }
    }

    //base shape
    @Override
    protected void getShapePaths( Path[] shapePaths, DrawMode drawMode ) {
        float strokeWidth = ( drawMode == DrawMode.SAMPLE ) ? sampleStrokeWidth : this.strokeWidth;
        // Circumference of a circle whose diameter is strokeWidth·density; for example, 40 at
        // density 1 gives about 125.66, so baseWidth is about 12.57.
        float baseRoundLength = (float) (density * strokeWidth * Math.PI);
        float baseWidth = baseRoundLength / 10;  //花びら幅
        float baseLength = strokeWidth * density * 0.5f;  //花びら長さ
        float discDeviation = strokeWidth * density * 0.005f;
        float discLength = strokeWidth * density * 0.005f;

        // A local Random and Matrix, separate from the fields that draw uses.
        Random random = new Random();
        Matrix matrix = new Matrix();
        Path petalPath = new Path();
        Path discPetalPaht = new Path();

        //花びら-------------
        shapePaths[0].reset();

        float startPos = 0;
        while( startPos < baseRoundLength ) {
            float width = baseWidth;
            // nextInt(3) gives a factor of 0.5, about 0.667 or about 0.833.
            width *= (random.nextInt(3) / 3f) * 0.5f + 0.5f;  //0.5 - 1
            // If the gap left after this petal would be under half a base width, the petal shrinks
            // to half width; the next check cuts it to the exact remainder so the ring closes.
            // Width stays above 0, so the loop ends.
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
            // The petal runs from the centre to its tip straight up, along negative y.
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
            matrix.setRotate(rotate, 0, 0);
            // Rotating the whole path so far by this petal's angle moves the placed petals round,
            // so the next one is added at the top; the angles add up to 360. For example, width
            // 6.28 of 125.66 gives 18°.
            shapePaths[0].transform(matrix);

            startPos += width;
        }

        //中心の部分-------------
        petalPath.reset();
        // The centre disc's radius is 15% of the scaled stroke width; its roughened copy becomes
        // layer 1.
        petalPath.addCircle(0, 0, strokeWidth * density * 0.15f, Path.Direction.CW);
        getDiscretePath(shapePaths[1], petalPath,  discDeviation, discLength  );
    }

    //サンプル用のデータ取得（間隔調整情報も含む）
    @Override
    protected float[][] getSampleTouch(int viewWidth, int viewHeight) {
        float[][] samplePoint = new float[3][];
        // Like the base sample, but the first point is at 35% of the view.
        samplePoint[0] = new float[]{ viewWidth * 0.35f, viewHeight * 0.35f, 0.5f };
        samplePoint[1] = new float[]{ viewWidth * 0.5f, viewHeight * 0.5f, 0.5f };
        samplePoint[2] = new float[]{ viewWidth * 0.7f, viewHeight * 0.7f, 0.5f };
        return samplePoint;
    }
}
