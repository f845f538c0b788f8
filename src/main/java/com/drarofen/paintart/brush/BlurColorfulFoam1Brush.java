/*
 * Places a chain of blurred circular marks along a stroke and cycles them through the first
 * itemQuantity colours. drawPathBitmap records touches in touchHistory and calls draw. draw builds
 * linePath through getFreeDrawPath or getShapeDrawPath, derives discPath from it and measures
 * along discPath. At each step of (dashInterval + strokeWidth) × density it stamps shapePaths,
 * using paints from getShapePaints and setPaintProperty and optionally clipping with clipPath.
 * getShapePaths must run first, as it does on ACTION_DOWN, because draw only reuses the shapes
 * stored there. nextPointDistance and nextItemIdx carry over between draw calls, so free drawing
 * resumes where the last call stopped; subclasses override the shape and paint hooks to change the
 * mark.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

public class BlurColorfulFoam1Brush extends BaseCustomBrush {
    /**
     * The sample* values replace the user settings when drawMode is SAMPLE; the constructor scales
     * their sizes by sampleSizeRatio.
     */
    protected float sampleStrokeWidth;
    protected float sampleDiscDeviation;
    protected float sampleDiscLength;
    protected float sampleDashInterval;
    protected float sampleItemQuantity;
    protected float sampleShapeRate;
    /**
     * Mark outlines centred on the origin, filled in by getShapePaths; draw pairs shapePaths[i]
     * with paints[i], so its length must equal that of the array from getShapePaints.
     */
    Path[] shapePaths;
    /**
     * When true, each mark is clipped to clipPath, scaled together with the mark.
     */
    protected boolean isClip;
    int[] sampleColors;
    Path clipPath;
    /**
     * Index into the colour array for the next mark; it wraps to 0 at itemQuantity.
     */
    private int nextItemIdx;
    /**
     * Distance along discPath for the next mark, kept between draw calls so marks already placed
     * are not stamped again.
     */
    private float nextPointDistance;
    /**
     * linePath is the stroke built from the touches, and discPath is the discrete version that
     * marks are measured along.
     */
    Path linePath;
    Path discPath;

    public BlurColorfulFoam1Brush(Context context) {
        super(context);
        brushName = "BlurColorfulFoam1Brush";
        isCustomPaint = true;
        isClip = true;
        shapePaths = new Path[] { new Path() };
        clipPath = new Path();
        linePath = new Path();
        discPath = new Path();

        strokeWidth = 50;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 5;
        strokeWidthMax = 200;
        strokeWidthUnit = 1;
        canDashInterval = true;
        dashInterval = 30;
        defaultDashInterval = dashInterval;
        dashIntervalMin = 0;
        dashIntervalMax = 200;
        dashIntervalUnit = 1;

        canDiscDeviation = true;
        discDeviation = 0;
        defaultDiscDeviation = discDeviation;
        discDeviationMin = 0;
        discDeviationMax = 200;
        discDeviationUnit = 1;
        canDiscLength = true;
        discLength = 0;
        defaultDiscLength = discLength;
        discLengthMin = 0;
        discLengthMax = 100;
        discLengthUnit = 1;
        canItemQuantity = true;
        itemQuantity = 7;
        defaultItemQuantity = itemQuantity;
        itemQuantityMin = 1;
        itemQuantityMax = 9;
        itemQuantityUnit = 1;

        canShapeRate = true;
        shapeRate = 0;
        defaultShapeRate = 0;
        shapeRateMin = 0;
        shapeRateMax = 100;
        lblShapeRate = context.getString(R.string.label_random_scale);

        canBlurRadius = false;
        canBlurType = false;

        // Nine entries to match itemQuantityMax, so getColors and setColors can index up to the
        // largest quantity.
        defaultColors = new int[] {
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
        };

        // A separate array from defaultColors, so edits through setColors do not change the
        // defaults.
        colors = new int[] {
                0xFF00A2E8,
                0xFF3F48CC,
                0xFFA349A4,
                0xFFED1C24,
                0xFFFF7F27,
                0xFFFFF200,
                0xFF22B14C,
                0xFF00A2E8,
                0xFF3F48CC,
        };

        sampleStrokeWidth = 25f * sampleSizeRatio;
        sampleDiscDeviation = 0f * sampleSizeRatio;
        sampleDiscLength = 0f * sampleSizeRatio;
        sampleDashInterval = 8f * sampleSizeRatio;
        sampleItemQuantity = 1f;
        sampleShapeRate = 0f;
        // One grey colour; with sampleItemQuantity 1, nextItemIdx always wraps back to 0, so only
        // this entry is read.
        sampleColors = new int[] {
                0xFF505050,
        };
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint() };
    }

    protected Paint createPaint() {
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /*
     * 色のリストを取得
     */
    @Override
    public int[] getColors() {
        // Returns only the first (int)itemQuantity colours, e.g. 7 of the 9 stored.
        int[] ret = new int[(int)itemQuantity];
        for (int idx = 0 ; idx < (int)itemQuantity ; idx ++) {
            ret[idx] = colors[idx];
        }
        return ret;
    }

    /*
     * 色のリストを設定
     */
    @Override
    public void setColors(int[] src) {
        // src must hold at least (int)itemQuantity entries; colours past that count keep their old
        // values.
        for (int idx = 0 ; idx < (int)itemQuantity ; idx ++) {
            colors[idx] = src[idx];
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float distanceX, float distanceY, Matrix matrix, DrawMode drawMode) {
        // ACTION_DOWN starts a stroke, ACTION_MOVE extends it and draws only in CANVAS mode, and
        // ACTION_UP draws the final pass; other actions are ignored but still return true.
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 新規スタート
                touchHistory = new ArrayList<>();
                float[] points = new float[] { distanceX, distanceY, event.getPressure() };
                touchHistory.add(points);
                // Resetting the discrete path and both carry-over counters makes the new stroke
                // start its first mark at distance 0 with colors[0].
                resetDiscretePath();
                nextPointDistance = 0f;
                nextItemIdx = 0;

                // Shapes are built once per stroke from the current size, so a size change takes
                // effect at the next ACTION_DOWN.
                getShapePaths(shapePaths, clipPath, drawMode);
                break;
            case MotionEvent.ACTION_UP:
                // In CANVAS mode with a non-zero drawType, the last MOVE has already redrawn the
                // whole shape, so UP only draws for free drawing or in other modes.
                if (drawMode != DrawMode.CANVAS || drawType == 0) {
                    // 描画
                    draw(bitmap, matrix, true, drawMode);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a prior DOWN is rejected.
                if (touchHistory == null || touchHistory.size() == 0) return false;

                // 線の追加
                points = new float[] { distanceX, distanceY, event.getPressure() };
                touchHistory.add(points);

                // Outside CANVAS mode, points are only collected here and drawing waits for
                // ACTION_UP.
                if (drawMode != DrawMode.CANVAS) return false;

                // 描画
                draw(bitmap, matrix, false, drawMode);
                break;
            default:
                // マルチタッチ等の他イベントは未対応
                return true;
        }

        return true;
    }

    /**
     * 描画
     * @param bitmap
     * @param matrix
     * @param isEnd
     */
    protected void draw(Bitmap bitmap, Matrix matrix, boolean isEnd, DrawMode drawMode) {
        // In SAMPLE mode every setting comes from the sample* fields; the local itemQuantity and
        // colors shadow the fields so the preview ignores the user's values.
        float markSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth; // 図形のサイズ (pt)
        float size = drawMode == DrawMode.SAMPLE ? sampleDashInterval : dashInterval; // サイズ (pt)
        float deviation = drawMode == DrawMode.SAMPLE ? sampleDiscDeviation : discDeviation; // サイズ (%)
        float itemQuantity = drawMode == DrawMode.SAMPLE ? sampleItemQuantity : this.itemQuantity; // 数量
        float discLength = drawMode == DrawMode.SAMPLE ? sampleDiscLength : this.discLength; // サイズ (%)
        int strokeRate = (int)(drawMode == DrawMode.SAMPLE ? sampleShapeRate : shapeRate);
        int[] colors = drawMode == DrawMode.SAMPLE ? sampleColors : this.colors;

        // The shared canvas is pointed at the target bitmap on each call.
        canvas.setBitmap(bitmap);

        Paint[] paints = getShapePaints(drawMode);

        Matrix scaleMatrix = new Matrix();
        Path tmp = new Path();
        Random rnd = new Random();

        // Free drawing, which SAMPLE and PREVIEW always use, is incremental: the loop resumes at
        // nextPointDistance as the path grows.
        if (drawType == 0 || drawMode == DrawMode.SAMPLE || drawMode == DrawMode.PREVIEW) {
            getFreeDrawPath(linePath, isEnd);
            getDiscretePath(discPath, linePath, deviation, discLength, isEnd);
            pathMeasure.setPath(discPath, false);
            float len = pathMeasure.getLength(); // 全長
            // Spacing between mark centres in pixels: the defaults 30 and 50 at density 2 give (30
            // + 50) × 2 = 160.
            size = (size + markSize) * density;
            float[] posXY = new float[] { 0f, 0f };
            float[] normalVctr = new float[] { 0f, 0f };

            // Stops at the current path length; the leftover distance stays in nextPointDistance
            // for the next call.
            while (nextPointDistance < len) {
                // If no position is returned, the slot is skipped but the distance still advances.
                if (pathMeasure.getPosTan(nextPointDistance, posXY, normalVctr)) {
                    // save/restore wraps each mark so the translation and the clip apply to that
                    // mark only; otherwise clips would accumulate.
                    canvas.save();
                    canvas.setMatrix(matrix);
                    // The shapes are built around the origin, so translating here centres the mark
                    // on the path point.
                    canvas.translate(posXY[0], posXY[1]);

                    // 色
                    int color = colors[nextItemIdx];

                    // 形
                    if (shapeRate > 0) {
                        float ratio = 1f;
                        if (strokeRate > 0) {
                            // Random scale between (100 − strokeRate)% and 99%, floored at 1%:
                            // strokeRate 40 gives nextInt(40) + 60, i.e. 0.60 to 0.99.
                            ratio = Math.max(1, rnd.nextInt(strokeRate) + (100 - strokeRate)) / 100f;
                        }
                        // setRotate(0) resets the matrix to identity, so postScale does not
                        // compound from one mark to the next.
                        scaleMatrix.setRotate(0);
                        scaleMatrix.postScale(ratio, ratio);
                        if (isClip) {
                            // The clip shape is scaled into tmp, leaving clipPath unchanged for
                            // later marks.
                            clipPath.transform(scaleMatrix, tmp);
                            canvas.clipPath(tmp);
                        }
                        setPaintProperty(paints, markSize, ratio, color);
                        for (int idx = 0 ; idx < paints.length ; idx ++) {
                            Path path = shapePaths[idx];
                            path.transform(scaleMatrix, tmp);
                            canvas.drawPath(tmp, paints[idx]);
                        }
                    } else {
                        if (isClip) {
                            canvas.clipPath(clipPath);
                        }
                        setPaintProperty(paints, markSize, 1f, color);
                        for (int idx = 0 ; idx < paints.length ; idx ++) {
                            canvas.drawPath(shapePaths[idx], paints[idx]);
                        }
                    }

                    canvas.restore();

                    // Colours cycle: with itemQuantity 7 the marks use colors[0] to colors[6] and
                    // then start again.
                    nextItemIdx++;
                    if (nextItemIdx >= itemQuantity){
                        nextItemIdx = 0;
                    }
                }
                nextPointDistance += size;
            }
        } else {
            // 図形に沿って描画
            canvas.drawPaint(erasePaint);
            nextPointDistance = 0f;
            nextItemIdx = 0;
            getShapeDrawPath(linePath);
            // The discrete path is reset each time because the full path is recomputed rather than
            // extended.
            resetDiscretePath();
            getDiscretePath(discPath, linePath, deviation, discLength, isEnd);
            pathMeasure.setPath(discPath, false);
            float len = pathMeasure.getLength(); // 全長
            size = (size + markSize) * density;
            float[] posXY = new float[] { 0f, 0f };
            float[] normalVctr = new float[] { 0f, 0f };
            // Same mark placement, scaling and colour cycling as the free-drawing loop above.
            while (nextPointDistance < len) {
                if (pathMeasure.getPosTan(nextPointDistance, posXY, normalVctr)) {
                    canvas.save();
                    canvas.setMatrix(matrix);
                    canvas.translate(posXY[0], posXY[1]);

                    // 色
                    int color = colors[nextItemIdx];

                    // 形
                    if (shapeRate > 0) {
                        float ratio = 1f;
                        if (strokeRate > 0) {
                            ratio = Math.max(1, rnd.nextInt(strokeRate) + (100 - strokeRate)) / 100f;
                        }
                        scaleMatrix.setRotate(0);
                        scaleMatrix.postScale(ratio, ratio);
                        if (isClip) {
                            clipPath.transform(scaleMatrix, tmp);
                            canvas.clipPath(tmp);
                        }
                        setPaintProperty(paints, markSize, ratio, color);
                        for (int idx = 0 ; idx < paints.length ; idx ++) {
                            Path path = shapePaths[idx];
                            path.transform(scaleMatrix, tmp);
                            canvas.drawPath(tmp, paints[idx]);
                        }
                    } else {
                        if (isClip) {
                            canvas.clipPath(clipPath);
                        }
                        setPaintProperty(paints, markSize, 1f, color);
                        for (int idx = 0 ; idx < paints.length ; idx ++) {
                            canvas.drawPath(shapePaths[idx], paints[idx]);
                        }
                    }

                    canvas.restore();

                    nextItemIdx++;
                    if (nextItemIdx >= itemQuantity){
                        nextItemIdx = 0;
                    }
                }
                nextPointDistance += size;
            }
        }
    }

    /*
     * 形のPaint 生成
     */
    protected Paint[] getShapePaints(DrawMode drawMode) {
        // A fresh copy of basePaint on each call, so setPaintProperty can change colour and mask
        // filter without touching basePaint.
        return new Paint[] {
                new Paint(basePaint),
        };
    }

    /*
     * 形のPaint 設定
     */
    protected void setPaintProperty(Paint[] paints, float size, float ratio, int color) {
        // The blur is 20% of the scaled mark size in pixels: 50 × density 2 × ratio 1 × 0.2 = 20
        // px, so smaller marks get a proportionally smaller blur.
        float blur = density * size * ratio * 0.2f;
        paints[0].setColor(color);
        paints[0].setMaskFilter(new BlurMaskFilter(blur, getPaintBlurType(blurType)));
    }

    /*
     * 形を設定する
     * @param outPaths 形の出力先
     * @param outClipPath クリッピングパス
     */
    protected void getShapePaths(Path[] outPaths, Path outClipPath, DrawMode drawMode) {
        float markSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        outPaths[0].reset();
        // radius is half the mark size in pixels; strokeWidth 50 at density 2 gives 50.
        float radius = markSize * density * 0.5f;
        // An outer circle of twice the radius wound clockwise and an inner one wound
        // counter-clockwise; under the default winding fill rule the inner one cuts a hole,
        // leaving a ring from 50 to 100 px when filled.
        outPaths[0].addCircle(0f, 0f, radius * 2.0f, Path.Direction.CW);
        outPaths[0].addCircle(0f, 0f, radius * 1.0f, Path.Direction.CCW);
        outClipPath.reset();
        // The clip circle matches the hole, so with isClip only the blur that spreads inward past
        // the ring's inner edge shows.
        outClipPath.addCircle(0f, 0f, radius, Path.Direction.CW);
    }

    /**
     * サンプル描画用 touch座標を取得
     * @param width
     * @param height
     * @return
     */
    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Three points on the diagonal at 30%, 50% and 70% of the size, each with pressure 0.5;
        // for 200 × 100 that is (60, 30), (100, 50), (140, 70).
        float[][] ret = new float[3][];
        ret[0] = new float[] { width * 0.3f, height * 0.3f, 0.5f };
        ret[1] = new float[] { width * 0.5f, height * 0.5f, 0.5f };
        ret[2] = new float[] { width * 0.7f, height * 0.7f, 0.5f };
        return ret;
    }
}
