/*
 * Draws a stroke whose size changes from a start size to an end size by stamping scaled circles
 * along the touch path into a bitmap. drawPathBitmap first fills linePath from the event with the
 * inherited getPath. draw then walks that path with pathMeasure, computes a scale for each point
 * and hands it to drawShape, which scales the circle from getShapePath and draws it under the view
 * matrix. shapeRate bends the size curve away from a straight interpolation, and isFirstStartWidth
 * decides which of strokeWidth and discDeviation is the start size.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

public class Transform1Brush extends BaseCustomBrush {
    /**
     * These paths and the matrix are static, so every instance of this class and its subclasses
     * shares them, and each constructor call replaces them with new objects.
     */
    protected static Path linePath;
    protected static Path shapePath;
    protected static Path transShapePath;

    protected static Matrix shapeMatrix;
    /**
     * When true, strokeWidth is the start size and discDeviation the end size; when false, draw
     * swaps them.
     */
    protected boolean isFirstStartWidth;
    protected float sampleStrokeWidth;
    protected float sampleDiscDeviation;
    protected float sampleShapeRate;

    public Transform1Brush(Context context) {
        super(context);
        isFirstStartWidth = true;
        brushName = "Transform1Brush";

        shapePath = new Path();
        linePath = new Path();
        transShapePath = new Path();
        shapeMatrix = new Matrix();

        // 線用設定
        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;
        lblStrokeWidth = context.getString(R.string.label_start_size);

        canDiscDeviation = true;
        discDeviation = 1;
        defaultDiscDeviation = discDeviation;
        discDeviationMin = 1;
        discDeviationMax = 100;
        discDeviationUnit = 1;
        lblDiscDeviation = context.getString(R.string.label_end_size);

        canShapeRate = true;
        defaultShapeRate = 0;
        shapeRate = 0;
        shapeRateMin = -50;
        shapeRateMax = 50;
        shapeRateUnit = 1;
        lblShapeRate = context.getString(R.string.label_roundness);

        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;

        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        defaultColors = new int[] { Color.BLACK };
        colors = new int[] { Color.BLACK };

        // サンプル用パスの形・大きさの設定
        sampleStrokeWidth = 15 * sampleSizeRatio;
        sampleDiscDeviation = discDeviation;
        sampleShapeRate = shapeRate;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint(strokeWidth, blurRadius, blurType, colors[0]) };
    }

    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float strokeWidth, float discDeviation, Matrix matrix, DrawMode drawMode) {
        getPath(linePath, event, strokeWidth, discDeviation, drawMode);
        draw(bitmap, matrix, drawMode);
        return true;
    }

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

        float[] position = new float[] { 0, 0 };
        float[] tan = new float[] { 0, 0 };

        // In SAMPLE mode the sample copies made in the constructor are used, so settings changed
        // later don't affect the preview.
        if (isFirstStartWidth) {
            startSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
            endSize = drawMode == DrawMode.SAMPLE ? sampleDiscDeviation : discDeviation;
        } else {
            startSize = drawMode == DrawMode.SAMPLE ? sampleDiscDeviation : discDeviation;
            endSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        }
        shapeRate = drawMode == DrawMode.SAMPLE ? sampleShapeRate : this.shapeRate;

        // 描写パスのセット
        canvas.setBitmap(bitmap);
        // Clears the target bitmap first, so each call redraws the whole stroke; stamps are drawn
        // in white.
        canvas.drawPaint(erasePaint);
        Paint paint = new Paint(basePaint);
        paint.setColor(Color.WHITE);

        // The circle is built once at the larger size and only ever scaled down, since every scale
        // s lies between bs and 1.
        getShapePath(shapePath, Math.max(startSize, endSize));
        pathMeasure.setPath(linePath, false);
        length = pathMeasure.getLength();
        // The base step is 10% of the larger diameter in pixels; starting one step before 0 makes
        // the first stamp land at the path's start.
        baseSize = Math.max(startSize, endSize);
        baseSize *= density;
        baseSize *= 0.1f;

        dashLength = baseSize;
        drawPoint = 0 - baseSize;

        transShapePath.reset();

        float bs = Math.min(startSize, endSize) / Math.max(startSize, endSize);
        // r maps shapeRate from -50..50 onto -1..1.
        float r = shapeRate / 100f * 2f;

        float s;// 図形の拡大率

        while (drawPoint < length) {
            drawPoint += dashLength;
            // Clamping to length guarantees a stamp at the very end; after that stamp the loop
            // condition fails.
            if (drawPoint >= length) {
                drawPoint = length;
            }

            if (pathMeasure.getPosTan(drawPoint, position, tan)) {
                shapeRatio = drawPoint / length;

                // baseShapeRatio is the distance from the nearer end as a fraction of the length
                // (0 to 0.5). The term (2 - 2b)·b·r built from it is 0 at both ends and 0.5·r at
                // the midpoint.
                if (shapeRatio <= 0.5f) {
                    baseShapeRatio = shapeRatio;
                } else {
                    baseShapeRatio = 1f - shapeRatio;
                }

                // Growing stroke: s goes from bs at the start to 1 at the end. The bump is added
                // to the progress, and the sum is clamped to 0..1 so s stays within bs..1.
                if (startSize <= endSize) {
                    s = 1f - (1f - bs) + Math.min(1f, Math.max(0f, shapeRatio + ((2f - 2f * baseShapeRatio) * baseShapeRatio * r))) * (1f - bs);
                } else {
                    // Shrinking stroke: s goes from 1 to bs. For example, start 30 and end 1 give
                    // bs ≈ 0.033; at the midpoint s ≈ 0.52 with rate 0 but 1 with rate 50, because
                    // the bump cancels the progress.
                    s = 1f - Math.min(1f, Math.max(0f, shapeRatio - ((2f - 2f * baseShapeRatio) * baseShapeRatio * r))) * (1f - bs);
                }

                // 描写
                drawShape(s, shapeRatio, shapeMatrix, matrix, canvas, position, shapePath, transShapePath, paint, erasePaint, drawMode);
                // The next step is 10% of the current diameter, at least 1 pixel, so small stamps
                // are packed more densely.
                dashLength = Math.max(1, baseSize * s);
            }
        }
    }

    /**
     * Scales about the origin into transShapePath, so shapePath keeps its full size for later
     * calls.
     */
    protected void drawShape(float s, float degree, Matrix shapeMatrix, Matrix matrix, Canvas canvas, float[] position, Path shapePath, Path transShapePath, Paint paint, Paint erasePaint, DrawMode drawMode) {
        shapeMatrix.setScale(s, s);
        shapePath.transform(shapeMatrix, transShapePath);
        canvas.save();
        // setMatrix replaces the canvas matrix with the view matrix, and translate then moves to
        // the path position; restore undoes both.
        canvas.setMatrix(matrix);

        canvas.translate(position[0], position[1]);
        canvas.drawPath(transShapePath, paint);
        canvas.restore();
    }

    protected void getShapePath(Path path, float srcSize) {
        path.reset();
        // srcSize is a diameter in density-independent units, so the radius in pixels is srcSize ×
        // density × 0.5.
        path.addCircle(0, 0, srcSize * density * 0.5f, Path.Direction.CW);
        path.close();
    }

    @Override
    protected float[][] getSampleTouch(int width, int height){
        // The preview stroke runs diagonally from lower left to upper right; each row is x, y and
        // a third value of 0.5.
        float[][] path = new float[3][];
        path[0] = new float[] {width * 0.3f, height * 0.7f, 0.5f};
        path[1] = new float[] {width * 0.5f, height * 0.5f, 0.5f};
        path[2] = new float[] {width * 0.8f, height * 0.2f, 0.5f};
        return path;
    }
}
