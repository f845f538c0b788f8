/*
 * Stamps a small shape again and again along the stroke path, with optional random rotation,
 * rotation to the path direction or random scale for each stamp. drawPathBitmap records touch
 * points, builds the stamp shape once at touch down and calls draw. draw turns the points into
 * linePath and walks it with pathMeasure at fixed steps. nextPointDistance persists between calls,
 * so freehand strokes continue from the last stamp, while shape draw types clear the layer and
 * restart from zero. Subclasses change the stamp through getShapePath and the spacing through
 * getStepInterval.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;

import java.util.Random;

/**
 * ブラシ
 * ランダム 1
 */
public class BorderRandom1Brush extends BaseCustomBrush {
    /**
     * Carried across draw calls; reset at touch down and before each full redraw.
     */
    private float nextPointDistance;  // パス上の次の描画位置までの距離
    protected boolean isRandomRotate, isAngleRotate, isRandomScale;
    /**
     * Lower bound, in percent, for random scaling; it must stay below 100, because nextInt needs a
     * positive bound.
     */
    protected int minRandomScale = 50;
    protected Path linePath, shapePath, transShapePath;
    protected Matrix matrix;
    protected Random random;
    protected float sampleStrokeWidth;

    public BorderRandom1Brush(Context context) {
        super(context);

        brushName = "BorderRandom1Brush";

        isRandomRotate = true;  // ランダム角回転を許可
        isAngleRotate = false;  // 角度回転を許可
        isRandomScale = false;  // ランダム拡大縮小を許可

        linePath = new Path();
        shapePath = new Path();
        transShapePath = new Path();
        matrix = new Matrix();
        random = new Random();

        strokeWidth = 10f;
        defaultStrokeWidth = 10f;
        strokeWidthMin = 3f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        canBlurRadius = false;
        canBlurType = false;
        blurType = 0;
        defaultBlurType = 0;

        sampleStrokeWidth = 10f;
    }

    protected void draw(Bitmap bitmap, Matrix inMatrix, boolean isFinish, DrawMode mode){
        canvas.setBitmap(bitmap);

        // Each stamp is filled white using a copy of the inherited base paint.
        Paint p = new Paint(basePaint);
        p.setColor(Color.WHITE);

        // Freehand, sample and preview drawing extend the stroke step by step, stamping only
        // beyond the last position.
        if(paintDrawType == Defines.PaintDrawType.FREE || mode == DrawMode.SAMPLE || mode == DrawMode.PREVIEW) {
            getFreeDrawPath(linePath, isFinish);
        } else {
            // Other draw types rebuild the whole shape on each call, so the layer is cleared and
            // stamping restarts at zero.
            canvas.drawPaint(erasePaint);

            // 描画
            nextPointDistance = 0;
            getShapeDrawPath(linePath, paintDrawType);
        }

        pathMeasure.setPath(linePath, false);
        float length = pathMeasure.getLength();
        float s = getStepInterval(mode);

        float[] pos = {0, 0}, tan = {0, 0}, nextPos = {0, 0};
        // Stamps fall at 0, s, 2s and so on below the length; any remainder shorter than s is left
        // for the next call.
        while (nextPointDistance < length) {
            if(pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
                canvas.save();

                // The view matrix is applied first, so the translation and the stamp are in path
                // coordinates.
                canvas.setMatrix(inMatrix);
                canvas.translate(pos[0], pos[1]);

                // ランダムでサイズを変えたとき
                float scale = 1f;
                if(isRandomScale){
                    // Scale lies between minRandomScale and 99 percent: with 50 it ranges from
                    // 0.50 to 0.99.
                    scale = (minRandomScale + random.nextInt(100 - minRandomScale)) / 100f;
                }
                // setScale resets the matrix, so rotations from earlier stamps do not pile up.
                matrix.setScale(scale, scale);

                if(isRandomRotate){
                    // ランダムで回転
                    int randomDegree = random.nextInt(360);
                    matrix.postRotate(randomDegree);
                }else if(isAngleRotate){
                    // 角度で回転
                    float nextDistance = nextPointDistance + s < length ? nextPointDistance + s : length;
                    pathMeasure.getPosTan(nextDistance, nextPos, tan);
                    double radian = Math.atan2(nextPos[1] - pos[1], nextPos[0] - pos[0]);
                    int deg = (int)Math.toDegrees(radian);
                    matrix.postRotate(deg);
                }

                // Transforming into a separate path keeps the original shape unchanged for the
                // next stamp.
                shapePath.transform(matrix, transShapePath);
                canvas.drawPath(transShapePath, p);

                canvas.restore();
            }
            nextPointDistance += s;
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap drawLayerBitmap, MotionEvent event, float x, float y, Matrix inMatrix, DrawMode mode) {
        int action = event.getActionMasked();

        if(action == MotionEvent.ACTION_DOWN) {
            // Touch down starts a new stroke: the history, the draw position and the stamp shape
            // are all reset, so one shape serves the whole stroke.
            touchHistory.clear();
            touchPathIdx = 0;

            // 最初の座標を登録
            float[] touchLine = {x, y, event.getPressure()};
            touchHistory.add(touchLine);
            resetDiscretePath();
            nextPointDistance = 0;
            getShapePath(shapePath, mode);
        } else if(action == MotionEvent.ACTION_MOVE) {
            // A move without an earlier touch down is ignored.
            if(touchHistory.size() == 0) { return false; }

            // タッチ座標を登録
            float[] touchLine = {x, y, event.getPressure()};
            touchHistory.add(touchLine);
            // Only canvas mode draws live; other modes just record the point.
            if(mode != DrawMode.CANVAS) { return false; }
            draw(drawLayerBitmap, inMatrix, false, mode);
        } else if(action == MotionEvent.ACTION_UP && (mode != DrawMode.CANVAS || paintDrawType == Defines.PaintDrawType.FREE)) {
            draw(drawLayerBitmap, inMatrix, true, mode);
        }
        return true;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Three points on the main diagonal at a quarter, half and three quarters of the size,
        // each with pressure 0.5.
        float[][] touchHistory ={
                {width * 0.25f, height * 0.25f, 0.5f},
                {width * 0.5f, height * 0.5f, 0.5f},
                {width * 0.75f, height * 0.75f, 0.5f},
        };
        return touchHistory;
    }

    protected void getShapePath(Path path, DrawMode mode) {
        float width = mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        Utils.getGrainShape1Path(path, width, density, random);
    }

    protected float getStepInterval(DrawMode mode){
        // Spacing grows with the square root of the width: width 10 at density 2 gives about 1.90
        // px.
        return (float) Math.sqrt(mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 0.3f;
    }
}
