/*
 * Holds the adjustable settings and colours for one fill style and draws that fill onto a canvas,
 * a bitmap or a preview. Each numeric setting has a current value, a value restored by reset, a
 * sample value, and a min, max and step that its Condition getter returns only when the matching
 * can-flag is set. Drawing takes one of two routes, chosen by isDirectPaint: either a Paint from
 * getPaint is used to draw the shape directly, or directPaint paints into an offscreen bitmap that
 * is clipped or masked to the shape and then copied out. The Paint, Canvas, Path and Random
 * helpers are static and are replaced by every constructor call, so all instances share the most
 * recently built set. Changing a colour with common transparency on gives every colour the same
 * alpha.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.Defines;
import com.drarofen.paintart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 塗りつぶしの基底クラスです。
 */
public abstract class BaseFill {
    /**
     * Static helpers shared by every instance. The constructor reassigns all of them, so state
     * left on one of them, such as a bitmap set on directCanvas, is visible to any fill that draws
     * next.
     */
    protected static Paint basePaint;
    protected static Paint linePaint;
    protected static Matrix matrix;
    protected static Path path;
    protected static Canvas canvas;
    protected static Canvas directCanvas;
    protected static Canvas sampleCanvas;
    protected static Paint erasePaint;
    protected static Paint bitmapPaint;
    protected static Random random;
    protected static PathMeasure basePathMeasure;
    /**
     * Screen density taken from the constructing Context's display metrics, kept for subclasses.
     */
    protected static float density;

    /**
     * Each parameter group has six fields: the current value, the value reset restores, a sample
     * value, and the min, max and step reported by the matching Condition getter. The setters do
     * not clamp to min and max.
     */
    protected float size = 30;
    protected float defaultSize = 30;
    protected float sampleSize = 21;
    protected float sizeMin = 5;
    protected float sizeMax = 100;
    protected float sizeUnit = 1;

    protected float angle = 0;
    protected float defaultAngle = 0;
    protected float sampleAngle = 0;
    protected float angleMin = 0;
    protected float angleMax = 360;
    protected float angleUnit = 1;

    protected float colorQuantity = 2;
    protected float defaultColorQuantity = 2;
    protected float sampleColorQuantity = 2;
    protected float colorQuantityMin = 2;
    protected float colorQuantityMax = 9;
    protected float colorQuantityUnit = 1;

    protected float strokeWidth = 30;
    protected float defaultStrokeWidth = 30;
    protected float sampleStrokeWidth = 30;
    protected float strokeWidthMin = 1;
    protected float strokeWidthMax = 100;
    protected float strokeWidthUnit = 1;

    protected float horizontalSize = 1;
    protected float defaultHorizontalSize = 1;
    protected float sampleHorizontalSize = 1;
    protected float horizontalSizeMin = 0.1f;
    protected float horizontalSizeMax = 5;
    protected float horizontalSizeUnit = 0.05f;

    protected float verticalSize = 1;
    protected float defaultVerticalSize = 1;
    protected float sampleVerticalSize = 1;
    protected float verticalSizeMin = 0.1f;
    protected float verticalSizeMax = 5;
    protected float verticalSizeUnit = 0.05f;

    protected float interval = 10;
    protected float defaultInterval = 10;
    protected float sampleInterval = 10;
    protected float intervalMin = 0;
    protected float intervalMax = 100;
    protected float intervalUnit = 1;

    protected float randomScale = 0;
    protected float defaultRandomScale = 0;
    protected float sampleRandomScale = 0;
    protected float randomScaleMin = 0;
    protected float randomScaleMax = 100;
    protected float randomScaleUnit = 1;

    protected float transRate = 0;
    protected float defaultTransRate = 0;
    protected float sampleTransRate = 0;
    protected float transRateMin = 0;
    protected float transRateMax = 100;
    protected float transRateUnit = 1;

    protected float blurRadius = 0;
    protected float defaultBlurRadius = 0;
    protected float sampleBlurRadius = 0;
    protected float blurRadiusMin = 0;
    protected float blurRadiusMax = 100;
    protected float blurRadiusUnit = 1;

    /**
     * Index into the four BlurMaskFilter styles that getPaintBlurType maps.
     */
    protected int blurType = 0;
    protected int defaultBlurType = 0;

