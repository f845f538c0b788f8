/*
 * Paints a stroke by stamping a small shape at fixed distances along the touch path. Each stamp's
 * colour is blended between consecutive entries of a repeating colour list. handleEvent passes
 * every event with pathA to handleTouch; ACTION_DOWN builds the stamp in pathB, and later events
 * walk pathA with sharedMeasure from stampProgress to its end. stampProgress and lastAngle persist
 * between events, so stamping resumes where it stopped unless the bitmap is cleared. The integer
 * part of strokeWidthCurrent is the colour count used by setColors, getColors and the stamp loop.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

public final class GradientIntervalBrush extends StampBrush {

    /**
     * pathA holds the stroke passed to handleTouch; pathB is the stamp shape, rebuilt on each
     * ACTION_DOWN.
     */
    public Path pathA = new Path();
    public Path pathB = new Path();
    public float sampleSize;
    /**
     * Tone list for SAMPLE mode; its seven entries match strokeWidthSample.
     */
    public int[] sampleColors;

    public GradientIntervalBrush(Context context) {
        super(context);

        brushName = "GradientIntervalBrush";
        smoothEnabled = true;
        flagR = true;

        // draw size
        sizeCurrent = 30f;
        sizeBase    = 30f;
        sizeMin     = 1f;
        sizeMax     = 100f;
        sizeStep    = 1f;

        // color interval
        angleEnabled = true;
        angleCurrent = 20f;
        angleBase    = 20f;
        angleMin     = 5f;
        angleMax     = 100f;
        angleStep    = 1f;

        // the stroke width slider sets the number of colors
        strokeWidthEnabled = true;
        // colors holds nine entries, so this count must stay between 1 and 9; a count of 0 makes
        // the tone modulo in handleEvent divide by zero.
        strokeWidthCurrent = 7f;
        strokeWidthBase = 7f;

        fillPaint.setAntiAlias(false);
        glowEnabled = false;

        flagM = false;
        flagP = true;

        labelText = context.getResources().getString(R.string.label_draw_type);
        labelNames = context.getResources().getStringArray(R.array.gradient_draw_style_array);
        // shapeIndex picks the stamp: 0 is the rounded bar that turns with the stroke, 1 a
        // vertical bar and 2 a horizontal bar, and the bars are drawn unrotated.
        shapeIndex = 0;
        shapeIndexBase = 0;
        flagO = true;

        colorsDefault = new int[] {
                0xffed1c24,
                0xffff7f27,
                0xfffff200,
                0xff22b14c,
                0xff00a2e8,
                0xff3f48cc,
                0xffa349a4,
                0xffff7fbf,
                0xff880015
        };
        colors = new int[] {
                0xffed1c24,
                0xffff7f27,
                0xfffff200,
                0xff22b14c,
                0xff00a2e8,
                0xff3f48cc,
                0xffa349a4,
                0xffff7fbf,
                0xff880015
        };

        sizeSample = 16f;
        sampleSize    = 7f;
        strokeWidthSample = 7f;
        sampleColors = new int[]{ 0xff505050, 0xffb0b0b0, 0xff707070, 0xffd0d0d0, 0xff909090, 0xfff0f0f0, 0xffa0a0a0 };
    }

    @Override
    public final void setColors(int[] _colors) {
        // Copies only the first (int)strokeWidthCurrent colours, so _colors needs at least that
        // many; later entries of colors keep their old values.
        for (int i = 0; i < (int) strokeWidthCurrent; i++) {
            colors[i] = _colors[i];
        }
    }

    @Override
    public final Paint[] createPaints() {
        // Only clearPaint is returned; the stamps are drawn with a new tempPaint built on each
        // event.
        return new Paint[]{ clearPaint };
    }

    // Incremental gradient stamp rendering
    public float stampProgress;
    /**
     * Degrees of the last drawn stamp, or −1 before the first; shortest-arc normalisation can push
     * it above 359.
     */
    public int lastAngle;

    @Override
    public final boolean handleEvent(Bitmap srcBitmap, MotionEvent event, float positionX, float positionY, Matrix matrix, DrawMode mode, boolean isOverlap, Path drawPath) {
        final float toneArrayLength = (mode == DrawMode.SAMPLE) ? strokeWidthSample : strokeWidthCurrent;
        final int[] currentToneArray = (mode == DrawMode.SAMPLE) ? sampleColors : colors;

        handleTouch(pathA, event, positionX, positionY, mode, isOverlap, drawPath);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Path src = pathB;
            // Stamp size in whole pixels; for example, sizeCurrent 30 with BrushBase.density 2
            // gives 60.
            int typeSize = (mode == DrawMode.SAMPLE) ? (int)(sizeSample * BrushBase.density) : (int)(sizeCurrent * BrushBase.density);
            int shape = (mode == DrawMode.SAMPLE) ? 0 : shapeIndex;
            if (shape != 0 && mode != DrawMode.SAMPLE) {
                if (shape == 1) {
                    src.reset();
                    // A vertical bar 3 × BrushBase.density wide and typeSize tall, centred on the
                    // origin.
                    src.addRect(-BrushBase.density * 1.5f, -0.5f * (float)typeSize, BrushBase.density * 1.5f, (float)typeSize * 0.5f, Path.Direction.CW);
                } else if (shape == 2) {
                    src.reset();
                    // A horizontal bar typeSize wide and 3 × BrushBase.density tall.
                    src.addRect(-0.5f * (float)typeSize, -BrushBase.density * 1.5f, (float)typeSize * 0.5f, BrushBase.density * 1.5f, Path.Direction.CW);
                }
            } else {
                BrushFactory.buildBrushShape(src, typeSize);
            }
            stampProgress = 0f;
            lastAngle = -1;
            // ACTION_DOWN stamps nothing; the first stamps come with the next event.
            return true;
        }

        // Example: angleCurrent 20 with BrushBase.density 2 gives an interval of 40 px per gradient.
        final float cycleSize = (mode == DrawMode.SAMPLE) ? sampleSize : angleCurrent;
        final float interval = cycleSize * BrushBase.density;  // length of one color-to-color gradient

        stampCanvas.setBitmap(srcBitmap);
        // A copy of fillPaint in SRC mode, so each stamp replaces the pixels under it instead of
        // blending over earlier stamps.
        Paint tempPaint = new Paint(fillPaint);
        tempPaint.setColor(0xffffffff);
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // unless paintMode is 1, clear the bitmap and redraw the whole stroke
        if (drawModeSample != 1 && mode != DrawMode.SAMPLE && mode != DrawMode.PREVIEW) {
            srcBitmap.eraseColor(Color.TRANSPARENT);
            stampProgress = 0f;
            lastAngle = -1;
        }

        sharedMeasure.setPath(pathA, false);
        final float totalPathLength = sharedMeasure.getLength();
        // Stamp spacing is one BrushBase.density for the turning stamp and two for the bars, which
        // is 2 px or 4 px at density 2.
        float step = (mode == DrawMode.SAMPLE || shapeIndex == 0) ? BrushBase.density : (BrushBase.density * 2f);
        float[] pos = {0f, 0f}, tan = {0f, 0f}, nextPos = {0f, 0f};

        while (stampProgress < totalPathLength) {
            if (sharedMeasure.getPosTan(stampProgress, pos, tan)) {
                // Example: interval 40, seven colours and progress 250 give tone 6, so toneIdx1 is
                // 6, toneIdx2 wraps to 0, and factor is (250 − 240) / 40 = 0.25.
                int tone = (int)(stampProgress / interval);
                int toneIdx1 = tone % (int)toneArrayLength;
                int toneIdx2 = (toneIdx1 < (toneArrayLength - 1f)) ? (toneIdx1 + 1) : 0;
                float factor = ((stampProgress - (tone * interval)) / interval);
                int colorStart = currentToneArray[toneIdx1];
                int colorEnd = currentToneArray[toneIdx2];

                stampCanvas.save();
                stampCanvas.setMatrix(matrix);
                stampCanvas.translate(pos[0], pos[1]);
                if (mode == DrawMode.SAMPLE || shapeIndex == 0) {
                    int angle = lastAngle;
                    float nextDist = stampProgress + step;
                    if (nextDist < totalPathLength) {
                        sharedMeasure.getPosTan(nextDist, nextPos, tan);
                        // Direction to the point one step ahead, folded from atan2's −180..180
                        // range into 0..359; near the end, with no such point, the previous angle
                        // is reused.
                        angle = ((int)Math.toDegrees(Math.atan2(nextPos[1] - pos[1], nextPos[0] - pos[0])) + 360) % 360;
                    }

                    int desiredAngle;
                    if (lastAngle > -1) {
                        // normalize for shortest-arc interpolation
                        if (lastAngle > 270 && angle < 90) {
                            desiredAngle = angle + 360;
                        } else {
                            if (angle > 270 && lastAngle < 90) lastAngle += 360;
                            desiredAngle = angle;
                        }
                        // turn one degree at a time from the previous angle
                        if (desiredAngle - lastAngle >= 2 && desiredAngle - lastAngle <= 180) {
                            angle = lastAngle + 1;
                        } else if (lastAngle - desiredAngle >= 2 && lastAngle - desiredAngle <= 180) {
                            angle = lastAngle - 1;
                        }
                    } else {
                        desiredAngle = angle;
                    }

                    int prevDrawAngle = 0;
                    int animAngle = angle;
                    // Canvas.rotate is relative, so each pass rotates only by the change since the
                    // last drawn angle; the first pass rotates from 0 to angle. Stamps land at
                    // every whole degree from angle to desiredAngle, which fills the turn.
                    // Example: lastAngle 10 and a new direction of 30 draw at 11, 12 … 30, twenty
                    // positions.
                    while (true) {
                        stampCanvas.rotate(animAngle - prevDrawAngle);
                        drawBlendedPath(colorStart, colorEnd, factor, stampCanvas, pathB, tempPaint);
                        stampCanvas.drawPath(pathB, tempPaint);
                        if (animAngle >= desiredAngle) {
                            if (animAngle <= desiredAngle) break;
                            int nextAnimAngle = animAngle - 1;
                            prevDrawAngle = animAngle;
                            animAngle = nextAnimAngle;
                        } else {
                            int nextAnimAngle = animAngle + 1;
                            prevDrawAngle = animAngle;
                            animAngle = nextAnimAngle;
                        }
                    }
                    lastAngle = desiredAngle;  // save last angle for next frame (until new stroke)
                } else {
                    drawBlendedPath(colorStart, colorEnd, factor, stampCanvas, pathB, tempPaint);
                }
                stampCanvas.restore();
            }
            // Advances even where getPosTan fails, so that position is skipped.
            stampProgress += step;
        }
        return true;
    }

    /**
     * Blends each channel (alpha, red, green and blue) linearly, scaling the difference by factor
     * and truncating toward zero, then draws the path. Example: red 237 to 255 at factor 0.5 gives
     * 237 + 9 = 246. handleEvent passes a factor from 0 up to but below 1, so every channel stays
     * between its two endpoint values.
     */
    public final void drawBlendedPath(int startColor, int blendColor, float factor, Canvas canvas, Path drawPath, Paint paint) {
        final int ca = Color.alpha(blendColor) - Color.alpha(startColor);
        final int cr = Color.red(blendColor) - Color.red(startColor);
        final int cg = Color.green(blendColor) - Color.green(startColor);
        final int cb = Color.blue(blendColor) - Color.blue(startColor);
        paint.setColor(Color.argb(
                Color.alpha(startColor) + (int)(ca * factor),
                Color.red(startColor) + (int)(cr * factor),
                Color.green(startColor) + (int)(cg * factor),
                Color.blue(startColor) + (int)(cb * factor)));
        canvas.drawPath(drawPath, paint);
    }

    @Override
    public final int[] getColors() {
        // Returns a new array of the first (int)strokeWidthCurrent colours, so edits by the caller
        // leave colors unchanged.
        int[] ret = new int[(int)strokeWidthCurrent];
        for (int i = 0; i < (int)strokeWidthCurrent; i++) {
            ret[i] = colors[i];
        }
        return ret;
    }
}
