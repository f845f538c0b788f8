/*
 * Base for brushes whose stroke is broken up by a discrete path built from the smoothed touch
 * line. getPath runs per touch event: down clears the history and state, move appends a point and,
 * on the canvas, rebuilds the output path, and up finishes it. Freehand strokes are extended as
 * they go, while shape types are rebuilt whole on each move. The discrete and interval settings,
 * both from 0 to 100 with default 10, feed getDiscretePath in that order.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;

public abstract class BaseDiscreteBrush extends BaseBrush {
    /**
     * Static and replaced by each constructor, so every discrete brush shares the latest stroke
     * paint.
     */
    static protected Paint basePaint;

    /**
     * Smoothed centre line from the touch history; the discrete path is derived from it, not from
     * the raw points.
     */
    private Path linePath;

    public BaseDiscreteBrush(Context context) {
        super(context);
        isDiscretePath = true;
        linePath = new Path();

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
        canInterval = true;
        interval = defaultInterval = 10;
        intervalMin = 0;
        intervalMax = 100;
        intervalUnit = 1;
        canDiscrete = true;
        discrete = defaultDiscrete = 10;
        discreteMin = 0;
        discreteMax = 100;
        discreteUnit = 1;
    }

    /**
     * Order matters: getPath reads index 0 as discrete and index 1 as interval.
     */
    public float[] getDiscParams() {
        float[] discParam = new float[2];
        discParam[0] = discrete;
        discParam[1] = interval;
        return discParam;
    }

    @Override
    public void getPath(Path path, MotionEvent event, float x, float y, DrawMode mode) {
        float[] discParam = getDiscParams();
        float[] touch;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchHistory.clear();
                touchPathIdx = 0;
                touch = new float[]{x, y, event.getPressure()};
                touchHistory.add(touch);
                resetDiscretePath();
                // カスタム用path要リセット
                path.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down is ignored.
                if (touchHistory == null || touchHistory.size() < 1) return;

                touch = new float[]{x, y, event.getPressure()};
                touchHistory.add(touch);
                if (mode == DrawMode.CANVAS) {
                    if (paintDrawType == Defines.PaintDrawType.FREE) {
                        getFreeDrawPath(linePath, false);
                        // false asks for an incremental update, so only the newly added part of
                        // the freehand line is processed.
                        getDiscretePath(path, linePath, discParam[0], discParam[1], false);
                    } else {
                        getShapeDrawPath(linePath, paintDrawType);
                        // Shapes change completely on every move, so the discrete state is cleared
                        // and the whole outline regenerated.
                        resetDiscretePath();
                        getDiscretePath(path, linePath, discParam[0], discParam[1], true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap with fewer than two points produces no path.
                if (touchHistory == null || touchHistory.size() < 2) return;

                if (mode == DrawMode.CANVAS) {
                    // フリーハンドだけが仕上げ処理要る。あとは描画中に描画済み
                    if (paintDrawType == Defines.PaintDrawType.FREE) {
                        getFreeDrawPath(linePath, true);
                        getDiscretePath(path, linePath, discParam[0], discParam[1], true);
                    }
                } else {
                    getFreeDrawPath(linePath, true);
                    getDiscretePath(path, linePath, discParam[0], discParam[1], true);
                }
                break;
        }
    }

    /**
     * Builds into a fresh Path and returns it, so the path passed in is only read; discrete state
     * is reset first so earlier state does not leak into the sample.
     */
    public Path getSamplePath(Path path, float discrete, float interval) {
        // 干渉させたくないのでサンプルでつかうパスを再生成
        Path samplePath = new Path();
        resetDiscretePath();
        getDiscretePath(samplePath, path, discrete, interval, true);
        return samplePath;
    }
}
