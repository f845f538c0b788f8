/*
 * Calibrates stylus pressure over two measuring steps: the user draws strokes while the highest
 * and then the lowest pressure are recorded. Touches are ignored while state is STATE_IDLE. DOWN
 * and MOVE events feed brushRenderer, which builds the live path, and trackPressure. UP commits
 * the path to strokeBitmap and adds its length to strokeLength. When the total length reaches 1500
 * dp, the step ends: after the maximum step the view rounds the value, stores it on the listener
 * and calls startMeasurement(2); after the minimum step it stores the minimum and shows either a
 * result dialog or an error dialog.
 */
package com.drarofen.paintart;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.brush.BorderBasic1Brush;
import app.brush.BrushBase;
import app.dialog.ActivityActionClick;
import app.dialog.FinishActivityClick;
import app.dialog.ResetPressureClick;

public final class PressureStrokeView extends View {
    // current measuring step
    public int state = STATE_IDLE;

    /**
     * Values for state; only the two measuring values let touches through.
     */
    private static final int STATE_MEASURE_MAXIMUM = 1;
    private static final int STATE_MEASURE_MINIMUM = 2;
    private static final int STATE_IDLE = 3;

    /**
     * Converts dp to pixels for the touch slop and the length threshold.
     */
    public final float density;
    // minimum movement before a move is recorded
    public final float touchSlop;

    /**
     * Cast to PressureMeasurement when a step finishes, so it must be that type at that point.
     */
    public final PressureTarget listener;
    // last recorded touch position
    public float lastX;
    public float lastY;

    /**
     * Running extremes across all strokes; trackPressure treats a minimum of 0 as unset.
     */
    public float minPressure;
    public float maxPressure;

    // total length of the finished strokes
    public float strokeLength;

    public final Path strokePath;
    public final Paint bitmapPaint;
    public final Paint clearPaint;
    public final Canvas strokeCanvas;
    /**
     * Holds the strokes finished in the current step; cleared with clearPaint when the step ends.
     */
    public final Bitmap strokeBitmap;

    public final Context context;

    public final BorderBasic1Brush brushRenderer;


    public PressureStrokeView(Context context, PressureTarget listener, int width, int height) {
        super(context);

        this.context = context;
        this.listener = listener;

        density = getResources().getDisplayMetrics().density;
        // One dp; on a density-2 screen, movements under 2 px on both axes are not recorded.
        touchSlop = 1.0f * density;

        clearPaint = new Paint();
        clearPaint.setAntiAlias(false);
        clearPaint.setDither(false);
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes drawPaint wipe strokeBitmap to transparent rather than paint over it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        brushRenderer = new BorderBasic1Brush(context);
        strokePath = new Path();
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
    }

    /**
     * Widens the recorded range with one reading. Readings 0.3, 0.5 and 0.2 leave minPressure at
     * 0.2 and maxPressure at 0.5.
     */
    public void trackPressure(float value) {
        // A minimum of 0 counts as unset, so the first reading always sets it; a real reading of 0
        // is replaced by the next one.
        if (minPressure > value || minPressure == 0.0f) {
            minPressure = value;
        }

        // maxPressure starts at 0, so any positive reading raises it.
        if (maxPressure < value) {
            maxPressure = value;
        }
    }

