/*
 * Draws a stroke as a sequence of stamped shapes, a circle by default with an optional darker
 * lower overlay, each filled with the next colour from a cycle of itemQuantity colours.
 * drawPathBitmap drives it from touch events. ACTION_DOWN resets the touch history and cursors and
 * rebuilds the stamp for the current width. ACTION_MOVE appends a point and draws incrementally
 * only in CANVAS mode, and ACTION_UP does the final draw. draw walks discPath with pathMeasure and
 * places a stamp every (width+interval)*density pixels, keeping nextPointDistance and nextItemIdx
 * between calls so each incremental draw continues where the last stopped. Subclasses change the
 * stamp by overriding getShapePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

public class DiscreteColorfulCircleBrush extends BaseCustomBrush {

    /**
     * When true, each stamp is rotated by a random angle taken from randomRotateRange instead of
     * using the fast unrotated path.
     */
    protected boolean isRandomRotate;
    protected boolean isAddDark;
    protected boolean isRandomShape;
    /**
     * The rotation span in degrees. Below 360 it is centred on zero, so 90 gives angles from -45
     * to 44; at 360 it gives 0 to 359.
     */
    protected int randomRotateRange;
    /**
     * Each RGB channel is multiplied by this factor to colour the dark overlay, so 200 becomes 170
     * at 0.85.
     */
    protected float darkColorRate;
    /**
     * These sample values replace the user settings whenever drawMode is SAMPLE.
     */
    protected float sampleStrokeWidth;
    protected float sampleDiscDeviation;
    protected float sampleDiscLength;
    protected float sampleDashInterval;
    protected float sampleItemQuantity;
    protected float sampleShapeRate;
    int[] sampleColors;

    public DiscreteColorfulCircleBrush(Context context) {
        super(context);
        brushName = "DiscreteColorfulCircleBrush";
        isCustomPaint = true;
        isRandomRotate = false;
        isAddDark = false;
        isRandomShape = false;
        randomRotateRange = 360;
        darkColorRate = 0.85f;
        shapePath = new Path();
        darkPath = new Path();
        linePath = new Path();
        discPath = new Path();

        strokeWidth = 50;
        defaultStrokeWidth = 50;
        strokeWidthMin = 1;
        strokeWidthMax = 200;
        strokeWidthUnit = 1;
        canDashInterval = true;
        dashInterval = 30;
        defaultDashInterval = 30;
        dashIntervalMin = 0;
        dashIntervalMax = 200;
        dashIntervalUnit = 1;
        canDiscDeviation = true;
        discDeviation = 0;
        defaultDiscDeviation = 0;
        discDeviationMin = 0;
        discDeviationMax = 200;
        discDeviationUnit = 1;
        canDiscLength = true;
        discLength = 0;
        defaultDiscLength = 0;
        discLengthMin = 0;
        discLengthMax = 100;
        discLengthUnit = 1;
        canItemQuantity = true;
        itemQuantity = 7;
        defaultItemQuantity = 7;
        itemQuantityMin = 1;
        itemQuantityMax = 9;
        itemQuantityUnit = 1;
        canShapeRate = true;
        shapeRate = 0;
        defaultShapeRate = 0;
        shapeRateMin = 0;
        shapeRateMax = 100;
        lblShapeRate = context.getString(R.string.label_random_scale);
        canShadowRate = false;
        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = 0;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;
        canBlurType = true;

        // Nine entries, matching itemQuantityMax 9, so colour indices below itemQuantity stay
        // inside the array.
        defaultColors = new int[] {0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8,
                0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24};
        colors = new int[] {0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8,
                0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFFED1C24};

        sampleStrokeWidth = 16 * sampleSizeRatio;
        sampleDiscDeviation = 0;
        sampleDiscLength = 0;
        sampleDashInterval = 3 * sampleSizeRatio;
        sampleItemQuantity = 3;
        sampleShapeRate = 0;
        sampleColors = new int[] {0xFF303030, 0xFF808080, 0xFFC0C0C0};
    }

    /**
     * Both paths are centred on the origin. They are rebuilt at ACTION_DOWN, and for each stamp
     * when isRandomShape is set.
     */
    Path shapePath;
    Path darkPath;
    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint() };
    }

    /**
     * Gives a plain paint with bitmap filtering; the stamps themselves are filled with the paints
     * from getShapePaint inside draw.
     */
    protected Paint createPaint() {
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public int[] getColors() {
        // Returns only the first itemQuantity colours, with the quantity truncated to int; at 7
        // the last two stored colours are left out.
        int d[] = new int[(int) itemQuantity];
        for (int i = 0; i < (int) itemQuantity; i++) {
            d[i] = colors[i];
        }
        return d;
    }

    @Override
    public void setColors(int[] d) {
        for (int i = 0; i < (int) itemQuantity; i++) {
            colors[i] = d[i];
        }
    }

    @Override
    public boolean drawPathBitmap(Bitmap bitmap, MotionEvent ev, float offsetX, float offsetY,
            Matrix matrix, DrawMode drawMode) {
        int evAction = ev.getActionMasked();
        if (evAction == MotionEvent.ACTION_DOWN) {
            touchHistory = new ArrayList<>();
            touchHistory.add(new float[] { offsetX, offsetY, ev.getPressure() });
            // Both cursors go back to zero so the new stroke's first stamp sits at its start and
            // takes the first colour.
            resetDiscretePath();
            nextPointDistance = 0;
            nextItemIdx = 0;
            float sw = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
            // The stamp is built once per stroke, at the width in effect when the finger goes
            // down.
            getShapePath(shapePath, darkPath, sw);
        } else if (evAction == MotionEvent.ACTION_MOVE) {
            // A MOVE that has no DOWN before it is ignored.
            if (touchHistory == null || touchHistory.size() == 0) { return false; }
            touchHistory.add(new float[] { offsetX, offsetY, ev.getPressure() });
            // Outside CANVAS mode the points are only recorded; drawing waits for ACTION_UP.
            if (drawMode != DrawMode.CANVAS) { return false; }
            draw(bitmap, matrix, false, drawMode);
        } else if (evAction == MotionEvent.ACTION_UP) {
            // In CANVAS mode with a non-zero drawType, the shape the last MOVE drew is left as it
            // is.
            if (drawMode == DrawMode.CANVAS && drawType != 0) { return true; }
            draw(bitmap, matrix, true, drawMode);
        }
        return true;
    }

    /**
     * This is the distance along discPath where the next stamp goes. It survives between calls so
     * that spacing stays even across incremental draws.
     */
    private float nextPointDistance;
    /**
     * This is the index into the colour array for the next stamp.
     */
    private int nextItemIdx;
    Path linePath;
    Path discPath;
    protected void draw(Bitmap bitmap, Matrix matrix, boolean lastDraw, DrawMode drawMode) {
        // Each setting falls back to its sample or default value in SAMPLE mode, so previews do
        // not depend on user settings.
        float sw = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float dis = (drawMode == DrawMode.SAMPLE) ? sampleDashInterval : dashInterval;
        float hs = (drawMode == DrawMode.SAMPLE) ? sampleDiscDeviation : discDeviation;
        float cnt = (drawMode == DrawMode.SAMPLE) ? sampleItemQuantity : itemQuantity;
        float hc = (drawMode == DrawMode.SAMPLE) ? sampleDiscLength : discLength;
        int rate = (int) ((drawMode == DrawMode.SAMPLE) ? sampleShapeRate : shapeRate);
        float blur = (drawMode == DrawMode.SAMPLE) ? defaultBlurRadius : blurRadius;
        int btype = (drawMode == DrawMode.SAMPLE) ? defaultBlurType : blurType;
        float shadowRate = (drawMode == DrawMode.SAMPLE) ? defaultShadowRate : this.shadowRate;
        int mcolors[] = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;
        canvas.setBitmap(bitmap);
        Paint shapePaint = getShapePaint(drawMode);
        shapePaint.setColor(0xffffffff);
        // The blur is applied at scale 1 here; randomly scaled stamps recompute it later.
        setPaintBlur(shapePaint, sw, blur, btype, 1);
        Paint shadowPaint = getShapePaint(drawMode);
        // With sw 50, density 2 and shadowRate 10, the shadow blur radius is 0.5*50*2*10/100 = 5
        // pixels. Its colour is transparent, and the alpha is set for each stamp.
        if (canShadowRate && shadowRate > 0) {
            shadowPaint.setColor(0x00000000);
            shadowPaint.setMaskFilter(new BlurMaskFilter(0.5f * sw * density * shadowRate / 100.0f, BlurMaskFilter.Blur.NORMAL));
        }
        Matrix tm = new Matrix();
        Path rp = new Path();
        Path rdarkp = new Path();
        Path shadowPath = new Path();
        Random random = new Random();
        // Free drawing and previews extend linePath and discPath incrementally. Shape modes
        // instead erase the bitmap and rebuild the whole path on every call, which is why the
        // cursors are reset here.
        if (drawType == 0 || drawMode == DrawMode.SAMPLE || drawMode == DrawMode.PREVIEW) {
            getFreeDrawPath(linePath, lastDraw);
            getDiscretePath(discPath, linePath, hs, hc, lastDraw);
        } else {
            canvas.drawPaint(erasePaint);
            resetDiscretePath();
            nextPointDistance = 0;
            nextItemIdx = 0;
            getShapeDrawPath(linePath);
            getDiscretePath(discPath, linePath, hs, hc, lastDraw);
        }
        pathMeasure.setPath(discPath, false);
        float pathLen = pathMeasure.getLength();
        // For example, sw 50, dis 30 and density 2 put stamp centres 160 pixels apart.
        float space = (sw + dis) * density;
        float[] pos = { 0, 0 };
        float[] tan = { 0, 0 };
        int nextColor;
        // Stamps are placed only up to the current length; any leftover distance carries over to
        // the next call as more path arrives.
        while (nextPointDistance < pathLen) {
            // If the position lookup fails, no stamp is drawn and the colour index is not
            // advanced, but the distance still moves on.
            if (pathMeasure.getPosTan(nextPointDistance, pos, tan)) {
                canvas.save();
                // Path coordinates are mapped through the view matrix first, and then the origin
                // is moved to the stamp position. save and restore keep each stamp's transform
                // separate.
                canvas.setMatrix(matrix);
                canvas.translate(pos[0], pos[1]);
                nextColor = mcolors[nextItemIdx];
                // When rotation is off and shapeRate is not positive, the shared shapePath is
                // drawn unchanged with no per-stamp copies.
                if (!isRandomRotate && !(shapeRate > 0)) {
                    if (canShadowRate && shadowRate > 0) {
                        shadowPath.reset();
                        shadowPath.addPath(shapePath);
                        if (isAddDark) {
                            shadowPath.addPath(darkPath);
                        }
                        // The shadow takes half the colour's alpha, so an opaque colour gives 127.
                        shadowPaint.setAlpha(Color.alpha(nextColor) / 2);
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                    shapePaint.setColor(nextColor);
                    canvas.drawPath(shapePath, shapePaint);
                    if (isAddDark) {
                        shapePaint.setColor(getDarkColor(nextColor));
                        canvas.drawPath(darkPath, shapePaint);
                    }
                } else {
                    int r = 0;
                    int d = rate;
                    float ar = 1;
                    if (isRandomRotate) {
                        r = random.nextInt(randomRotateRange) - (randomRotateRange < 360 ? (randomRotateRange/2) : 0);
                    }
                    if (d > 0) {
                        // The scale is between (100-d)/100 and 0.99; for d 30 that is 0.70 to
                        // 0.99. The max with 1 keeps it at least 0.01 when d is 100.
                        ar = Math.max(1, random.nextInt(d) + (100 - d)) / 100f;
                    }
                    // The rotation happens before the scale, both about the stamp centre at the
                    // origin.
                    tm.setRotate(r);
                    tm.postScale(ar, ar);
                    if (isRandomShape) {
                        getShapePath(shapePath, darkPath, sw);
                    }
                    shapePath.transform(tm, rp); //shapePathを動かさないようコピー
                    if (isAddDark) {
                        darkPath.transform(tm, rdarkp);
                    }
                    if (canShadowRate && shadowRate > 0) {
                        shadowPath.reset();
                        shadowPath.addPath(rp);
                        if (isAddDark) {
                            shadowPath.addPath(rdarkp);
                        }
                        shadowPaint.setAlpha(Color.alpha(nextColor) / 2);
                        // The shadow blur shrinks with the stamp's scale ar.
                        shadowPaint.setMaskFilter(new BlurMaskFilter(0.5f * sw * ar * density * shadowRate / 100.0f, BlurMaskFilter.Blur.NORMAL));
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                    shapePaint.setColor(nextColor);
                    // The fill blur is scaled by ar too. When blur is 0 the paint keeps whatever
                    // mask filter it already has.
                    setPaintBlur(shapePaint, sw, blur, btype, ar);
                    canvas.drawPath(rp, shapePaint);
                    if (isAddDark) {
                        shapePaint.setColor(getDarkColor(nextColor));
                        canvas.drawPath(rdarkp, shapePaint);
                    }
                }
                canvas.restore();
                nextItemIdx++;
                // The colour index wraps at cnt, so with 7 items the colours run 0 to 6 and
                // repeat. cnt must not exceed the length of the colour array in use.
                if (nextItemIdx >= cnt) { nextItemIdx = 0; }
            }
            // The distance advances whether or not a stamp was drawn, keeping a fixed pitch.
            nextPointDistance += space;
        }
    }

    /**
     * Keeps alpha and truncates each scaled channel. 0xFFED1C24 at 0.85 becomes red 201, green 23
     * and blue 30.
     */
    private int getDarkColor(int color) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * darkColorRate),
                (int) (Color.green(color) * darkColorRate), (int) (Color.blue(color) * darkColorRate));
    }

    /**
     * Each call returns a new copy of basePaint, so colour and mask changes made during drawing
     * stay out of basePaint.
     */
    protected Paint getShapePaint(DrawMode drawMode) {
        return new Paint(basePaint);
    }

    /**
     * The radius is half the blur times ar times density. A blurRadius of 0 leaves the paint
     * unchanged.
     */
    protected void setPaintBlur(Paint paint, float sw, float blurRadius, int blurType, float ar) {
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(0.5f * blurRadius * ar * density, getPaintBlurType(blurType)));
        }
    }

    /**
     * The circle's radius is half the width in pixels. darkPath runs from the left edge down
     * around the bottom to the right edge, then back through points at half the radius, giving a
     * lower band inside the circle.
     */
    protected void getShapePath(Path shapePath, Path darkPath, float sw) {
        shapePath.reset();
        sw *= density;
        float radius = 0.5f * sw;
        shapePath.addCircle(0, 0, radius, Path.Direction.CW);

        darkPath.reset();
        darkPath.moveTo(0 - radius, 0);
        darkPath.quadTo(0 - radius, 1.0f * radius, 0, 1.0f * radius);
        darkPath.quadTo(1.0f * radius, 1.0f * radius, 1.0f * radius, 0);
        darkPath.quadTo(0.5f * radius, 0.5f * radius, 0, 0.5f * radius);
        darkPath.quadTo(-0.50f * radius, 0.5f * radius, 0 - radius, 0);
    }

    @Override
    protected float[][] getSampleTouch(int w, int h) {
        return new float[][] {
                new float[] { 0.3f * w, 0.3f * h, 0.5f },
                new float[] { 0.5f * w, 0.5f * h, 0.5f },
                new float[] { 0.7f * w, 0.7f * h, 0.5f },
        };
    }

}
