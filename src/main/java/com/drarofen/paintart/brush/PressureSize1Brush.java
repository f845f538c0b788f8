/*
 * Stamps a shape repeatedly along a touch stroke, sizing and spacing each stamp from touch
 * pressure. drawPathBitmap stores points with their pressures in touchHistory, asks
 * getFreeDrawPath for a curve and per-point path lengths, averages neighbouring pressures, maps
 * them through getPaintPressure, and calls the protected draw for only the newest segment. On
 * release it draws the last segment fading to zero. draw walks the path by a step from
 * getStepInterval and calls drawShape at each position, which scales and optionally rotates
 * shapePath into transShapePath before painting it. Subclasses swap the stamp through
 * getShapePath, the spacing through getStepInterval, and the behaviour through the fade, rotate
 * and interval flags.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.Random;

public class PressureSize1Brush extends BaseCustomBrush {

    /**
     * Read only by getPaintPressure for the pressure-judgment setting and the weak and strong
     * calibration values.
     */
    private SharedPreferences prefs;
    protected Path linePath;
    protected Path shapePath;
    /**
     * Scratch path that receives the scaled or rotated copy of shapePath for each stamp, so
     * shapePath itself is never modified.
     */
    protected Path transShapePath;
    protected boolean isRandomRotate;
    /**
     * When set, drawing waits for four touch points and the stroke start is drawn backwards with a
     * fade to zero.
     */
    protected boolean isInPressureFade;
    protected boolean isOutPressureFade;
    /**
     * When set, the gap between stamps shrinks and grows with stamp size; otherwise it stays at
     * the base step.
     */
    protected boolean isScaleInterval;
    protected float sampleStrokeWidth;
    protected Matrix matrix;
    /**
     * Running rotation carried from stamp to stamp, and across strokes, when random rotation is
     * on.
     */
    protected int shapeAngle = 0;
    protected boolean isSampleMode = false;
    protected Random random;

    public PressureSize1Brush(Context context, SharedPreferences prefs) {
        super(context);

        brushName = "PressureSize1Brush";

        this.prefs = prefs;
        linePath = new Path();
        shapePath = new Path();
        transShapePath = new Path();
        matrix = new Matrix();
        random = new Random();

        isTouchPressure = true;
        isInPressureFade = false;
        isOutPressureFade = true;
        isRandomRotate = false;
        isScaleInterval = true;

        strokeWidth = 10;
        defaultStrokeWidth = 10;
        strokeWidthMin = 1;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;

        canShapeRate = true;
        defaultShapeRate = 100;
        // 100 lets pressure control the whole stamp size; 0 makes every stamp full size whatever
        // the pressure.
        shapeRate = 100;
        shapeRateMin = 0;
        shapeRateMax = 100;
        shapeRateUnit = 1;
        lblShapeRate = context.getString(R.string.label_pressure_judgment);

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        defaultColors = new int[] {Color.BLACK};
        colors = new int[] {Color.BLACK};

        sampleStrokeWidth = 4;
    }

    /***** Bitmap描画処理 *****/

    public void draw(Bitmap bitmap, Path rawPath, Matrix sampleMatrix, float scale) {
        // Clears the bitmap and restamps the whole path, with rate 0 and pressures of 1, so every
        // stamp is full size; used to redraw shape strokes from scratch.
        canvas.setBitmap(bitmap);
        canvas.drawPaint(erasePaint);

        pathMeasure.setPath(rawPath, false);

        draw(bitmap, rawPath, sampleMatrix, scale, 0, 0, pathMeasure.getLength(), 1, 1);
    }

    protected void draw(Bitmap bitmap, Path rawPath, Matrix sampleMatrix, float scale, float rate, float start, float end, float startPressure, float endPressure) {
        canvas.setBitmap(bitmap);
        //ペイントの準備
        Paint shapePaint = new Paint(basePaint);
        shapePaint.setColor(Color.WHITE);

        getShapePath(shapePath, scale);

        // rateA is the share of size driven by pressure and rateB the fixed share. rateC is the
        // size at the start pressure: with rate 100 and start pressure 0.5 it is 0.5.
        float rateA = rate / 100f;
        float rateB = 1f - rateA;
        float rateC = rateB + (rateA * Math.min(1f, startPressure));
        // A negative step walks backwards when start is beyond end, as in the faded stroke start.
        float stepInterval = getStepInterval(scale) * (start <= end ? 1 : -1);
        float interval = (isScaleInterval ? rateC : 1) * stepInterval;
        float length = end - start;
        // Walking forward, the first stamp lands one interval after start; walking backward, the
        // offset puts the first stamp exactly on start.
        float progress = start - (interval >= 0 ? 0 : interval);
        float pressureDelta = endPressure - startPressure;
        float[] pos = new float[] {0f, 0f};
        float[] tan = new float[] {0f, 0f};

        pathMeasure.setPath(rawPath, false);

        // A zero-length segment fails this test at once, so nothing is drawn and the division by
        // length below never runs.
        while (stepInterval >= 0 ? progress < end : progress > end) {
            progress = progress + interval;
            //座標を計算する
            float t = (progress - start) / length;
            //打点の筆圧を設定する
            float pointPressure;
            // A positive end pressure blends linearly from start to end pressure along the
            // segment.
            if (endPressure > 0) {
                pointPressure = startPressure + (t * pressureDelta);
            } else {
                // An end pressure of 0 means a fade-out curve instead of a straight blend. With t
                // = 0.5 and start pressure 0.8, pointPressure becomes 0.35 and the result is 0.8 * 0.65
                // = 0.52.
                float a = t <= 0.5f ? t : (1f - t);
                pointPressure = t + ((2f - (a * 2f)) * a * -0.3f);
                pointPressure = Math.max(0f, pointPressure);
                pointPressure = Math.min(1f, startPressure + (pointPressure * pressureDelta));
            }
            // Stops the walk once the fade reaches zero. This also covers a start and end pressure
            // of 0, ending the loop before the division by startPressure below.
            if (pointPressure <= 0) break;
            //打点の大きさを計算する
            float pointRate;
            if (endPressure > 0) {
                pointRate = rateB + (rateA * Math.min(1f, pointPressure));
            } else {
                // During a fade the stamp shrinks in proportion to the pressure, starting from the
                // size rateC had at the start pressure.
                pointRate = pointPressure * rateC / startPressure;
            }
            if (isScaleInterval) {
                // Spacing follows stamp size but never drops below 1 pixel, so the walk always
                // moves forward and ends.
                interval = stepInterval >= 0 ? Math.max(1f, stepInterval * pointRate) : Math.min(-1f, stepInterval * pointRate);
            }
            // Clamps the last step onto end, so each segment ends with a stamp exactly at its
            // boundary and the next segment carries on from there.
            if (stepInterval >= 0 ? progress >= end : progress <= end) {
                progress = end;
            }
            // getPosTan returns false for an empty path, in which case no stamp is drawn.
            boolean isStroke = pathMeasure.getPosTan(progress, pos, tan);
            if (isStroke) {
                drawShape(pointRate, matrix, sampleMatrix, canvas, pos, scale, shapePath, transShapePath, shapePaint);
            }
        }
    }

    //タッチに合わせてBitmapに描画する
    public boolean drawPathBitmap(Bitmap rawBitmap, MotionEvent event, float offsetX, float offsetY, Matrix sampleMatrix, DrawMode drawMode) {
        int eAction = event.getActionMasked();
        // In sample mode the preview width replaces the user's stroke width as the size input.
        float scale = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        isSampleMode = drawMode == DrawMode.SAMPLE ? true : false;

        if (eAction == MotionEvent.ACTION_DOWN) {
            //タッチ履歴を消去する
            touchHistory.clear();
            touchPathIdx = 0;
            //スタートの座標を取得する
            touchHistory.add(new float[] {offsetX, offsetY, event.getPressure()});
        } else if (eAction == MotionEvent.ACTION_MOVE) {
// A move without a prior down has no history to extend, so it is ignored and reported as
// unhandled.
if (touchHistory.size() == 0) return false;
            //ムーブの座標を取得する
            touchHistory.add(new float[] {offsetX, offsetY, event.getPressure()});
            // c is the index of the newly added point; the segment drawn runs between lengths[c -
            // 1] and lengths[c].
            int c = touchHistory.size() - 1;
            //フリー描画の場合
            if (paintDrawType == Defines.PaintDrawType.FREE || drawMode != DrawMode.CANVAS) {
                //カーブ用のパスを追加する
                float[] lengths;
                if (isInPressureFade) {
                    // With in-fade on, nothing is drawn until the fourth point arrives, so the
                    // first three segments can be drawn together as one taper.
                    if (c < 3) return true;
                    lengths = getFreeDrawPath(linePath, false, isInPressureFade, isOutPressureFade, scale * density * 0.5f);
                } else {
                    lengths = getFreeDrawPath(linePath, false, isInPressureFade, isOutPressureFade, scale * density * 0.5f);
                }
                float pressure, prevPressure;
                if (isInPressureFade) {
                    prevPressure = touchHistory.get(c - 1)[2];
                    pressure = event.getPressure();
                    // At the fourth point the walk runs backward from lengths[3] to lengths[0]
                    // with end pressure 0, so the fade curve shrinks stamps toward the stroke
                    // start.
                    if (c == 3) {
                        prevPressure = prevPressure + ((pressure - prevPressure) / 2f);
                        prevPressure = getPaintPressure(prevPressure, drawMode);
                        pressure = 0f;
                        draw(rawBitmap, linePath, sampleMatrix, scale, shapeRate, lengths[3], lengths[0], prevPressure, pressure);
                    } else {
                        // Start and end pressures are midpoints between neighbouring samples,
                        // which smooths jumps between segments.
                        float startPressure = touchHistory.get(c - 2)[2];
                        startPressure = startPressure + ((prevPressure - startPressure) / 2f);
                        startPressure = getPaintPressure(startPressure, drawMode);
                        prevPressure = prevPressure + ((pressure - prevPressure) / 2f);
                        prevPressure = getPaintPressure(prevPressure, drawMode);
                        draw(rawBitmap, linePath, sampleMatrix, scale, shapeRate, lengths[c - 1], lengths[c], startPressure, prevPressure);
                    }
                } else {
                    prevPressure = c >= 2 ? touchHistory.get(c - 2)[2] : 0f;
                    float pressureF2 = touchHistory.get(c - 1)[2];
                    pressure = event.getPressure();
                    // Pressures are averaged across sample pairs: with pressures 0.2, 0.6 and 1.0
                    // at c = 2, the segment runs from 0.4 to 0.8 before mapping. At c = 1 there is
                    // no earlier point, so the start uses that point's own pressure.
                    prevPressure = c >= 2 ? prevPressure + ((pressureF2 - prevPressure) / 2f) : pressureF2;
                    prevPressure = getPaintPressure(prevPressure, drawMode);
                    pressure = pressureF2 + ((pressure - pressureF2) / 2f);
                    pressure = getPaintPressure(pressure, drawMode);
                    draw(rawBitmap, linePath, sampleMatrix, scale, shapeRate, lengths[c - 1], lengths[c], prevPressure, pressure);
                }
            } else {
                // In the other draw types the whole shape is rebuilt and redrawn on each move,
                // clearing the bitmap first.
                getShapeDrawPath(linePath, paintDrawType);
                draw(rawBitmap, linePath, sampleMatrix, scale);
            }
        } else if (eAction == MotionEvent.ACTION_UP) {
            // A tap with no movement has nothing to finish and is reported as unhandled.
            if (touchHistory.size() < 2) return false;
            //フリー描画の場合
            if (paintDrawType == Defines.PaintDrawType.FREE || drawMode != DrawMode.CANVAS) {
                //カーブ用のパスを追加する
                float startPressure = touchHistory.get(touchHistory.size() - 2)[2];
                startPressure = startPressure + ((touchHistory.get(touchHistory.size() - 1)[2] - startPressure) / 2f);
                startPressure = getPaintPressure(startPressure, drawMode);
                float endPressure = 0f;
                // Passing true requests the final curve; its last two lengths bound the closing
                // segment, which fades from the averaged pressure to 0.
                float[] lengths = getFreeDrawPath(linePath, true, isInPressureFade, isOutPressureFade, scale * density * 0.5f);
                int cc = lengths.length - 1;
                draw(rawBitmap, linePath, sampleMatrix, scale, shapeRate, lengths[cc - 1], lengths[cc], startPressure, endPressure);
            }
        }
        return true;
    }

    protected void drawShape(float rate, Matrix shapeMatrix, Matrix sampleMatrix, Canvas canvas, float[] pos, float scale, Path shapePath, Path transShapePath, Paint shapePaint) {
        if (isRandomRotate) {
            shapeMatrix.setRotate(shapeAngle);
            // The angle advances by a random 0 to 179 degrees and wraps at 360, so each stamp's
            // rotation differs from the one before.
            shapeAngle = (shapeAngle + random.nextInt(180)) % 360;
            shapeMatrix.postScale(rate, rate);
        } else {
            shapeMatrix.setScale(rate, rate);
        }
        shapePath.transform(shapeMatrix, transShapePath);
        canvas.save();
        // setMatrix replaces the canvas transform with sampleMatrix, and the translate then places
        // the stamp at the path position in that space. restore puts the previous matrix back.
        canvas.setMatrix(sampleMatrix);
        canvas.translate(pos[0], pos[1]);
        canvas.drawPath(transShapePath, shapePaint);
        canvas.restore();
    }

    //筆圧を計算する
    public final float getPaintPressure(float pressureF, DrawMode drawMode) {
        //筆圧判定がONの時
        if (com.drarofen.paintart.Utils.isPressureJudgment(prefs)) {
            // Only canvas drawing is calibrated; other modes keep the raw pressure.
            if (drawMode == DrawMode.CANVAS) {
                float weakPressure = prefs.getFloat("touch_weak_pressure", 0);
                float strongPressure = prefs.getFloat("touch_strong_pressure", 1);
                // Equal weak and strong values would divide by zero below, so the raw pressure is
                // returned.
                if (weakPressure == strongPressure) return pressureF;
                if (pressureF < weakPressure) {
                    // Pressure below the weak threshold is lifted just above it, so light touches
                    // still draw a small stamp instead of vanishing.
                    pressureF = weakPressure + 0.05f;
                } else if (pressureF > strongPressure) {
                    pressureF = strongPressure;
                }
                // Rescales weak..strong onto 0..1: with weak 0.2 and strong 0.6, a raw 0.4 gives
                // 0.5 and a raw 0.1 gives (0.25 - 0.2) / 0.4 = 0.125.
                pressureF = Math.min(1, (pressureF - weakPressure) * (1 / (strongPressure - weakPressure)));
            }
        } else {
            // With pressure judgment off every point uses full pressure, so stamps stay at full
            // size.
            pressureF = 1f;
        }
        return pressureF;
    }

    //ブラシアイコン用のタッチ履歴を返す
    protected float[][] getSampleTouch(int width, int height) {
        // Ten fixed points given as fractions of the icon size, each at full pressure, trace the
        // curve shown in the brush icon.
        float[][] history = new float[][] {
            new float[] {width * 0.15f, height * 0.5f, 1f},
            new float[] {width * 0.4f, height * 0.2f, 1f},

            new float[] {width * 0.7f, height * 0.3f, 1f},
            new float[] {width * 0.6f, height * 0.6f, 1f},
            new float[] {width * 0.5f, height * 0.75f, 1f},

            new float[] {width * 0.4f, height * 0.8f, 1f},
            new float[] {width * 0.3f, height * 0.7f, 1f},
            new float[] {width * 0.35f, height * 0.6f, 1f},
            new float[] {width * 0.5f, height * 0.4f, 1f},
            new float[] {width * 0.85f, height * 0.2f, 1f}
        };
        return history;
    }

    protected void getShapePath(Path shapePath, float scale) {
        Utils.getCommonShape1Path(shapePath, scale, density);
    }

    protected float getStepInterval(float scale) {
        // The base step grows with the square root of size: scale 10 at density 2 gives about 4.47
        // pixels.
        return (float) Math.sqrt(scale * density);
    }

}