    /**
     * Stored as 1 or 0 rather than a boolean. With 1, setColor copies the new colour's alpha onto
     * every entry of colors.
     */
    protected int commonTransparency = 1;
    protected int defaultCommonTransparency = 1;

    protected Defines.PaintFillType paintFillType = Defines.PaintFillType.NORMAL;

    /**
     * When a flag is false, its Condition getter returns null. Only canAngle and canFillType start
     * out true.
     */
    protected boolean canSize = false;
    protected boolean canAngle = true;
    protected boolean canColorQuantity = false;
	protected boolean canStrokeWidth = false;
    protected boolean canBlurRadius = false;
    protected boolean canBlurType = false;
    protected boolean canHorizontalSize = false;
    protected boolean canVerticalSize = false;
    protected boolean canInterval = false;
    protected boolean canRandomScale = false;
    protected boolean canTransRate = false;
    protected boolean canCommonTransparency = false;
    protected boolean canFillType = true;

    /**
     * Selects the drawing route in fillBitmap, fillPath and getSampleBitmap: false draws with
     * getPaint, true draws through directPaint on an offscreen bitmap.
     */
    protected boolean isDirectPaint = false;
    protected boolean isMultiColor = false;
    /**
     * Starts with a single black entry. reset replaces it with a clone of defaultColors, so later
     * edits never change the defaults. sampleColors[0] replaces colors[0] only in SAMPLE mode.
     */
    protected int[] colors = new int[] { Color.BLACK };
    protected int[] defaultColors = new int[] { Color.BLACK };
    protected int[] sampleColors = new int[] { 0xFF505050 };

    /**
     * Null here; getFillName returns whatever value a subclass has stored.
     */
    protected String fillName = null;
    protected String lblSize;
    protected String lblColorQuantity;
    protected String lblAngle;
    protected String lblStrokeWidth;
    protected String lblHorizontalSize;
    protected String lblVerticalSize;
    protected String lblInterval;
    protected String lblRandomScale;
    protected String lblTransRate;
    protected String lblBlurRadius;
    /**
     * Unit suffixes returned second in each Label getter's two-element array, next to the matching
     * label.
     */
    protected String lblUnitSize;
    protected String lblUnitColorQuantity;
    protected String lblUnitAngle;
    protected String lblUnitStrokeWidth;
    protected String lblUnitHorizontalSize;
    protected String lblUnitVerticalSize;
    protected String lblUnitInterval;
    protected String lblUnitRandomScale;
    protected String lblUnitTransRate;
    protected String lblUnitBlurRadius;

    /**
     * In the base drawing code, only SAMPLE changes anything: it switches the colour to
     * sampleColors. CANVAS and PREVIEW both use colors.
     */
    public enum DrawMode { CANVAS, SAMPLE, PREVIEW }

    public BaseFill(Context context) {
        // Writes the shared static density, so the last Context passed in decides the value for
        // all instances.
        density = context.getResources().getDisplayMetrics().density;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        matrix = new Matrix();
        path = new Path();
        canvas = new Canvas();
        directCanvas = new Canvas();
        sampleCanvas = new Canvas();

        // A copy of basePaint in CLEAR mode, so drawPaint with it wipes a bitmap to fully
        // transparent before a direct-paint pass.
        erasePaint = new Paint(basePaint);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        random = new Random();
        basePathMeasure = new PathMeasure();

        lblSize = context.getString(R.string.label_size);
        lblColorQuantity = context.getString(R.string.label_color_quantity);
        lblAngle = context.getString(R.string.label_angle);
        lblStrokeWidth = context.getString(R.string.label_line_width);
        // The horizontal and vertical labels get the rate unit appended to the label text itself,
        // which is why their unit strings below are empty.
        lblHorizontalSize = context.getString(R.string.label_horizontal_size) + context.getString(R.string.label_unit_rate);
        lblVerticalSize = context.getString(R.string.label_vertical_size) + context.getString(R.string.label_unit_rate);
        lblInterval = context.getString(R.string.label_interval);
        lblRandomScale = context.getString(R.string.label_random_scale);
        lblTransRate = context.getString(R.string.label_range_transform);
        lblBlurRadius = context.getString(R.string.label_blur);

        lblUnitSize = "";
        lblUnitColorQuantity = "";
        lblUnitAngle = "°";
        lblUnitStrokeWidth = "%";
        lblUnitHorizontalSize = "";
        lblUnitVerticalSize = "";
        lblUnitInterval = "";
        lblUnitRandomScale = "%";
        lblUnitTransRate = "%";
        lblUnitBlurRadius = "%";
    }

