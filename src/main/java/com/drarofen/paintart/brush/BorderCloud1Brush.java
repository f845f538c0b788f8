/*
 * Scalloped border brush that stamps an arc template along the smoothed touch line into an
 * offscreen bitmap. drawPathBitmap handles events: down builds the arc and resets the walk, move
 * records the point and draws on the canvas, and up finishes freehand and non-canvas strokes. draw
 * walks the line with the shared PathMeasure from lastPointDistance, picks each next point whose
 * straight-line distance reaches the interval, and rotates the arc toward it. lastPointDistance
 * and stepCount persist between calls, so freehand strokes only add arcs for the new stretch.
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
import com.drarofen.paintart.R;

public class BorderCloud1Brush extends BaseCustomBrush {
    /**
     * Counts arcs drawn in the stroke; used modulo the template count to choose a template.
     */
    private int stepCount;
    /**
     * Arc length along linePath already covered by drawn arcs; the next draw call resumes from
     * here.
     */
    private float lastPointDistance;

    protected Path linePath = new Path();
    protected Path drawPath = new Path();
    /**
     * With a single template, stepCount % drawPaths.length always selects index 0.
     */
    protected Path[] drawPaths = {new Path()};

    public BorderCloud1Brush(Context context) {
        super(context);
        brushName = "BorderCloud1Brush";
        strokeWidth = defaultStrokeWidth = 2;
        strokeWidthMin = 0.1f;
        strokeWidthMax = 20f;
        strokeWidthUnit = 0.1f;
        canInterval = true;
        interval = defaultInterval = 20.0f;
        intervalMin = 2.0f;
        intervalMax = 50.0f;
        intervalUnit = 1;
        lblInterval = context.getString(R.string.label_interval);
        canDiscrete = true;
        discrete = defaultDiscrete = 10.0f;
        discreteMin = 0.0f;
        discreteMax = 50.0f;
        discreteUnit = 1;
        lblDiscrete = context.getString(R.string.label_height);
        canBlurRadius = true;
        canBlurType = true;
        blurType = defaultBlurType = 0;
        sampleStrokeWidth = 2;
        sampleDiscrete = 6.0f;
        sampleInterval = 10.0f;
    }

    protected void draw(Bitmap wb, Matrix symmetricMatrix, boolean isLastStep, DrawMode mode) {
        // ストローク幅、間隔は描画モード毎
        float strokeWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : this.strokeWidth) * density;
        float interval = (mode == DrawMode.SAMPLE ? sampleInterval : this.interval) * density;
        // 描画
        canvas.setBitmap(wb);
        Paint ph = new Paint(basePaint);
        ph.setStyle(Paint.Style.STROKE);
        // In an ALPHA_8 target only the opaque alpha is kept; the visible color comes from the
        // paint used when the bitmap is composited, as in getSampleBitmap.
        ph.setColor(Color.WHITE);
        ph.setStrokeWidth(strokeWidth);
        // Freehand, sample and preview lines only grow, so drawing continues from
        // lastPointDistance; shape lines change every call, so the bitmap and walk counters are
        // reset and the whole outline redrawn.
        if (paintDrawType == Defines.PaintDrawType.FREE || mode == DrawMode.SAMPLE || mode == DrawMode.PREVIEW) {
            getFreeDrawPath(linePath, isLastStep);
        } else {
            canvas.drawPaint(erasePaint); // 毎回描画になるので全部消す
            lastPointDistance = 0;
            stepCount = 0;
            getShapeDrawPath(linePath, paintDrawType);  // 描画タイプから作成できる線
        }
        pathMeasure.setPath(linePath, false);
        float lineLength = pathMeasure.getLength();

        float[] pos1 = new float[]{0.0f, 0.0f};
        float[] pos2 = new float[]{0.0f, 0.0f};
        float[] tan = new float[]{0.0f, 0.0f};
        // Each pass draws one arc and advances, stopping when no next point can be found.
        while(lastPointDistance < lineLength) {
            if (!pathMeasure.getPosTan(lastPointDistance, pos1, tan)) break;

            // 線に沿って歩いて線間隔ぶんの位置が線長さを越えず、かつ座標距離が間隔以上の場合だけ描画
            boolean isNexted = false;
            // Search starts one interval of arc length ahead and steps 1 px until the chord is at
            // least the interval; on a curve the chord is shorter than the arc, so it must look
            // further, while on a straight 40 px interval the first candidate at 40 succeeds.
            float nextDistance = lastPointDistance + interval;
            for (; nextDistance < lineLength; nextDistance += 1.0f) {
                if (pathMeasure.getPosTan(nextDistance, pos2, tan)
                        && Math.sqrt((pos2[0] - pos1[0]) * (pos2[0] - pos1[0]) + (pos2[1] - pos1[1]) * (pos2[1] - pos1[1])) >= interval) {
                    isNexted = true;
                    break;
                }
            }
            // Shapes end with one arc aimed at the line's end; freehand strokes instead stop and
            // wait for more points, leaving lastPointDistance unchanged.
            if (!isNexted && paintDrawType != Defines.PaintDrawType.FREE) {
                // フリーハンド以外は、終了位置でとまる
                if (!pathMeasure.getPosTan(lineLength, pos2, tan)) break;
                nextDistance = lineLength;
                isNexted = true;
            }
            if (!isNexted) break;

            canvas.save();
            {
                // setMatrix replaces the canvas matrix with the symmetry transform, so the
                // translate and rotate below happen inside it; save and restore undo all three.
                canvas.setMatrix(symmetricMatrix);
                canvas.translate(pos1[0], pos1[1]); // 線上の座標へ原点移動
                // The template always spans interval along x, so a final shape arc aimed at a
                // shorter chord can reach past the line's end; the angle is truncated to whole
                // degrees.
                int angle = (int)Math.toDegrees(Math.atan2(pos2[1] - pos1[1], pos2[0] - pos1[0]));
                canvas.rotate(angle); // 角度へ回転
                canvas.drawPath(drawPaths[stepCount % drawPaths.length], ph); // 輪郭
            }
            canvas.restore();
            lastPointDistance = nextDistance;
            stepCount ++;
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap wb, MotionEvent event, float x, float y, Matrix symmetricMatrix, DrawMode mode) {
        float[] touch;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchHistory.clear();
                touchPathIdx = 0;
                touch = new float[]{x, y, event.getPressure()};
                touchHistory.add(touch);
                // The arc is rebuilt at each stroke start, so changed height or interval settings
                // apply from the next stroke.
                getDrawPaths(drawPaths, mode);
                linePath.reset();
                lastPointDistance = 0.0f;
                stepCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a recorded down reports false.
                if (touchHistory.size() == 0) return false;

                touch = new float[]{x, y, event.getPressure()};
                touchHistory.add(touch);
                // Non-canvas modes only record points here; the full line is drawn once on up.
                if (mode != DrawMode.CANVAS) return false;

                draw(wb, symmetricMatrix,false, mode);
                break;
            case MotionEvent.ACTION_UP:
                // Shape strokes were already drawn in full during the moves, so nothing remains on
                // up.
                if (mode == DrawMode.CANVAS && paintDrawType != Defines.PaintDrawType.FREE) {
                    // フリーハンドだけが仕上げ処理要る。あとは描画中に描画済み
                    return true;
                }
                draw(wb, symmetricMatrix, true, mode);
                break;
            default:
                // Other actions, such as cancel, are ignored.
                return true;
        }
        return true;
    }

    /**
     * ループするPath群を取得する。
     * このブラシでは１パターンを複数まわすのではなく１パターンのPathを作成
     */
    protected void getDrawPaths(Path[] drawPaths, DrawMode mode) {
        // Discrete sets the arc height and interval its length, both in pixels.
        float discrete = ((mode == DrawMode.SAMPLE ? sampleDiscrete : this.discrete) * density);
        float interval = ((mode == DrawMode.SAMPLE ? sampleInterval : this.interval) * density);

        drawPaths[0].reset();
        drawPaths[0].moveTo(0, 0);
        // With interval 20, discrete 10 and density 2: start (0,0), control (4,-20), peak
        // (20,-20), control (36,-20), end (40,0); negative y puts the bump on the left of the
        // direction of travel once rotated.
        drawPaths[0].quadTo(interval * 0.1f, discrete * -1.0f, interval * 0.5f, discrete * -1.0f);
        drawPaths[0].quadTo(interval * 0.9f, discrete * -1.0f, interval * 1.0f, 0);
    }

    @Override
    protected float[][] getSampleTouch(int sampleWidth, int sampleHeight) {
        // Three points on the diagonal at 25%, 50% and 75% of each side, all at pressure 0.5.
        float[][] sampleTouch = new float[3][];
        sampleTouch[0] = new float[]{sampleWidth * 0.25f, sampleHeight * 0.25f, 0.5f};
        sampleTouch[1] = new float[]{sampleWidth * 0.50f, sampleHeight * 0.50f, 0.5f};
        sampleTouch[2] = new float[]{sampleWidth * 0.75f, sampleHeight * 0.75f, 0.5f};
        return sampleTouch;
    }
}
