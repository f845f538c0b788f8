/*
 * Draws a stroke as overlapping circles whose colour cycles through the palette. It blends from
 * each colour to the next over every dashInterval of distance, then wraps back to the first.
 * nextDistance keeps how far along linePath stamps have been placed, so each call adds stamps only
 * for the new length onto the existing bitmap. ACTION_DOWN resets it and rebuilds the circle, and
 * sample mode substitutes a fixed width, interval, count and gray palette.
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

public class Rainbow3Brush extends BaseCustomBrush {
    Path shapePath;
    Path linePath;

    /**
     * Fixed values used instead of the user settings when drawing in SAMPLE mode.
     */
    float sampleDashInterval;
    float sampleItemQuantity;
    int[] sampleColors;

    /**
     * Distance along linePath where the next stamp goes; it persists between calls and is zeroed
     * only on ACTION_DOWN.
     */
    float nextDistance;

    public Rainbow3Brush(Context context) {
        super(context);
        brushName = "Rainbow3Brush";

        isCustomPaint = true;
        shapePath = new Path();
        linePath = new Path();

        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;

        canDashInterval = true;
        dashInterval = 20;
        defaultDashInterval = dashInterval;
        dashIntervalMin = 5;
        dashIntervalMax = 100;
        dashIntervalUnit = 1;

        canItemQuantity = true;
        itemQuantity = 7;
        defaultItemQuantity = itemQuantity;
        itemQuantityMin = 2;
        itemQuantityMax = 9;
        itemQuantityUnit = 1;

        basePaint.setAntiAlias(false);
        canBlurRadius = false;
        canBlurType = false;
        canCommonTransparency = true;

        defaultColors = new int[] {
                0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C,
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24
        };
        colors = new int[] {
                0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C,
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24
        };
        sampleStrokeWidth = 15.0f;
        sampleDashInterval = 7;
        sampleItemQuantity = 7;
        sampleColors = new int[] {
                0xFF707070, 0xFFB0B0B0, 0xFF505050, 0xFFF0F0F0, 0xFF909090, 0xFFD0D0D0, 0xFF303030
        };
    }

    @Override
    public Paint[] getPaints() {
        Paint[] paints = new Paint[] {
                createPaint()
        };
        return paints;
    }

    protected Paint createPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        return paint;
    }

    @Override
    public int[] getColors() {
        // Only the first itemQuantity entries of the nine-slot palette are returned, and later
        // entries stay stored.
        int[] outColors = new int[(int) itemQuantity];
        for (int i = 0; i < (int) itemQuantity; i++) {
            outColors[i] = colors[i];
        }
        return outColors;
    }

    @Override
    public void setColors(int[] inColors) {
        // inColors needs at least itemQuantity entries, and slots past the count keep their
        // values.
        for (int i = 0; i < (int) itemQuantity; i++) {
            colors[i] = inColors[i];
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap outBitmap, MotionEvent event, float touchRadius,
                                  float motionRadius, Matrix mat, DrawMode drawMode) {
        getPath(linePath, event, touchRadius, motionRadius, drawMode);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float strokeSize = ((drawMode == DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth) * density;
            getShapePath(shapePath, strokeSize);
            // Restarting at zero matters because draw does not clear the bitmap and continues from
            // the stored distance.
            nextDistance = 0;
        }
        draw(outBitmap, mat, drawMode);
        return true;
    }

    protected void draw(Bitmap outBitmap, Matrix cmat, DrawMode drawMode) {
        float strokeSize = ((drawMode == DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth) * density;
        // dashStep is the length of one colour band, while jumpPoint below is the spacing between
        // stamps, 5% of the stroke width.
        float dashStep = ((drawMode == DrawMode.SAMPLE)?sampleDashInterval:dashInterval) * density;
        int[] pColors = (drawMode == DrawMode.SAMPLE)?sampleColors:colors;
        float iQuantity = (drawMode == DrawMode.SAMPLE)?sampleItemQuantity:itemQuantity;
        canvas.setBitmap(outBitmap);

        Paint newPaint = new Paint(basePaint);
        newPaint.setColor(0xFFFFFFFF);

        pathMeasure.setPath(linePath, false);
        float length = pathMeasure.getLength();
        float jumpPoint = strokeSize * 0.05f;

        float[] pos = { 0.0f, 0.0f };
        float[] tan = { 0.0f, 0.0f };
        // After the loop, nextDistance is at or past length, so the next motion event resumes
        // where this one stopped; a failed getPosTan still advances it.
        while (nextDistance < length) {
            if (pathMeasure.getPosTan(nextDistance, pos, tan)) {
                // Band number and position within it: with dashStep 20, nextDistance 130 and 7
                // colours, n is 6 and r is 0.5. The next colour wraps to index 0, so the stamp is
                // halfway from colors[6] to colors[0].
                int n = (int)(nextDistance / dashStep);
                float d = nextDistance - (float)n * dashStep;
                float r = d / dashStep;
                n = n % (int)iQuantity;
                int pc0 = pColors[n];
                n = (n < iQuantity - 1)?(n + 1):0;
                int pc1 = pColors[n];

                drawShape(pc0, pc1, r, cmat, canvas, pos, shapePath, newPaint, erasePaint);
            }
            nextDistance += jumpPoint;
        }
    }

    protected void drawShape(int pc0, int pc1, float ratio, Matrix cmat, Canvas canvas, float[] pos,
                             Path shapePath, Paint newPaint, Paint erasePaint) {
        canvas.save();
        canvas.setMatrix(cmat);
        canvas.translate(pos[0], pos[1]);
        canvas.drawPath(shapePath, erasePaint);
        // Channels are interpolated linearly from pc0 toward pc1 by ratio, the fraction of the way
        // through the current band.
        int colorA = Color.alpha(pc1) - Color.alpha(pc0);
        int colorR = Color.red(pc1) - Color.red(pc0);
        int colorG = Color.green(pc1) - Color.green(pc0);
        int colorB = Color.blue(pc1) - Color.blue(pc0);
        int newColor = Color.argb(Color.alpha(pc0) + (int) ((float) colorA * ratio),
                Color.red(pc0) + (int) ((float) colorR * ratio),
                Color.green(pc0) + (int) ((float) colorG * ratio),
                Color.blue(pc0) + (int) ((float) colorB * ratio));
        newPaint.setColor(newColor);
        canvas.drawPath(shapePath, newPaint);
        canvas.restore();
    }

    protected void getShapePath(Path shapePath, float size) {
        shapePath.reset();
        // The circle sits around the origin with a diameter equal to the density-scaled size;
        // drawShape translates it to each stamp position.
        float center = size * 0.5f;
        shapePath.addCircle(0, 0, center, Path.Direction.CW);
        shapePath.close();
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Preview points at a quarter, half and three quarters along the diagonal, each with its
        // third value set to 0.5.
        float[][] sampleTouch = new float[3][];
        sampleTouch[0] = new float[] { (float)width * 0.25f,  (float)height * 0.25f, 0.5f };
        sampleTouch[1] = new float[] { (float)width * 0.5f,  (float)height * 0.5f, 0.5f };
        sampleTouch[2] = new float[] { (float)width * 0.75f,  (float)height * 0.75f, 0.5f };
        return sampleTouch;
    }
}