    /**
     * Rebuilds path as a jagged polyline in outPath. A point is taken every interval along the
     * path, and each point is pushed sideways by a random distance of 0 to 0.99 × size. Example:
     * length 35, interval 10 gives an unmoved start at 0, shifted points at 10, 20 and 30, and an
     * unmoved end at 35, joined by lines. With interval or size ≤ 0, outPath is left empty.
     */
    protected static void getDiscretePath(Path outPath, Path path, float size, float interval) {
        outPath.reset();
        List<float[]> pos = new ArrayList<>();

        if (interval > 0 && size > 0) {
            // Passing false leaves open paths unclosed. PathMeasure measures only the current
            // contour, which here is the first, so later contours of a multi-contour path are not
            // sampled.
            basePathMeasure.setPath(path, false);
            float[] posf = new float[] { 0, 0 };
            float[] tan = new float[] { 0, 0 };

            float d = 0.0f;
            basePathMeasure.getPosTan(d, posf, tan);
            pos.add(new float[] { posf[0], posf[1] });
            float p1 = 0.0f;
            float p2 = interval;

            while (basePathMeasure.getLength() >= p2) {
                Random random = new Random();
                // nextInt(100) gives 0–99, so with size 30 the offset r lies between 0 and 29.7.
                float r = random.nextInt(100) * 0.01f * size;
                basePathMeasure.getPosTan(p1, posf, tan);
                float x1 = posf[0];
                float y1 = posf[1];
                basePathMeasure.getPosTan(p2, posf, tan);
                float x2 = posf[0];
                float y2 = posf[1];
                // The arguments are given as (dx, dy), so cos(rad) = dy/len and sin(rad) = dx/len.
                // The offset (cos, −sin)·r is then (dy, −dx)/len·r, which is perpendicular to the
                // segment. For a segment along +x the point moves toward −y.
                double rad = Math.atan2(x2 - x1, y2 - y1);
                rad = Math.toDegrees(rad);
                // Adding 0° or 180° at random puts the shift on either side of the segment.
                rad = rad + (180.0f * random.nextInt(2));
                rad = Math.toRadians(rad);

                pos.add(new float[] { x2 + (float) Math.cos(rad) * r, y2 + (float) -Math.sin(rad) * r });

                // Direction is always measured between consecutive points on the original path,
                // not between the shifted points, so the jitter does not build up.
                p1 = p2;
                p2 += interval;
            }

            // The exact end point is appended without a shift, so the polyline starts and ends on
            // the original path.
            basePathMeasure.getPosTan(basePathMeasure.getLength(), posf, tan);
            pos.add(new float[] { posf[0], posf[1] });

            if (pos.size() >= 2) {
                float[] p = pos.get(0);
                outPath.moveTo(p[0], p[1]);

                for (int i = 1; i < pos.size(); i++) {
                    p = pos.get(i);
                    outPath.lineTo(p[0], p[1]);
                }
            }
        }
    }

    public final boolean canBlurType() {
        return canBlurType;
    }

    public final boolean canCommonTransparency() {
        return canCommonTransparency;
    }

    public final boolean canFillType() {
        return canFillType;
    }

    /**
     * Default direct fill: flood the canvas with the first colour. The rectangle arguments are not
     * read here; drawPaint covers whatever clip and transform the caller set.
     */
    protected void directPaint(Canvas canvas, float rectLeft, float rectTop, float rectRight, float rectBottom, DrawMode drawMode) {
        Paint paint = new Paint(basePaint);
        paint.setColor(drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);
        canvas.drawPaint(paint);
    }

