/*
 * A Transform1Brush variant whose size runs from the ends to the middle and back: strokeWidth sets
 * the size at the centre and discDeviation the size at both ends. Its draw replaces the parent's
 * and splits the path into two halves. The same bump-shaped shapeRate curve is applied within each
 * half, and drawShape and the shared static paths are reused.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.drarofen.paintart.R;

public class Transform2Brush extends Transform1Brush {
    public Transform2Brush(Context context) {
        super(context);
        isFirstStartWidth = false;
        brushName = "Transform2Brush";

        // 線用設定
        lblStrokeWidth = context.getString(R.string.label_center_size);

        lblDiscDeviation = context.getString(R.string.label_both_edges_size);

        defaultShapeRate = 25;
        shapeRate = 25;

        // サンプル用パスの形・大きさの設定
        sampleStrokeWidth = 15 * sampleSizeRatio;
        sampleDiscDeviation = discDeviation;
        sampleShapeRate = shapeRate;
    }

    @Override
    protected void draw(Bitmap bitmap, Matrix matrix, DrawMode drawMode) {
        float startSize;
        float endSize;
        float length;
        float baseSize;
        float dashLength;
        float shapeRate;
        float drawPoint;
        float shapeRatio;
        float baseShapeRatio;
        float halfLinePoint;

        float[] position = new float[] { 0, 0 };
        float[] tan = new float[] { 0, 0 };

        // Unlike the parent, start is always the centre size and end the edge size;
        // isFirstStartWidth is not read here.
        startSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        endSize = drawMode == DrawMode.SAMPLE ? sampleDiscDeviation : discDeviation;

        shapeRate = drawMode == DrawMode.SAMPLE ? sampleShapeRate : this.shapeRate;

        // 描写パスのセット
        canvas.setBitmap(bitmap);
        canvas.drawPaint(erasePaint);
        Paint paint = new Paint(basePaint);
        paint.setColor(Color.WHITE);
        getShapePath(shapePath, Math.max(startSize, endSize));
        pathMeasure.setPath(linePath, false);
        length = pathMeasure.getLength();
        baseSize = Math.max(startSize, endSize);
        baseSize *= density;
        baseSize *= 0.1f;

        dashLength = baseSize;
        drawPoint = 0 - baseSize;


        transShapePath.reset();

        float bs = Math.min(startSize, endSize) / Math.max(startSize, endSize);
        float r = shapeRate / 100f * 2f;
        float r2;

        float s;// 図形の拡大率

        while (drawPoint < length) {
            drawPoint += dashLength;
            if (drawPoint >= length) {
                drawPoint = length;
            }

            if (pathMeasure.getPosTan(drawPoint, position, tan)) {
                shapeRatio = drawPoint / length;

                // 線の前半・後半それぞれでの位置の割合
                if (shapeRatio <= 0.5f) {
                    // baseShapeRatio restarts in each half, running from 0 to 1 in the first half
                    // and again from 0 to 1 in the second.
                    baseShapeRatio = drawPoint / (length * 0.5f);
                } else {
                    halfLinePoint = length * 0.5f;
                    baseShapeRatio = (drawPoint - halfLinePoint) / halfLinePoint;
                }

                // r2 is the distance from the nearer end of the current half (0 to 0.5), so the
                // bump term is 0 at both ends and at the midpoint and peaks at the quarter points.
                if (baseShapeRatio <= 0.5f) {
                    r2 = baseShapeRatio;
                } else {
                    r2 = 1f - baseShapeRatio;
                }

                // Edges smaller than the centre: s rises from bs at the start to 1 at the midpoint
                // and falls back to bs at the end. With the defaults (30, 1, rate 25), r = 0.5; at
                // a quarter of the length the bump is 0.25, giving s ≈ 0.033 + 0.75 × 0.967 ≈ 0.76
                // instead of 0.52.
                if (endSize <= startSize) {
                    s = 1f - (1f - bs) + Math.min(1f, Math.max(0f, shapeRatio <= 0.5f ? baseShapeRatio + ((2f - 2f * r2) * r2 * r) : (2f - 2f * r2) * r2 * r + (1f - baseShapeRatio))) * (1f - bs);
                } else {
                    // Edges larger than the centre: s falls from 1 to bs at the midpoint and rises
                    // back. The bump is subtracted from the progress, so a positive rate keeps the
                    // shape larger for longer.
                    s = 1f - Math.min(1f, Math.max(0f, shapeRatio <= 0.5f ? baseShapeRatio - ((2f - 2f * r2) * r2 * r) : (1f - baseShapeRatio) - ((2f - 2f * r2) * r2 * r))) * (1f - bs);
                }

                // 描写
                drawShape(s, shapeRatio, shapeMatrix, matrix, canvas, position, shapePath, transShapePath, paint, erasePaint, drawMode);
                dashLength = Math.max(1, baseSize * s);
            }
        }
    }

    @Override
    protected float[][] getSampleTouch(int width, int height){
        float[][] path = new float[3][];
        // Diagonal preview from lower left to upper right, symmetric about the centre.
        path[0] = new float[] {width * 0.2f, height * 0.8f, 0.5f};
        path[1] = new float[] {width * 0.5f, height * 0.5f, 0.5f};
        path[2] = new float[] {width * 0.8f, height * 0.2f, 0.5f};
        return path;
    }
}