    /**
     * strokeBitmap keeps the size passed to the constructor; a size change does not reallocate it.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order: white background, then the committed strokes, then the live path on top.
        canvas.drawColor(getResources().getColor(R.color.white));

        canvas.drawBitmap(strokeBitmap, 0.0f, 0.0f, bitmapPaint);
        if (strokePath != null && !strokePath.isEmpty()) {
            final Paint[] paints = brushRenderer.createPaints();
            // only the first paint is used
            for (int i = 0; i < 1; i++) {
                canvas.drawPath(strokePath, paints[i]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final BrushBase.DrawMode MODE = BrushBase.DrawMode.CANVAS;

        // Returns true even when idle, so the gesture is consumed without drawing.
        if (state == STATE_IDLE) {
            return true;
        }

        float x = 0.0f;
        float y = 0.0f;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                brushRenderer.handleTouch(strokePath, event, event.getX(), event.getY(),
                        MODE, false, null);

                // The DOWN pressure counts toward the range, like the recorded moves.
                trackPressure(event.getPressure());

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                final float diffX = Math.abs(x - lastX);
                final float diffY = Math.abs(y - lastY);

                // A move is recorded only when either axis has moved by at least touchSlop, so
                // small jitter adds neither path points nor pressure samples.
                if (diffX >= touchSlop || diffY >= touchSlop) {
                    brushRenderer.handleTouch(strokePath, event, x, y, MODE, false, null);

                    trackPressure(event.getPressure());

                    lastX = x;
                    lastY = y;
                }
                // Redraws on every move, even when the move was skipped.
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                // The UP is passed to the brush before the path is read, so the brush can complete
                // strokePath.
                brushRenderer.handleTouch(strokePath, event, 0.0f, 0.0f, MODE, false, null);

                if (strokePath != null && !strokePath.isEmpty()) {
                    final Paint[] paints = brushRenderer.createPaints();
                    for (int i = 0; i < 1; i++) {
                        strokeCanvas.drawPath(strokePath, paints[i]);
                    }

                    // Only the first contour is measured, without a closing segment back to the
                    // start.
                    final PathMeasure pathMeasure = new PathMeasure(strokePath, false);
                    // The length accumulates across strokes, so the step can end on several short
                    // strokes as well as one long one.
                    strokeLength += pathMeasure.getLength();

                    strokePath.reset();

                    // Example: at density 2 the step ends once the strokes total 3000 px.
                    if (strokeLength >= 1500.0f * density) {
                        // The step is read before state goes to idle, because the branch below
                        // depends on it and later touches must be ignored.
                        final int previousState = state;
                        state = STATE_IDLE;

                        strokeCanvas.drawPaint(clearPaint);

                        if (previousState == STATE_MEASURE_MAXIMUM) {
                            final PressureMeasurement measurement = (PressureMeasurement) listener;
                            // rounded up to three decimals
                            measurement.maxPressure = (float) Math.ceil(maxPressure * 1000.0f) / 1000.0f;
                            // Example: a maximum of 0.81234 is stored as ceil(812.34)/1000 =
                            // 0.813, so rounding up can only widen the range.
                            measurement.startMeasurement(2);
                        } else if (previousState == STATE_MEASURE_MINIMUM) {
                            final PressureMeasurement measurement = (PressureMeasurement) listener;
                            // rounded down to three decimals
                            final float measuredMinimum = measurement.minPressure = (float) Math.floor(minPressure * 1000.0f) / 1000.0f;
                            // Example: a minimum of 0.20789 is floored to 0.207; the result is
                            // valid only when the stored maximum is strictly greater, otherwise
                            // the error dialog is shown.
                            if (measurement.maxPressure > measuredMinimum) {
                                final NumberFormat format = new DecimalFormat("0.000");
                                new AlertDialog.Builder(measurement).setTitle(R.string.label_pressure_measurement)
                                        .setIcon(R.drawable.ic_touch_app_black_24)
                                        .setMessage(measurement.getString(R.string.msg_result_pressure_measurement,
                                                format.format(measurement.minPressure), format.format(measurement.maxPressure)))
                                        .setPositiveButton(android.R.string.ok, new ActivityActionClick(measurement, 2))
                                        .setNeutralButton(R.string.label_retry, new ResetPressureClick(measurement, 1)).create()
                                        .show();
                            } else {
                                // On the error dialog, OK uses FinishActivityClick while retry
                                // uses the same ResetPressureClick as the result dialog.
                                new AlertDialog.Builder(measurement).setTitle(R.string.label_error)
                                        .setIconAttribute(android.R.attr.alertDialogIcon)
                                        .setMessage(R.string.msg_result_pressure_ng)
                                        .setPositiveButton(android.R.string.ok, new FinishActivityClick(measurement))
                                        .setNeutralButton(R.string.label_retry, new ResetPressureClick(measurement, 1)).create()
                                        .show();
                            }
                        }
                    }

                    invalidate();
                }

                break;
        }

        return true;
    }

    /**
     * Declares no methods; its implementation is cast to PressureMeasurement when a step finishes.
     */
    public interface PressureTarget {
    }

}