    /**
     * Paints destBitmap's shape with this fill and draws the result on canvas at (left, top); the
     * return value is always true. The non-direct route draws destBitmap through getPaint, passing
     * a rectangle at the origin because the canvas has already been translated. The direct route
     * uses bitmap as scratch space: it is cleared, painted by directPaint, then drawn into
     * destBitmap with SRC_IN. That keeps the pattern only where destBitmap already had alpha and
     * overwrites destBitmap's pixels. Canvas.setBitmap needs both bitmaps to be mutable.
     */
    public boolean fillBitmap(Canvas canvas, Bitmap bitmap, Bitmap destBitmap, float left, float top, DrawMode drawMode) {
        if (!isDirectPaint) {
            Paint paint = getPaint(0, 0, destBitmap.getWidth(), destBitmap.getHeight(), drawMode);

            canvas.save();
            canvas.translate(left, top);
            canvas.drawBitmap(destBitmap, 0, 0, paint);
            canvas.restore();

        } else {
            directCanvas.setBitmap(bitmap);
            directCanvas.drawPaint(erasePaint);

            directPaint(directCanvas, 0, 0, destBitmap.getWidth(), destBitmap.getHeight(), drawMode);

            directCanvas.setBitmap(destBitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // SRC_IN multiplies the source by the destination's alpha, so transparent areas of
            // destBitmap stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            directCanvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.drawBitmap(destBitmap, left, top, bitmapPaint);
        }

        return true;
    }

    /**
     * Fills path with this fill; the return value is always true. The optional matrix is applied
     * before the translate, so (left, top) is measured in the matrix's transformed space. The rect
     * values are only passed on to getPaint or directPaint. The direct route clears all of
     * destBitmap, paints inside a clip of the path, and draws destBitmap to canvas at (0, 0),
     * because the offsets are already applied inside it.
     */
    public boolean fillPath(Canvas canvas, Matrix matrix, Bitmap destBitmap, Path path, float left, float top, float rectLeft, float rectTop, float rectRight, float rectBottom, DrawMode drawMode) {
        if (!isDirectPaint) {
            canvas.save();
            if (matrix != null) canvas.concat(matrix);
            canvas.translate(left, top);
            canvas.drawPath(path, getPaint(rectLeft, rectTop, rectRight, rectBottom, drawMode));
            canvas.restore();

        } else {
            directCanvas.setBitmap(destBitmap);
            directCanvas.drawPaint(erasePaint);

            directCanvas.save();
            if (matrix != null) directCanvas.concat(matrix);
            directCanvas.translate(left, top);
            // The clip limits directPaint's full-canvas drawPaint to the path shape. The restore
            // below removes the clip and transforms from the shared directCanvas before any later
            // use.
            directCanvas.clipPath(path);
            directPaint(directCanvas, rectLeft, rectTop, rectRight, rectBottom, drawMode);
            directCanvas.restore();

            canvas.drawBitmap(destBitmap, 0, 0, bitmapPaint);
        }

        return true;
    }

    public final float getAngle() {
        return angle;
    }

    /**
     * The array order is min, max, step, current. A null result means the setting does not apply
     * to this fill, so callers must check for null.
     */
    public final float[] getAngleCondition() {
        if (canAngle) return new float[] { angleMin, angleMax, angleUnit, angle };
        else return null;
    }

    public final String[] getAngleLabel() {
        return new String[] { lblAngle, lblUnitAngle };
    }

    public final float getBlurRadius() {
        return blurRadius;
    }

    public final float[] getBlurRadiusCondition() {
        if (canBlurRadius) return new float[] { blurRadiusMin, blurRadiusMax, blurRadiusUnit, blurRadius };
        else return null;
    }

    public final String[] getBlurRadiusLabel() {
        return new String[] { lblBlurRadius, lblUnitBlurRadius };
    }

    public final int getBlurType() {
        return blurType;
    }

    /**
     * No bounds check: an index at or past colors.length throws ArrayIndexOutOfBoundsException.
     */
    public final int getColor(int number) {
        return colors[number];
    }

    public final float getColorQuantity() {
        return colorQuantity;
    }

    public final float[] getColorQuantityCondition() {
        if (canColorQuantity) return new float[] { colorQuantityMin, colorQuantityMax, colorQuantityUnit, colorQuantity };
        else return null;
    }

    public final String[] getColorQuantityLabel() {
        return new String[] { lblColorQuantity, lblUnitColorQuantity };
    }

    /**
     * With canColorQuantity, returns a new array holding the first (int) colorQuantity entries;
     * for example, 3.7 copies 3. colors must then be at least that long. Otherwise the internal
     * array itself is returned, so changes the caller makes to it change this fill.
     */
    public final int[] getColors() {
        int[] destColors;

        if (canColorQuantity) {
            destColors = new int[(int) colorQuantity];

            for (int i = 0; i < (int) colorQuantity; i++) {
                destColors[i] = colors[i];
            }

        } else {
            destColors = colors;
        }

        return destColors;
    }

    public final String getFillName() {
        return fillName;
    }

    public final Defines.PaintFillType getFillType() {
        return paintFillType;
    }

    public final float getHorizontalSize() {
        return horizontalSize;
    }

    public final float[] getHorizontalSizeCondition() {
        if (canHorizontalSize) return new float[] { horizontalSizeMin, horizontalSizeMax, horizontalSizeUnit, horizontalSize };
        else return null;
    }

    public final String[] getHorizontalSizeLabel() {
        return new String[] { lblHorizontalSize, lblUnitHorizontalSize };
    }

    public final float getInterval() {
        return interval;
    }

    public final float[] getIntervalCondition() {
        if (canInterval) return new float[] { intervalMin, intervalMax, intervalUnit, interval };
        else return null;
    }
    
    public final String[] getIntervalLabel() {
        return new String[] { lblInterval, lblUnitInterval };
    }

    /**
     * Default paint: a solid fill in the first colour. The rectangle arguments are not read here.
     */
    protected Paint getPaint(float rectLeft, float rectTop, float rectRight, float rectBottom, DrawMode drawMode) {
        Paint paint = new Paint(basePaint);
        paint.setColor(drawMode == DrawMode.SAMPLE ? sampleColors[0] : colors[0]);

        return paint;
    }

    /**
     * Maps 0 to 3 to NORMAL, SOLID, INNER and OUTER; any other value gives null.
     */
    protected final BlurMaskFilter.Blur getPaintBlurType(int blurType) {
        switch (blurType) {
            case 0:
                return BlurMaskFilter.Blur.NORMAL;
            case 1:
                return BlurMaskFilter.Blur.SOLID;
            case 2:
                return BlurMaskFilter.Blur.INNER;
            case 3:
                return BlurMaskFilter.Blur.OUTER;
            default:
                return null;
        }
    }

    public final float getRandomScale() {
        return randomScale;
    }

    public final float[] getRandomScaleCondition() {
        if (canRandomScale) return new float[] { randomScaleMin, randomScaleMax, randomScaleUnit, randomScale };
        else return null;
    }

    public final String[] getRandomScaleLabel() {
        return new String[] { lblRandomScale, lblUnitRandomScale };
    }

    /**
     * Builds a fresh transparent ARGB_8888 swatch whose fill covers the middle 70% with a 15%
     * margin on each side. Example: for width 100, the canvas moves 15 right and the rect runs 1
     * to 70, so the fill spans x 16 to 85. The direct route clips with the shared static path,
     * which is reset first so no earlier geometry is carried over.
     */
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (!isDirectPaint) {
            Paint paint = getPaint(0, 0, width * 0.7f, height * 0.7f, DrawMode.SAMPLE);
            sampleCanvas.setBitmap(bitmap);
            sampleCanvas.save();
            sampleCanvas.translate(width * 0.15f, height * 0.15f);
            sampleCanvas.drawRect(1, 1, width * 0.7f, height * 0.7f, paint);
            sampleCanvas.restore();

        } else {
            directCanvas.setBitmap(bitmap);
            directCanvas.save();
            directCanvas.translate(width * 0.15f, height * 0.15f);
            path.reset();
            path.addRect(1, 1, width * 0.7f, height * 0.7f, Path.Direction.CW);
            directCanvas.clipPath(path);
            directPaint(directCanvas, 1, 1, width * 0.7f, height * 0.7f, DrawMode.SAMPLE);
            directCanvas.restore();
        }

        return bitmap;
    }

