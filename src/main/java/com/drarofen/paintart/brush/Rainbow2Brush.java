/*
 * Draws a stroke as a row of overlapping circles whose colour blends through the palette from the
 * start to the end of the whole stroke. On each motion event, drawPathBitmap extends linePath and
 * rebuilds the circle only on ACTION_DOWN. draw then fills the bitmap with erasePaint and restamps
 * the full line, so the gradient spreads over the current length and shifts as the stroke grows.
 * Sample mode swaps in a fixed width, colour count and gray palette.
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

public class Rainbow2Brush extends BaseCustomBrush {
    Path shapePath;
    Path linePath;

    /**
     * Fixed values used in place of itemQuantity and colors when drawing in SAMPLE mode.
     */
    float sampleItemQuantity;
    int[] sampleColors;

    public Rainbow2Brush(Context context) {
        super(context);
        brushName = "Rainbow2Brush";

        isCustomPaint = true;
        shapePath = new Path();
        linePath = new Path();

        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 100;
        strokeWidthUnit = 1;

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

        // Nine entries match itemQuantityMax, so any colour count within its limits indexes inside
        // the array.
        defaultColors = new int[] {
                0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C,
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24
        };
        colors = new int[] {
                0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C,
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24
        };
        sampleStrokeWidth = 15.0f;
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
        // Only the first itemQuantity palette entries are returned; the rest stay stored in case
        // the count is raised.
        int[] outColors = new int[(int) itemQuantity];
        for (int i = 0; i < (int) itemQuantity; i++) {
            outColors[i] = colors[i];
        }
        return outColors;
    }

    @Override
    public void setColors(int[] inColors) {
        // inColors must hold at least itemQuantity entries, and palette slots beyond the count are
        // left unchanged.
        for (int i = 0; i < (int) itemQuantity; i++) {
            colors[i] = inColors[i];
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap outBitmap, MotionEvent event, float touchRadius,
                                  float motionRadius, Matrix mat, DrawMode drawMode) {
        getPath(linePath, event, touchRadius, motionRadius, drawMode);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The circle is built only when a stroke starts, so a width change takes effect from
            // the next stroke.
            float strokeSize = ((drawMode == DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth) * density;
            getShapePath(shapePath, strokeSize);
        }
        draw(outBitmap, mat, drawMode);
        return true;
    }

    protected void draw(Bitmap outBitmap, Matrix cmat, DrawMode drawMode) {
        float strokeSize = ((drawMode == DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth) * density;
        int[] pColors = (drawMode == DrawMode.SAMPLE)?sampleColors:colors;
        float iQuantity = (drawMode == DrawMode.SAMPLE)?sampleItemQuantity:itemQuantity;
        canvas.setBitmap(outBitmap);
        // The whole line is redrawn on every call, because each stamp's colour depends on the
        // current total length.
        canvas.drawPaint(erasePaint);

        Paint newPaint = new Paint(basePaint);
        newPaint.setColor(0xFFFFFFFF);

        pathMeasure.setPath(linePath, false);
        float length = pathMeasure.getLength();
        // Stamps are 5% of the stroke width apart, 1.5 pixels for width 30 at density 1. Starting
        // one step before zero puts the first stamp at 0, and the clamp puts the last stamp
        // exactly at the end.
        float dashStep = strokeSize * 0.05f;
        float nextPoint = 0.0f - dashStep;

        float[] pos = { 0.0f, 0.0f };
        float[] tan = { 0.0f, 0.0f };
        while (nextPoint < length) {
            nextPoint += dashStep;
            if (nextPoint >= length) {
                nextPoint = length;
            }
            if (pathMeasure.getPosTan(nextPoint, pos, tan)) {

                drawShape(pColors, iQuantity, nextPoint, length, cmat, canvas, pos, shapePath, newPaint, erasePaint);
            }
        }
    }

    protected void drawShape(int[] pColors, float iQuantity, float point, float length,
                             Matrix cmat, Canvas canvas, float[] pos, Path shapePath, Paint newPaint, Paint erasePaint) {
        canvas.save();
        canvas.setMatrix(cmat);
        canvas.translate(pos[0], pos[1]);
        canvas.drawPath(shapePath, erasePaint);
        // The length is split into iQuantity equal bands: for length 700 and 7 colours each band
        // is 100 long, so point 250 gives index 2, next index 3 and ratio 0.5, a colour midway
        // between the two.
        float colorStep = length / (float)iQuantity;
        int colorIndex = (int)(point / colorStep);
        final int maxIndex = (int)iQuantity - 1;
        // In the last band both indices clamp to the final colour, so that band is solid; the
        // clamp also covers point == length.
        if (colorIndex >= maxIndex) {
            colorIndex = maxIndex;
        }
        int colorIndexNext = colorIndex + 1;
        if (colorIndexNext >= maxIndex) {
            colorIndexNext = maxIndex;
        }
        float colorRatio = (point - (float)colorIndex * colorStep) / colorStep;
        if (colorRatio >= 1.0f) {
            colorRatio = 1.0f;
        }
        // Each channel is interpolated linearly from the current colour toward the next one by
        // colorRatio.
        int colorA = Color.alpha(pColors[colorIndexNext]) - Color.alpha(pColors[colorIndex]);
        int colorR = Color.red(pColors[colorIndexNext]) - Color.red(pColors[colorIndex]);
        int colorG = Color.green(pColors[colorIndexNext]) - Color.green(pColors[colorIndex]);
        int colorB = Color.blue(pColors[colorIndexNext]) - Color.blue(pColors[colorIndex]);
        int newColor = Color.argb(Color.alpha(pColors[colorIndex]) + (int) ((float) colorA * colorRatio),
                Color.red(pColors[colorIndex]) + (int) ((float) colorR * colorRatio),
                Color.green(pColors[colorIndex]) + (int) ((float) colorG * colorRatio),
                Color.blue(pColors[colorIndex]) + (int) ((float) colorB * colorRatio));
        newPaint.setColor(newColor);
        canvas.drawPath(shapePath, newPaint);
        canvas.restore();
    }

    protected void getShapePath(Path shapePath, float size) {
        shapePath.reset();
        // The circle is centred at the origin, and its diameter is the already density-scaled
        // size; drawShape translates it onto the line.
        float center = size * 0.5f;
        shapePath.addCircle(0, 0, center, Path.Direction.CW);
        shapePath.close();
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Three preview points on the diagonal at a quarter, half and three quarters of the view,
        // each with its third value set to 0.5.
        float[][] sampleTouch = new float[3][];
        sampleTouch[0] = new float[] { (float)width * 0.25f,  (float)height * 0.25f, 0.5f };
        sampleTouch[1] = new float[] { (float)width * 0.5f,  (float)height * 0.5f, 0.5f };
        sampleTouch[2] = new float[] { (float)width * 0.75f,  (float)height * 0.75f, 0.5f };
        return sampleTouch;
    }
}
