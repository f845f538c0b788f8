/*
 * Turns a touch stroke into a chain of stamped shapes whose size follows pen pressure.
 * drawPathBitmap collects x, y and pressure points from down and move events and rebuilds a
 * midpoint-smoothed path with getFreeDrawPath. On each move it stamps only the newest segment,
 * calling draw between two cumulative lengths with pressures interpolated at the segment ends; on
 * up it stamps the last stretch, tapering to zero. draw walks the path with PathMeasure, turns
 * pressure into a width rate through shapeRate, and hands each position to drawShape, which scales
 * the shape from getShapePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;
import com.drarofen.paintart.Utils;

import java.util.ArrayList;

public class Pressure1Brush extends BaseCustomBrush {
    /**
     * Static, so both paths are shared by every instance of this class and its subclasses, and
     * each constructor replaces them with fresh objects.
     */
    protected static Path linePath;
    protected static Path shapePath;
    protected int shapeAngle = 0;
    /**
     * Degrees added to shapeAngle after each rotated stamp, modulo 360, giving 0, 136, 272, 48 and
     * so on.
     */
    protected int stepShapeAngle = 136;
    /**
     * When set, the start of the stroke is drawn backwards from the end of segment 3 and tapers to
     * zero at a short lead-in before the first touch point.
     */
    protected boolean isInPressureFade;
    /**
     * When set, the up event extends the path a little past the last touch point before the
     * tapering tail is stamped.
     */
    protected boolean isOutPressureFade;
    protected boolean isChangeAngle;
    /**
     * When set, stamp spacing shrinks with the width rate, so thinner stretches get denser stamps.
     */
    protected boolean isChangeInterval;
    protected boolean isSampleMode = false;
    private SharedPreferences prefs;
    /**
     * Brush width used instead of strokeWidth when drawPathBitmap runs in SAMPLE mode.
     */
    protected float sampleStrokeWidth;

    public Pressure1Brush(Context context, SharedPreferences prefs) {
        super(context);

        brushName = "Pressure1Brush";
        this.prefs = prefs;

        linePath = new Path();
        shapePath = new Path();

        isTouchPressure = true;
        isInPressureFade = false;
        isOutPressureFade = true;
        isChangeAngle = false;
        isChangeInterval = true;

        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1f;
        strokeWidthMax = 50f;
        strokeWidthUnit = 1f;

        canShapeRate = true;
        defaultShapeRate = 100f;
        shapeRate = defaultShapeRate;
        shapeRateMin = 0f;
        shapeRateMax = 100f;
        shapeRateUnit = 1f;
        // shapeRate sets how far pressure changes the width: at 100 the width rate equals the
        // pressure, at 0 it stays 1.
        lblShapeRate = context.getString(R.string.label_pressure_judgment);

        canBlurRadius = true;
        blurRadius = 0f;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0f;
        blurRadiusMax = 50f;
        blurRadiusUnit = 1f;

        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        defaultColors = new int[] { Color.BLACK };
        colors = new int[] { Color.BLACK };

        sampleStrokeWidth = sampleSizeRatio * 4;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint(strokeWidth, blurRadius, blurType, colors[0]) };
    }

    @Override
    protected Paint createPaint(float strokeWidth, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);
        paint.setColor(color);

        // The blur radius is halved and scaled by density; a radius of zero leaves the paint
        // sharp.
        if (blurRadius > 0)
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density, getPaintBlurType(blurType)));

        return paint;
    }

    /**
     * Returns false only when a move or up arrives without enough history; every other event
     * returns true.
     */
    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent event, float drawX, float drawY, Matrix matrix,
            DrawMode drawMode) {
        float[] touchPoint;
        int actionMasked = event.getActionMasked();
        float width = strokeWidth;
        // SAMPLE mode stamps with sampleStrokeWidth, and getPaintPressure then keeps the raw
        // pressure.
        isSampleMode = drawMode == DrawMode.SAMPLE;
        if (isSampleMode)
            width = sampleStrokeWidth;

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Each down starts a new history; every entry holds x, y and raw pressure.
            touchHistory = new ArrayList<>();

            touchPoint = new float[] { drawX, drawY, event.getPressure() };
            touchHistory.add(touchPoint);

        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (touchHistory == null || touchHistory.size() == 0)
                return false;

            touchPoint = new float[] { drawX, drawY, event.getPressure() };
            touchHistory.add(touchPoint);
            // n is the index of the new point and also the index in lengths of the segment ending
            // halfway between points n-1 and n.
            int n = touchHistory.size() - 1;

            // For a shape draw type on the canvas, every move clears the bitmap and stamps the
            // whole path from getShapeDrawPath at full width.
            if (drawType != 0 && drawMode == DrawMode.CANVAS) {
                getShapeDrawPath(linePath);
                draw(bitmap, linePath, matrix, width);
                return true;
            }

            // With fade-in nothing is drawn until four points exist, so the first draw can cover
            // segments 1 to 3 at once.
            if (isInPressureFade && n < 3)
                return true;

            // The last argument is the stamp radius in pixels, which sets the length of the fade
            // lead-in and tail.
            float[] lengths = getFreeDrawPath(linePath, touchHistory, false, isInPressureFade, isOutPressureFade, width * density * 0.5f);
            if (isInPressureFade) {
                float prevPrevPressure = touchHistory.get(n - 1)[2];
                float prevPressure = touchPoint[2];
                float startP;
                float endP;
                // lengths[3] is greater than lengths[0], so draw runs backwards from the end of
                // segment 3 and, with endP 0, tapers to nothing at the start of the lead-in.
                if (n == 3) {
                    startP = getPaintPressure(prevPrevPressure + ((prevPressure - prevPrevPressure) / 2f), drawMode);
                    endP = 0;

                    draw(bitmap, linePath, matrix, width, shapeRate, lengths[3], lengths[0], startP, endP);
                } else {
                    float prevPrevPrevPressure = touchHistory.get(n - 2)[2];

                    // Later moves stamp segment n with the pressure at each of its ends, which is
                    // the mean of the two touch pressures whose midpoint that end lies on.
                    startP = getPaintPressure(prevPrevPrevPressure + ((prevPrevPressure - prevPrevPrevPressure) / 2f), drawMode);
                    endP = getPaintPressure(prevPrevPressure + ((prevPressure - prevPrevPressure) / 2f), drawMode);

                    draw(bitmap, linePath, matrix, width, shapeRate, lengths[n - 1], lengths[n], startP, endP);
                }
            } else {
                float startP;
                float endP;
                float prevPrevPressure = 0;
                if (n >= 2)
                    prevPrevPressure = touchHistory.get(n - 2)[2];
                float prevPressure = touchHistory.get(n - 1)[2];
                float currentPressure = touchPoint[2];

                // With only two points, segment 1 starts at the first touch point itself, so its
                // raw pressure is used instead of a mean.
                startP = getPaintPressure(n >= 2 ? prevPrevPressure + ((prevPressure - prevPrevPressure) / 2f) : prevPressure, drawMode);
                endP = getPaintPressure(prevPressure + ((currentPressure - prevPressure) / 2f), drawMode);

                draw(bitmap, linePath, matrix, width, shapeRate, lengths[n - 1], lengths[n], startP, endP);
            }
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            // An up needs at least two points to have a last segment.
            if (touchHistory == null || touchHistory.size() < 2)
                return false;

            // Shape draw types were already drawn in full on the last move.
            if (drawType != 0 && drawMode == DrawMode.CANVAS)
                return true;

            // startP is the pressure where the last move's segment ended, so the tail continues
            // from it.
            float prevPrevPressure = touchHistory.get(touchHistory.size() - 2)[2];
            float prevPressure = touchHistory.get(touchHistory.size() - 1)[2];
            float startP = getPaintPressure(prevPrevPressure + ((prevPressure - prevPrevPressure) / 2f), drawMode);
            float[] lengths = getFreeDrawPath(linePath, touchHistory, true, isInPressureFade, isOutPressureFade, width * density * 0.5f);
            // With the extra up entry, lengths is one longer than the history, so the last range
            // runs from the final midpoint through the last point and any fade extension, tapering
            // to 0.
            int n = lengths.length - 1;

            draw(bitmap, linePath, matrix, width, shapeRate, lengths[n - 1], lengths[n], startP, 0);
        }

        return true;
    }

    /**
     * Redraws a whole path from scratch: the bitmap is cleared with erasePaint, then stamped end
     * to end with shapeRate 0, which fixes the width rate at 1.
     */
    public void draw(Bitmap bitmap, Path linePath, Matrix matrix, float strokeWidth) {
        canvas.setBitmap(bitmap);
        canvas.drawPaint(erasePaint);

        pathMeasure.setPath(linePath, false);
        float pathLength = pathMeasure.getLength();

        draw(bitmap, linePath, matrix, strokeWidth, 0f, 0f, pathLength, 1f, 1f);
    }

    /**
     * Stamps the shape along linePath between two lengths given in either order; a larger
     * fromLength walks backwards. Pressure is interpolated linearly from startPressure to
     * endPressure, except that an endPressure of 0 selects an eased fade-out, and the walk stops
     * as soon as pressure reaches 0. Equal lengths draw nothing, because the loop condition fails
     * at once.
     */
    protected void draw(Bitmap bitmap, Path linePath, Matrix matrix, float strokeWidth, float shapeRate,
            float fromLength, float tolength, float startPressure, float endPressure) {
        canvas.setBitmap(bitmap);

        Paint paint = new Paint(basePaint);
        paint.setColor(Color.WHITE);

        getShapePath(shapePath, strokeWidth);

        float shapeRateRatio = shapeRate / 100f;
        float shapeRate1 = 1f - shapeRateRatio;
        // Width rate at the start pressure, which scales the first interval and tops the fade-out
        // width: shapeRate 100 and startPressure 0.6 give 0.6, and shapeRate 50 gives 0.5 + 0.5 *
        // 0.6 = 0.8.
        float maxWidthRate = shapeRate1 + (shapeRateRatio * Math.min(1f, startPressure));
        float baseInterval = (fromLength <= tolength ? 1 : -1) * getStepInterval(strokeWidth);
        float interval = (isChangeInterval ? maxWidthRate : 1) * baseInterval;
        float intervalPressure = tolength - fromLength;
        // Going backwards, distance starts one interval beyond fromLength so the first step lands
        // exactly on it; going forwards the first stamp falls one interval after fromLength, where
        // the previous segment's last stamp was clamped.
        float distance = fromLength - (interval >= 0 ? 0 : interval);
        float progressRate;
        float progressPressure;
        float calcWidthRate;
        float pressure = endPressure - startPressure;
        float[] positionCache = { 0, 0 };
        float[] slopeCache = { 0, 0 };
        pathMeasure.setPath(linePath, false);
        Path scaledPath = new Path();
        Matrix scaledMatrix = new Matrix();
        while (baseInterval >= 0 ? distance < tolength : distance > tolength) {
            distance = distance + interval;

            progressRate = (distance - fromLength) / intervalPressure;

            if (endPressure > 0) {
                progressPressure = (progressRate * pressure) + startPressure;
            } else {
                // fade out: eased curve over the progress
                float p = progressRate > 0.5f ? 1 - progressRate : progressRate;
                // p is the distance from the nearer end of the range, so the curve lags linear
                // progress most in the middle: progress 0.5 gives 0.5 - 0.15 = 0.35 and a pressure
                // of 0.65 * startPressure, while progress 1 gives exactly 0.
                progressPressure = Math.min(1, Math.max(0, progressRate + ((2 - (p * 2)) * p * -0.3f)) * pressure + startPressure);
            }

            // Reaching 0 ends the whole range, so a fade never stamps its final zero-size point,
            // and a start pressure of 0 draws nothing.
            if (progressPressure <= 0)
                return;

            if (endPressure > 0) {
                calcWidthRate = shapeRate1 + (shapeRateRatio * Math.min(1f, progressPressure));
            } else {
                // In a fade the width shrinks in proportion to pressure from maxWidthRate;
                // startPressure is above 0 here, since a zero start returns at the check above.
                calcWidthRate = (progressPressure * maxWidthRate) / startPressure;
            }

            if (isChangeInterval) {
                if (baseInterval >= 0) {
                    // The step stays at least 1 pixel in size so the walk keeps moving even when
                    // the width rate nears 0.
                    interval = Math.max(1, baseInterval * calcWidthRate);
                } else {
                    interval = Math.min(-1, baseInterval * calcWidthRate);
                }
            }
            // The last step is clamped onto tolength so each range ends with a stamp at its exact
            // end, after which the loop condition fails.
            if (baseInterval >= 0 ? distance >= tolength : distance <= tolength) {
                distance = tolength;
            }

            // Positions that PathMeasure cannot resolve are skipped without a stamp.
            if (!pathMeasure.getPosTan(distance, positionCache, slopeCache))
                continue;

            drawShape(calcWidthRate, scaledMatrix, matrix, canvas, positionCache, strokeWidth, shapePath, scaledPath, paint);
        }
    }

    /**
     * Spacing between stamps is a tenth of the width in pixels, at least 1; width 10 at density 2
     * gives 2 pixels.
     */
    protected float getStepInterval(float strokWidth) {
        return Math.max(1, strokWidth * density * 0.1f);
    }

    /**
     * Stamps the shape centered on one path position: the caller's matrix is set on the canvas
     * before translating to the position, and save and restore undo both after each stamp.
     */
    protected void drawShape(float calcWidthRate, Matrix scaledMatrix, Matrix matrix, Canvas canvas,
            float[] positionCache, float strokeWidth, Path shapePath, Path scaledPath, Paint paint) {
        if (isChangeAngle) {
            // shapeAngle is instance state advanced on every stamp, so the rotation carries over
            // between segments and strokes.
            scaledMatrix.setRotate(shapeAngle);
            shapeAngle = (shapeAngle + stepShapeAngle) % 360;
            scaledMatrix.postScale(calcWidthRate, calcWidthRate);
        } else {
            scaledMatrix.setScale(calcWidthRate, calcWidthRate);
        }
        shapePath.transform(scaledMatrix, scaledPath);
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.translate(positionCache[0], positionCache[1]);
        canvas.drawPath(scaledPath, paint);
        canvas.restore();
    }

    /**
     * Rebuilds linePath from the whole history and returns the cumulative length at the end of
     * each segment. Every segment ends at the midpoint of two touch points, with the earlier point
     * as quadratic control, so the curve passes through midpoints rather than touch points.
     * lengths[0] is 0; on up one extra entry holds the length after the final straight run to the
     * last point.
     */
    protected float[] getFreeDrawPath(Path linePath, ArrayList<float[]> touchHistory, boolean isTouchUpProc,
            boolean isInPressureFade, boolean isOutPressureFade, float strokeWidth) {

        int n = touchHistory.size();
        if (isTouchUpProc)
            n += 1;

        float[] lengths = new float[n];
        lengths[0] = 0;

        float prevPrevX;
        float prevPrevY;
        float[] point = touchHistory.get(0);
        float prevX = point[0];
        float prevY = point[1];
        linePath.reset();
        // The lead-in reaches backwards from the first point, away from the second, by offset
        // times that step, and needs at least two points; a radius of 10 gives offset 0.2, a
        // lead-in one fifth of the first step.
        if (isInPressureFade) {
            float[] point2 = touchHistory.get(1);
            float offset = strokeWidth / 50f;
            prevPrevX = prevX + (prevX - point2[0]) * offset;
            prevPrevY = prevY + (prevY - point2[1]) * offset;
            linePath.moveTo(prevPrevX, prevPrevY);
            linePath.lineTo(prevX, prevY);
        } else {
            linePath.moveTo(prevX, prevY);
        }

        prevPrevX = prevX;
        prevPrevY = prevY;
        for (int i = 1; i < touchHistory.size(); i++) {
            point = touchHistory.get(i);
            float currentX = point[0];
            float currentY = point[1];

            float midX = (currentX + prevX) / 2;
            float midY = (currentY + prevY) / 2;

            if (i == 1) {
                linePath.lineTo(midX, midY);
            } else {
                linePath.quadTo(prevX, prevY, midX, midY);
            }

            prevPrevX = prevX;
            prevPrevY = prevY;
            prevX = currentX;
            prevY = currentY;

            // Measuring after each segment makes lengths[i] the distance from the path start to
            // the end of segment i.
            pathMeasure.setPath(linePath, false);
            lengths[i] = pathMeasure.getLength();
        }

        if (isTouchUpProc) {
            linePath.lineTo(prevX, prevY);
            // The tail continues past the last point along the last touch direction, using the
            // same offset rule as the lead-in.
            if (isOutPressureFade) {
                float offset = strokeWidth / 50f;
                float currentX = prevX + (prevX - prevPrevX) * offset;
                float currentY = prevY + (prevY - prevPrevY) * offset;
                linePath.lineTo(currentX, currentY);
            }

            pathMeasure.setPath(linePath, false);
            lengths[n - 1] = pathMeasure.getLength();
        }

        return lengths;
    }

    protected void getShapePath(Path shapePath, float strokeWidth) {
        shapePath.reset();
        shapePath.addCircle(0, 0, strokeWidth * density * 0.5f, Path.Direction.CW);
        shapePath.close();
    }

    /**
     * Maps a raw pressure to a drawing pressure. With pressure judgment off it is always 1, so the
     * width stays constant; outside CANVAS mode the raw value is kept; on the canvas it is
     * rescaled between the stored weak and strong pressures and capped at 1. With weak 0.2 and
     * strong 0.6, raw 0.4 gives 0.5, raw 0.1 is raised to 0.25 and gives 0.125, and raw 0.9 gives
     * 1.
     */
    public final float getPaintPressure(float currentPressure, DrawMode drawMode) {
        float pressure = currentPressure;

        if (Utils.isPressureJudgment(prefs)) {
            if (drawMode == DrawMode.CANVAS) {
                float weakPressure = prefs.getFloat("touch_weak_pressure", 0f);
                float strongPressure = prefs.getFloat("touch_strong_pressure", 1f);

                // Equal bounds would divide by zero, so the raw pressure is returned unchanged.
                if (weakPressure == strongPressure)
                    return currentPressure;

                if (currentPressure < weakPressure) {
                    // A touch lighter than the weak bound maps to a small positive value, 0.05
                    // over the range, instead of zero or less.
                    pressure = weakPressure + .05f;
                } else if (currentPressure > strongPressure) {
                    pressure = strongPressure;
                }
                pressure = Math.min(1, (pressure - weakPressure) * (1f / (strongPressure - weakPressure)));
            }

            return pressure;

        } else {
            return 1;
        }
    }

    /**
     * Ten points at fixed fractions of the preview size, all at pressure 1, tracing a looping
     * sample stroke.
     */
    @Override
    protected float[][] getSampleTouch(int w, int h) {
        float[][] points = new float[10][];

        points[0] = new float[] { w * .15f, h * .5f, 1 };
        points[1] = new float[] { w * .4f, h * .2f, 1 };
        points[2] = new float[] { w * .7f, h * .3f, 1 };
        points[3] = new float[] { w * .6f, h * .6f, 1 };
        points[4] = new float[] { w * .5f, h * .75f, 1 };
        points[5] = new float[] { w * .4f, h * .8f, 1 };
        points[6] = new float[] { w * .3f, h * .7f, 1 };
        points[7] = new float[] { w * .35f, h * .6f, 1 };
        points[8] = new float[] { w * .5f, h * .4f, 1 };
        points[9] = new float[] { w * .85f, h * .2f, 1 };

        return points;
    }
}