    public final float getSize() {
        return size;
    }

    public final float[] getSizeCondition() {
        if (canSize) return new float[] { sizeMin, sizeMax, sizeUnit, size };
        else return null;
    }

    public final String[] getSizeLabel() {
        return new String[] { lblSize, lblUnitSize };
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final float[] getStrokeWidthCondition() {
        if (canStrokeWidth) return new float[] { strokeWidthMin, strokeWidthMax, strokeWidthUnit, strokeWidth };
        else return null;
    }

    public final String[] getStrokeWidthLabel() {
        return new String[] { lblStrokeWidth, lblUnitStrokeWidth };
    }

    public final float getTransRate() {
        return transRate;
    }

    public final float[] getTransRateCondition() {
        if (canTransRate) return new float[] { transRateMin, transRateMax, transRateUnit, transRate };
        else return null;
    }

    public final String[] getTransRateLabel() {
        return new String[] { lblTransRate, lblUnitTransRate };
    }

    public final float getVerticalSize() {
        return verticalSize;
    }

    public final float[] getVerticalSizeCondition() {
        if (canVerticalSize) return new float[] { verticalSizeMin, verticalSizeMax, verticalSizeUnit, verticalSize };
        else return null;
    }

    public final String[] getVerticalSizeLabel() {
        return new String[] { lblVerticalSize, lblUnitVerticalSize };
    }

    public final boolean isCommonTransparency() {
        return commonTransparency == 1;
    }

    public final boolean isDirectPaint() {
        return isDirectPaint;
    }

    public final boolean isMultiColor() {
        return isMultiColor;
    }

    /**
     * Restores every current value and the colours to their defaults. The fill type and can-flags
     * are left as they are.
     */
    public final void reset() {
        size = defaultSize;
        colorQuantity = defaultColorQuantity;
        angle = defaultAngle;
        strokeWidth = defaultStrokeWidth;
        horizontalSize = defaultHorizontalSize;
        verticalSize = defaultVerticalSize;
        interval = defaultInterval;
        randomScale = defaultRandomScale;
        transRate = defaultTransRate;
        blurRadius = defaultBlurRadius;
        blurType = defaultBlurType;
        commonTransparency = defaultCommonTransparency;
        colors = defaultColors.clone();
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public final void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    /**
     * Stores one colour, then, if common transparency is on, copies its alpha to every entry.
     * Example: with {0xFF000000, 0xFFFF0000}, setColor(0, 0x80FFFFFF) gives {0x80FFFFFF,
     * 0x80FF0000}.
     */
    public final void setColor(int number, int color) {
        colors[number] = color;

        if (commonTransparency == 1) {
            int alpha = Color.alpha(color);

            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.argb(alpha, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
        }
    }

    /**
     * Does not resize colors; getColors and setColors later index up to the truncated value, so
     * colors must already hold that many entries.
     */
    public final void setColorQuantity(float colorQuantity) {
        this.colorQuantity = colorQuantity;
    }

    /**
     * With canColorQuantity, copies the first (int) colorQuantity values into the existing array,
     * so both arrays must be at least that long. Otherwise the caller's array is kept by
     * reference. Alpha is not synchronised here.
     */
    public final void setColors(int[] colors) {
        if (canColorQuantity) {
            for (int i = 0; i < (int) colorQuantity; i++) {
                this.colors[i] = colors[i];
            }

        } else {
            this.colors = colors;
        }
    }

    /**
     * Changes only the flag. Existing alphas stay different until the next setColor, unlike the
     * overload below, which syncs them at once.
     */
    public final void setCommonTransparency(boolean commonTransparency) {
        this.commonTransparency = commonTransparency ? 1 : 0;
    }

    public final void setCommonTransparency(boolean commonTransparency, int number) {
        this.commonTransparency = commonTransparency ? 1 : 0;

        // Every colour takes the alpha of colors[number], so number must be a valid index even
        // when the other colours already match.
        if (commonTransparency) {
            int alpha = Color.alpha(colors[number]);

            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.argb(alpha, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
        }
    }

    public final void setFillType(Defines.PaintFillType fillType) {
        paintFillType = fillType;
    }

    public final void setHorizontalSize(float horizontalSize) {
        this.horizontalSize = horizontalSize;
    }

    public final void setInterval(float interval) {
        this.interval = interval;
    }

    public final void setRandomScale(float randomScale) {
        this.randomScale = randomScale;
    }

    public final void setSize(float size) {
        this.size = size;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setTransRate(float transRate) {
        this.transRate = transRate;
    }

    public final void setVerticalSize(float verticalSize) {
        this.verticalSize = verticalSize;
    }

}
