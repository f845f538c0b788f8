/*
 * Abstract base for paint brushes that keeps each brush's adjustable settings and turns touch
 * input into an Android Path. Each numeric setting has a current, default, sample, min, max and
 * step value; its Condition getter returns {min, max, step, current} when the matching can flag is
 * set and null otherwise. getPath records touch points into the static touchHistory and rebuilds
 * the stroke either as a smoothed freehand curve, extended step by step, or as a shape spanning
 * the first and last points. The discrete-path helpers resample a path into a randomly jittered
 * polyline. The path buffers, measurer and density are static, so all brush instances share one
 * stroke in progress, and each constructor replaces them.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.Random;

abstract public class BaseBrush {
    public enum DrawMode {
        CANVAS,
        SAMPLE,
        PREVIEW
    }

    /**
     * Display density, overwritten by every constructor; the instance getDiscretePath multiplies
     * interval and jitter by it to turn density-independent values into pixels.
     */
    protected static float density;
    /**
     * Each numeric setting uses six fields: the live value, a default restored by reset, a sample
     * value, and the min, max and step reported by its Condition getter.
     */
    protected float strokeWidth = 1f;
    protected float defaultStrokeWidth = 1f;
    protected float sampleStrokeWidth = 1f;
    protected float strokeWidthMin  = 1f;
    protected float strokeWidthMax  = 100f;
    protected float strokeWidthUnit  = 1f;
    protected float interval = 0f;
    protected float defaultInterval = 0f;
    protected float sampleInterval = 0f;
    protected float intervalMin  = 0f;
    protected float intervalMax  = 100f;
    protected float intervalUnit  = 1f;
    protected float discrete = 0f;
    protected float defaultDiscrete = 0f;
    protected float sampleDiscrete = 0f;
    protected float discreteMin  = 0f;
    protected float discreteMax  = 100f;
    protected float discreteUnit  = 1f;
    protected float angle = 0f;
    protected float defaultAngle = 0f;
    protected float sampleAngle = 0f;
    protected float angleMin = 0f;
    protected float angleMax = 360f;
    protected float angleUnit  = 1f;
    protected float flexRate = 0f;
    protected float defaultFlexRate = 0f;
    protected float sampleFlexRate = 0f;
    protected float flexRateMin = 0f;
    protected float flexRateMax = 100f;
    protected float flexRateUnit  = 1f;
    protected float shapeRate = 0f;
    protected float defaultShapeRate = 0f;
    protected float sampleShapeRate = 0f;
    protected float shapeRateMin = 0f;
    protected float shapeRateMax = 100f;
    protected float shapeRateUnit  = 1f;
    protected float transRate = 0f;
    protected float defaultTransRate = 0f;
    protected float sampleTransRate = 0f;
    protected float transRateMin = 0f;
    protected float transRateMax = 100f;
    protected float transRateUnit  = 1f;
    protected float shadowRate = 0f;
    protected float defaultShadowRate = 0f;
    protected float sampleShadowRate = 0f;
    protected float shadowRateMin = 0f;
    protected float shadowRateMax = 100f;
    protected float shadowRateUnit  = 1f;
    protected float blurRadius = 0f;
    protected float defaultBlurRadius = 0f;
    protected float sampleBlurRadius = 0f;
    protected float blurRadiusMin = 0f;
    protected float blurRadiusMax = 100f;
    protected float blurRadiusUnit  = 1f;
    protected float colorQuantity = 2f;
    protected float defaultColorQuantity = 2f;
    protected float sampleColorQuantity = 2f;
    protected float colorQuantityMin  = 1f;
    protected float colorQuantityMax  = 9f;
    protected float colorQuantityUnit  = 1f;
    /**
     * Index handed to getPaintBlurType: 0 NORMAL, 1 SOLID, 2 INNER, 3 OUTER.
     */
    protected int blurType = 0;
    protected int defaultBlurType = 0;
    /**
     * Index handed to getPaintCapType; the default 1 maps to Paint.Cap.ROUND.
     */
    protected int capType = 1;
    protected int defaultCapType = 1;
    /**
     * Stored as an int flag where 1 means every color shares one alpha; isCommonTransparency
     * compares against 1.
     */
    protected int commonTransparency = 1;
    protected int defaultCommonTransparency = 1;
    protected Defines.PaintDrawType paintDrawType = Defines.PaintDrawType.FREE;
    protected int optionStyle = 0;
    protected int defaultOptionStyle = 0;
    protected String[] optionStyleArray;
    protected String lblOptionStyle;
    /**
     * These flags decide whether each Condition getter returns its range array or null.
     */
    protected boolean canStrokeWidth = true;
    protected boolean canInterval = false;
    protected boolean canDiscrete = false;
    protected boolean canAngle = false;
    protected boolean canFlexRate = false;
    protected boolean canShapeRate = false;
    protected boolean canTransRate = false;
    protected boolean canShadowRate = false;
    protected boolean canBlurRadius = false;
    protected boolean canColorQuantity = false;  // ブラシ内の色数
    protected boolean canBlurType = false;
    protected boolean canCapType = false;
    protected boolean canCommonTransparency = false;
    protected boolean canDrawType = true;
    protected boolean canOptionStyle = false;
    /**
     * setColors stores the caller's array directly, while reset installs a clone of defaultColors
     * so later setColor calls never change the defaults.
     */
    protected int[] colors = { Color.BLACK };
    protected int[] sampleColors = { Color.BLACK };
    protected int[] defaultColors = { Color.BLACK };
    protected boolean isDiscretePath = false;
    protected boolean isCustomDraw = false;
    protected boolean isCustomPaint = false;
    protected boolean isTouchPressure = false;
    protected boolean isIndirectPaint = false;
    protected boolean isMultiColor = false;  // 1つのブラシで複数の色を指定する
    protected String brushName = null;
    protected static PathMeasure basePathMeasure;
    /**
     * One entry per touch sample, laid out as {x, y, pressure}; ACTION_DOWN clears it.
     */
    protected static ArrayList<float[]> touchHistory;
    /**
     * Entries are {arc length along the base path, x, y}; the list exists only after
     * resetDiscretePath has run.
     */
    protected static ArrayList<float[]> discPathPos;
    /**
     * Cumulative path length at the end of each segment built by the five-argument
     * getFreeDrawPath, starting with 0.
     */
    protected static ArrayList<Float> pathLengths;
    /**
     * Index of the next touchHistory point to turn into a segment; 0 means the next build starts a
     * fresh path.
     */
    protected static int touchPathIdx;
    protected static Canvas sampleCanvas;
    protected static Path samplePath;
    protected String lblStrokeWidth;
    protected String lblColorQuantity;
    protected String lblInterval;
    protected String lblDiscrete;
    protected String lblAngle;
    protected String lblFlexRate;
    protected String lblShapeRate;
    protected String lblTransRate;
    protected String lblShadowRate;
    protected String lblBlurRadius;
    protected String lblUnitStrokeWidth;
    protected String lblUnitColorQuantity;
    protected String lblUnitInterval;
    protected String lblUnitDiscrete;
    protected String lblUnitAngle;
    protected String lblUnitFlexRate;
    protected String lblUnitShapeRate;
    protected String lblUnitBlurRadius;
    protected String lblUnitShadowRate;
    protected String lblUnitTransRate;

    public BaseBrush(Context context) {
        // Writes the shared static density, so the most recently constructed brush sets it for all
        // brushes.
        density = context.getResources().getDisplayMetrics().density;

        lblStrokeWidth = context.getString(R.string.label_size);
        lblColorQuantity = context.getString(R.string.label_color_quantity);
        lblInterval = context.getString(R.string.label_interval);
        lblDiscrete = context.getString(R.string.label_discrete_deviation);
        lblAngle = context.getString(R.string.label_angle);
        lblFlexRate = context.getString(R.string.label_random_angle);
        lblShapeRate = context.getString(R.string.label_shape_rate);
        lblTransRate = context.getString(R.string.label_range_transform);
        lblShadowRate = context.getString(R.string.label_shadow);
        lblBlurRadius = context.getString(R.string.label_blur);
        lblUnitStrokeWidth = "";
        lblUnitColorQuantity = "";
        lblUnitInterval = "";
        lblUnitDiscrete = "";
        lblUnitAngle = "°";
        lblUnitFlexRate = "%";
        lblUnitShapeRate = "%";
        lblUnitBlurRadius = "%";
        lblUnitShadowRate = "%";
        lblUnitTransRate = "%";

        // Replacing these shared objects discards whatever stroke another brush instance had in
        // progress.
        basePathMeasure = new PathMeasure();
        touchHistory = new ArrayList<>();
        pathLengths = new ArrayList<>();
        sampleCanvas = new Canvas();
        samplePath = new Path();
    }

    public final boolean canBlurType() {
        return canBlurType;
    }

    public final boolean canCapType() {
        return canCapType;
    }

    public final boolean canCommonTransparency() {
        return canCommonTransparency;
    }

    public final boolean canDrawType() {
        return canDrawType;
    }

    public final boolean canOptionStyle() {
        return canOptionStyle;
    }

    public final float getAngle() {
        return angle;
    }

    /**
     * Returns {min, max, step, current} for a settings control, or null when this brush does not
     * offer the angle; every Condition getter below follows the same pattern.
     */
    public final float[] getAngleCondition() {
        if (canAngle) {
            return new float[]{
                    angleMin
                    , angleMax
                    , angleUnit
                    , angle
            };
        }
        return null;
    }

    public final String[] getAngleLabel() {
        return new String[]{lblAngle, lblUnitAngle};
    }

    public final float getBlurRadius() {
        return blurRadius;
    }

    public final float[] getBlurRadiusCondition() {
        if (canBlurRadius) {
            return new float[]{
                    blurRadiusMin
                    , blurRadiusMax
                    , blurRadiusUnit
                    , blurRadius
            };
        }
        return null;
    }

    public final String[] getBlurRadiusLabel() {
        return new String[]{lblBlurRadius, lblUnitBlurRadius};
    }

    public final int getBlurType() {
        return blurType;
    }

    public final String getBrushName() {
        return brushName;
    }

    public final int getCapType() {
        return capType;
    }

    /**
     * idx must lie within colors, whose length depends on the array set by the subclass or
     * setColors.
     */
    public final int getColor(int idx) {
        return colors[idx];
    }

    public final float getColorQuantity() {
        return colorQuantity;
    }

    public final float[] getColorQuantityCondition() {
        if (canColorQuantity) {
            return new float[]{
                    colorQuantityMin
                    , colorQuantityMax
                    , colorQuantityUnit
                    , colorQuantity
            };
        }
        return null;
    }

    public final String[] getColorQuantityLabel() {
        return new String[]{lblColorQuantity, lblUnitColorQuantity};
    }

    public int[] getColors() {
        return colors;
    }

    public final float getDiscrete() {
        return discrete;
    }

    public final float[] getDiscreteCondition() {
        if (canDiscrete) {
            return new float[]{
                    discreteMin
                    , discreteMax
                    , discreteUnit
                    , discrete
            };
        }
        return null;
    }

    public final String[] getDiscreteLabel() {
        return new String[]{lblDiscrete, lblUnitDiscrete};
    }

    abstract public Paint[] getPaints();

    /**
     * Feeds one touch event into the shared history and, when a path can be built, writes it into
     * bp. In CANVAS mode the path grows on every MOVE; in SAMPLE and PREVIEW modes nothing is
     * built until UP, which then always builds a freehand path whatever the draw type. Actions
     * other than DOWN, MOVE and UP are ignored.
     */
    public void getPath(Path bp, MotionEvent e, float x, float y, DrawMode dw) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting the index makes the next path build begin with bp.reset and a new
                // moveTo.
                touchPathIdx = 0;
                touchHistory.clear();
                touchHistory.add(new float[]{x, y, e.getPressure()});
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded DOWN is dropped, so the path builders never see a
                // history missing its starting point.
                if (touchHistory.size() < 1) break;
                touchHistory.add(new float[]{x, y, e.getPressure()});
                if (dw == DrawMode.CANVAS) {
                    if (paintDrawType == Defines.PaintDrawType.FREE) {
                        getFreeDrawPath(bp, false);
                    } else {
                        getShapeDrawPath(bp, paintDrawType);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap without any MOVE leaves a single point; returning here keeps bp as it was.
                if (touchHistory.size() < 2) break;
                if (dw == DrawMode.CANVAS) {
                    if (paintDrawType == Defines.PaintDrawType.FREE) {
                        getFreeDrawPath(bp, true);
                    } else {
                        getShapeDrawPath(bp, paintDrawType);
                    }
                } else {
                    getFreeDrawPath(bp, true);
                }
                break;
        }
    }

    abstract public Bitmap getSampleBitmap(int width, int height);

    public final float getShadowRate() {
        return shadowRate;
    }

    public final float[] getShadowRateCondition() {
        if (canShadowRate) {
            return new float[]{
                    shadowRateMin
                    , shadowRateMax
                    , shadowRateUnit
                    , shadowRate
            };
        }
        return null;
    }

    public final String[] getShadowRateLabel() {
        return new String[]{lblShadowRate, lblUnitShadowRate};
    }

    public final float getShapeRate() {
        return shapeRate;
    }

    public final float[] getShapeRateCondition() {
        if (canShapeRate) {
            return new float[]{
                    shapeRateMin
                    , shapeRateMax
                    , shapeRateUnit
                    , shapeRate
            };
        }
        return null;
    }

    public final String[] getShapeRateLabel() {
        return new String[]{lblShapeRate, lblUnitShapeRate};
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final float[] getStrokeWidthCondition() {
        if (canStrokeWidth) {
            return new float[]{
                    strokeWidthMin
                    , strokeWidthMax
                    , strokeWidthUnit
                    , strokeWidth
            };
        }
        return null;
    }

    public final String[] getStrokeWidthLabel() {
        return new String[]{lblStrokeWidth, lblUnitStrokeWidth};
    }

    public final float getTransRate() {
        return transRate;
    }

    public final float[] getTransRateCondition() {
        if (canTransRate) {
            return new float[]{
                    transRateMin
                    , transRateMax
                    , transRateUnit
                    , transRate
            };
        }
        return null;
    }

    public final String[] getTransRateLabel() {
        return new String[]{lblTransRate, lblUnitTransRate};
    }

    public final boolean isCommonTransparency() {
        return (commonTransparency == 1);
    }

    public final boolean isCustomDrawBrush() {
        return isCustomDraw;
    }

    public final boolean isCustomPaint() {
        return isCustomPaint;
    }

    public final boolean isDiscretePathBrush() {
        return isDiscretePath;
    }

    public final boolean isIndirectPaint() {
        return isIndirectPaint;
    }

    public final boolean isMultiColor() {
        return isMultiColor;
    }

    public final boolean isTouchPressureBrush() {
        return isTouchPressure;
    }

    /**
     * Restores every live setting and the color array from their defaults; paintDrawType and the
     * shared stroke buffers are left as they are.
     */
    public final void reset() {
        strokeWidth = defaultStrokeWidth;
        angle = defaultAngle;
        blurRadius = defaultBlurRadius;
        blurType = defaultBlurType;
        capType = defaultCapType;
        colorQuantity = defaultColorQuantity;
        discrete = defaultDiscrete;
        flexRate = defaultFlexRate;
        interval = defaultInterval;
        optionStyle = defaultOptionStyle;
        shadowRate = defaultShadowRate;
        shapeRate = defaultShapeRate;
        transRate = defaultTransRate;
        commonTransparency = defaultCommonTransparency;
        colors = defaultColors.clone();
    }

    /**
     * Rebuilds the whole jittered polyline from bp on each call: the start point, then a point
     * every interval units along bp, each moved sideways by a random 0 to 0.99 times discFlex,
     * then the unmoved end point. For example, length 25 with interval 10 gives points at 0, 10,
     * 20 and 25. Values are used in raw path units without density scaling, and dp stays empty
     * when interval or discFlex is not positive.
     */
    protected static void getDiscretePath(Path dp, Path bp, float discFlex, float interval) {
        dp.reset();
        ArrayList<float[]> pxys = new ArrayList<>();
        if (interval > 0 && discFlex > 0) {
            basePathMeasure.setPath(bp, false);
            float[] xy = {0f, 0f};
            float[] tan = {0f, 0f};
            basePathMeasure.getPosTan(0f, xy, tan);
            pxys.add(new float[]{xy[0], xy[1]});
            // The first jittered sample lies one interval past the start, because the start point
            // was already added unmoved.
            float len = 0f + interval;
            float pl = 0f;
            while (basePathMeasure.getLength() >= len) {
                Random r = new Random();
                float lr = (float) r.nextInt(100) * 0.01f * discFlex;
                basePathMeasure.getPosTan(pl, xy, tan);
                float p0x = xy[0];
                float p0y = xy[1];
                basePathMeasure.getPosTan(len, xy, tan);
                // atan2 takes dx before dy, so the offset (cos, -sin) works out to (dy, -dx)
                // scaled to unit length, which is perpendicular to the chord from the previous
                // sample. A chord heading right (dx 1, dy 0) gives 90 degrees and an offset of (0,
                // -1).
                double deg = Math.toDegrees(Math.atan2(xy[0] - p0x, xy[1] - p0y));

                // 進行方向に対して左右どちらかへランダムにずらす
                int r2 = r.nextInt(2);
                // Adding 180 degrees when r2 is 1 flips the offset to the other side of the chord.
                double rad = Math.toRadians(deg + 180f * (float) r2);
                pxys.add(new float[]{xy[0] + lr * (float) Math.cos(rad), xy[1] + lr * -(float) Math.sin(rad)});
                pl = len;
                len += interval;
            }
            // The end point is added without jitter so the polyline finishes exactly where bp
            // does.
            basePathMeasure.getPosTan(basePathMeasure.getLength(), xy, tan);
            pxys.add(new float[]{xy[0], xy[1]});

            if (pxys.size() >= 2) {
                float[] pxy = pxys.get(0);
                dp.moveTo(pxy[0], pxy[1]);
                for (int i = 1; i < pxys.size(); ++i) {
                    pxy = pxys.get(i);
                    dp.lineTo(pxy[0], pxy[1]);
                }
            }
        }
    }

    /**
     * Builds the jittered polyline step by step across calls: points already in discPathPos stay
     * fixed and sampling resumes from the arc length of the last one, so earlier wiggles do not
     * change while the stroke grows. Interval and jitter are scaled by density. resetDiscretePath
     * must run before the first call, because discPathPos is null until then.
     */
    protected void getDiscretePath(Path dp, Path bp, float discFlex, float interval, boolean fix) {
        dp.reset();

        if (interval > 0 && discFlex > 0)
        {
            basePathMeasure.setPath(bp, false);
            float[] xy = {0f, 0f};
            float[] tan = {0f, 0f};
            float len;
            // Resuming example: density 2 and interval 5 give a 10 px step; a last stored length
            // of 30 on a path now 52 long adds points at 40 and 50.
            if (discPathPos.size() > 0) {
                float[] pxy = discPathPos.get(discPathPos.size() - 1);
                len = pxy[0];
            } else {
                basePathMeasure.getPosTan(0f, xy, tan);
                float[] pxy = {0f, xy[0], xy[1]};
                discPathPos.add(pxy);
                len = 0f;
            }

            float pl = len;
            len += interval * density;
            while (basePathMeasure.getLength() >= len) {
                Random r = new Random();
                float lr = (float) r.nextInt(100) * 0.01f * discFlex * density;
                basePathMeasure.getPosTan(pl, xy, tan);
                float p0x = xy[0];
                float p0y = xy[1];
                basePathMeasure.getPosTan(len, xy, tan);
                double deg = Math.toDegrees(Math.atan2(xy[0] - p0x, xy[1] - p0y));

                // 進行方向に対して左右どちらかへランダムにずらす
                int r2 = r.nextInt(2);
                double rad = Math.toRadians(deg + 180f * (float) r2);
                // The arc length is stored with each point so the next call knows where to resume.
                float[] pxy = {len, xy[0] + lr * (float) Math.cos(rad), xy[1] + lr * -(float) Math.sin(rad)};
                discPathPos.add(pxy);
                pl = len;
                len += interval * density;
            }

            if (fix) {
                basePathMeasure.getPosTan(basePathMeasure.getLength(), xy, tan);
                // The end entry records length 0, so a further call before resetDiscretePath would
                // resume sampling from the start of bp.
                float[] pxy = {0f, xy[0], xy[1]};
                discPathPos.add(pxy);
            }

            if (discPathPos.size() >= 2) {
                float[] pxy = discPathPos.get(0);
                dp.moveTo(pxy[1], pxy[2]);
                for (int i = 1; i < discPathPos.size(); ++i) {
                    pxy = discPathPos.get(i);
                    dp.lineTo(pxy[1], pxy[2]);
                }
            }
        }
        else {
            // With jitter or interval turned off, dp receives an unchanged copy of bp.
            dp.addPath(bp);
        }
    }

    public final Defines.PaintDrawType getDrawType() {
        return paintDrawType;
    }

    public final float getFlexRate() {
        return flexRate;
    }

    public final float[] getFlexRateCondition() {
        if (canFlexRate) {
            return new float[]{
                    flexRateMin
                    , flexRateMax
                    , flexRateUnit
                    , flexRate
            };
        }
        return null;
    }

    public final String[] getFlexRateLabel() {
        return new String[]{lblFlexRate, lblUnitFlexRate};
    }

    /**
     * Smooths the touch points with midpoint quadratics: each recorded point becomes a control
     * point and each curve ends halfway to the next point, with a straight line to the first
     * midpoint. Points A(0,0), B(10,0), C(20,10) give moveTo A, lineTo (5,0), quadTo B to (15,5),
     * and when last is true a final lineTo C. Only points past touchPathIdx are appended, so
     * repeated MOVE calls extend bp instead of rebuilding it.
     */
    protected void getFreeDrawPath(Path bp, boolean last) {
        float p0x;
        float p0y;
        if (touchPathIdx == 0) {
            bp.reset();
            float[] pxy = touchHistory.get(0);
            p0x = pxy[0];
            p0y = pxy[1];
            bp.moveTo(p0x, p0y);
            ++touchPathIdx;
        } else {
            // Resuming needs touchPathIdx of at least 1, which the first call guarantees by
            // consuming index 0.
            float[] pxy = touchHistory.get(touchPathIdx - 1);
            p0x = pxy[0];
            p0y = pxy[1];
        }
        while (touchPathIdx < touchHistory.size()) {
            float[] pxy = touchHistory.get(touchPathIdx);
            float p1x = pxy[0];
            float p1y = pxy[1];
            float lx = (p1x + p0x) / 2;
            float ly = (p1y + p0y) / 2;
            if (touchPathIdx == 1) {
                bp.lineTo(lx, ly);
            } else {
                bp.quadTo(p0x, p0y, lx, ly);
            }
            p0x = p1x;
            p0y = p1y;
            ++touchPathIdx;
        }
        if (last) {
            bp.lineTo(p0x, p0y);
            // Clearing the index makes the next build restart the path with bp.reset.
            touchPathIdx = 0;
        }
    }

    /**
     * @return 各セグメント終端までのパス長の配列
     */
    protected float[] getFreeDrawPath(Path bp, boolean last, boolean fhead, boolean ftail, float flen) {
        // Same midpoint smoothing as the two-argument form, plus optional straight extensions
        // before the first point and after the last, each scaled by flen / 50, and a record of the
        // cumulative length after each segment. The returned array covers every segment since the
        // path was started, not just those added by this call. Unlike the two-argument form,
        // touchPathIdx is not cleared when last is true; the next ACTION_DOWN in getPath clears
        // it.
        float p0x;
        float p0y;
        float p1x;
        float p1y;
        if (touchPathIdx == 0) {
            bp.reset();
            pathLengths.clear();
            pathLengths.add(0f);
            float[] pxy = touchHistory.get(0);
            p0x = pxy[0];
            p0y = pxy[1];
            if (fhead) {
                // Head extension continues backwards along the line from the second point through
                // the first: flen 25 gives r 0.5, so first (0,0) and second (10,0) start the path
                // at (-5,0). This branch reads touchHistory index 1, so it needs at least two
                // recorded points.
                float r = flen / 50f;
                float[] ja = touchHistory.get(1);
                bp.moveTo(p0x + (p0x - ja[0]) * r, p0y + (p0y - ja[1]) * r);
                bp.lineTo(p0x, p0y);
            } else {
                bp.moveTo(p0x, p0y);
            }
            ++touchPathIdx;
            // With only one point consumed, the tail direction is zero, so a tail extension adds
            // no offset.
            p1x = p0x;
            p1y = p0y;
        } else {
            float[] pxy = touchHistory.get(touchPathIdx - 1);
            p0x = pxy[0];
            p0y = pxy[1];
            // Resuming reads two points back, which needs touchPathIdx of at least 2; that holds
            // once a first call has consumed two or more points.
            float[] ja = touchHistory.get(touchPathIdx - 2);
            p1x = ja[0];
            p1y = ja[1];
        }
        while (touchPathIdx < touchHistory.size()) {
            float[] pxy = touchHistory.get(touchPathIdx);
            float qx = pxy[0];
            float qy = pxy[1];
            float mx = (qx + p0x) / 2;
            float my = (qy + p0y) / 2;
            if (touchPathIdx == 1) {
                bp.lineTo(mx, my);
            } else {
                bp.quadTo(p0x, p0y, mx, my);
            }
            p1x = p0x;
            p1y = p0y;
            p0x = qx;
            p0y = qy;
            // The whole path is measured again after each segment, so the cost of each step grows
            // with the stroke's length.
            basePathMeasure.setPath(bp, false);
            pathLengths.add(basePathMeasure.getLength());
            ++touchPathIdx;
        }
        if (last) {
            bp.lineTo(p0x, p0y);
            if (ftail) {
                float r = flen / 50f;
                // Tail extension continues past the last point along the direction from the point
                // before it, using the same flen / 50 ratio as the head.
                bp.lineTo(p0x + (p0x - p1x) * r, p0y + (p0y - p1y) * r);
            }
            basePathMeasure.setPath(bp, false);
            pathLengths.add(basePathMeasure.getLength());
        }

        // Converts the boxed list into a new primitive array, so callers cannot change pathLengths
        // through the result.
        Float[] boxedPathLengths = pathLengths.toArray(new Float[]{});
        float[] unboxedPathLengths = new float[boxedPathLengths.length];
        for (int i = 0; i < boxedPathLengths.length; ++i) {
            unboxedPathLengths[i] = boxedPathLengths[i];
        }

        return unboxedPathLengths;
    }

    public final float getInterval() {
        return interval;
    }

    public final float[] getIntervalCondition() {
        if (canInterval) {
            return new float[]{
                    intervalMin
                    , intervalMax
                    , intervalUnit
                    , interval
            };
        }
        return null;
    }

    public final String[] getIntervalLabel() {
        return new String[]{lblInterval, lblUnitInterval};
    }

    public final int getOptionStyle() {
        return optionStyle;
    }

    public final String[] getOptionStyleArray() {
        return optionStyleArray;
    }

    public final String getOptionStyleLabel() {
        return lblOptionStyle;
    }

    /**
     * Maps the blurType index to a BlurMaskFilter style; any index outside 0 to 3 returns null.
     */
    protected final BlurMaskFilter.Blur getPaintBlurType(int idx) {
        switch (idx) {
            case 0:
                return  BlurMaskFilter.Blur.NORMAL;
            case 1:
                return  BlurMaskFilter.Blur.SOLID;
            case 2:
                return  BlurMaskFilter.Blur.INNER;
            case 3:
                return  BlurMaskFilter.Blur.OUTER;
            default:
                return null;
        }
    }

    /**
     * Maps the capType index to a Paint.Cap; any index outside 0 to 2 returns null.
     */
    protected final Paint.Cap getPaintCapType(int idx) {
        switch (idx) {
            case 0:
                return  Paint.Cap.BUTT;
            case 1:
                return  Paint.Cap.ROUND;
            case 2:
                return  Paint.Cap.SQUARE;
            default:
                return null;
        }
    }

    /**
     * Rebuilds bp from scratch on every call from only the first and last touch points, so the
     * shape follows the finger while the drag goes on. Draw types not listed in the switch leave
     * bp empty after the reset.
     */
    protected void getShapeDrawPath(Path bp, Defines.PaintDrawType sd) {
        bp.reset();
        float[] pxy;
        pxy = touchHistory.get(0);
        float sx = pxy[0];
        float sy = pxy[1];
        pxy = touchHistory.get(touchHistory.size() - 1);
        float ex = pxy[0];
        float ey = pxy[1];
        switch (sd) {
            case LINE:
                bp.moveTo(sx, sy);
                bp.lineTo(ex, ey);
                break;
            case RECT:
                // Sorting the corners lets the rectangle be dragged in any direction.
                bp.addRect(Math.min(sx, ex), Math.min(sy, ey)
                        , Math.max(sx, ex), Math.max(sy, ey)
                        , Path.Direction.CW);
                break;
            case CIRCLE:
                // The circle is centred on the start point with the larger axis distance as
                // radius: start (10,10) and end (40,20) give radius 30.
                bp.addCircle(sx, sy, Math.max(Math.abs(ex - sx), Math.abs(ey - sy)), Path.Direction.CW);
                break;
            case OVAL:
                // The raw start and end coordinates become the oval's bounds without the min/max
                // ordering used for RECT.
                bp.addOval(new RectF(sx, sy, ex, ey), Path.Direction.CW);
                break;
        }
    }

    public final void setAngle(float val) {
        angle = val;
    }

    public final void setBlurRadius(float val) {
        blurRadius = val;
    }

    public final void setBlurType(int idx) {
        blurType = idx;
    }

    public final void setCapType(int idx) {
        capType = idx;
    }

    /**
     * Under common transparency, the new color's alpha is copied onto every color, keeping each
     * one's RGB: setting index 1 with alpha 128 makes every entry alpha 128.
     */
    public final void setColor(int idx, int val) {
        colors[idx] = val;
        if (commonTransparency == 1) {
            int a = Color.alpha(val);
            for (int i = 0; i < colors.length; ++i) {
                colors[i] = Color.argb(a, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
        }
    }

    public final void setColorQuantity(float val) {
        colorQuantity = val;
    }

    /**
     * The caller's array becomes the brush's array, so later setColor calls write into it.
     */
    public void setColors(int[] vals) {
        colors = vals;
    }

    /**
     * Only changes the flag; existing colors keep their separate alphas until the next setColor.
     */
    public final void setCommonTransparency(boolean val) {
        commonTransparency = (val) ? 1 : 0;
    }

    /**
     * Turning the flag on also copies the alpha of colors[idx] onto every color at once.
     */
    public final void setCommonTransparency(boolean val, int idx) {
        commonTransparency = (val) ? 1 : 0;
        if (val) {
            int a = Color.alpha(colors[idx]);
            for (int i = 0; i < colors.length; ++i) {
                colors[i] = Color.argb(a, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
        }
    }

    public final void setDiscrete(float val) {
        discrete = val;
    }

    public final void setDrawType(Defines.PaintDrawType val) {
        paintDrawType = val;
    }

    public final void setFlexRate(float val) {
        flexRate = val;
    }

    /**
     * Out-of-range values fall back to the default instead of being clamped: 150 with a max of 100
     * sets defaultInterval. The other setters store their value without any range check.
     */
    public final void setInterval(float val) {
        if (val >= intervalMin && val <= intervalMax) {
            interval = val;
        } else {
            interval = defaultInterval;
        }
    }

    public final void setOptionStyle(int val) {
        optionStyle = val;
    }

    public final void setShadowRate(float val) {
        shadowRate = val;
    }

    public final void setShapeRate(float val) {
        shapeRate = val;
    }

    public final void setStrokeWidth(float val) {
        strokeWidth = val;
    }

    public final void setTransRate(float val) {
        transRate = val;
    }

    /**
     * Starts a new empty point list for the instance getDiscretePath, which then samples again
     * from the start of the base path.
     */
    protected void resetDiscretePath() {
        discPathPos = new ArrayList<>();
    }

}
