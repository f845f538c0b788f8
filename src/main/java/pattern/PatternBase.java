/*
 * Base for fill patterns: it keeps drawing objects in static fields shared by every pattern, and
 * per instance each setting as current, default and sample values with a range. Subclasses
 * override createPaint or createPivotPaint to build a paint, and drawFill or drawFillArea to paint
 * a mask. drawBitmapLayer and drawPathLayer call these, either painting straight onto the target
 * or, when offscreenEnabled, filling a scratch bitmap and compositing it. The range getters give
 * callers {min, max, step, current} only while the matching enable flag is set, and reset and
 * setColors restore or replace the values.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.drarofen.paintart.R;

import java.util.Random;

public abstract class PatternBase {
    /**
     * Shared by every instance, and each constructor replaces all of them and density, so every
     * pattern draws with the objects of the last one built. The createPaint overrides redirect
     * canvas and rebuild path, so one paint must be finished before the next is started.
     */
    public static Canvas canvas = null;
    public static Paint fillPaint;
    public static Paint clearPaint = null;
    public static Paint strokePaint = null;
    public static Paint bitmapPaint;
    public static float density;
    public static Matrix matrix = null;
    public static Path path;
    public static Canvas maskCanvas = null;
    public static Random random = null;
    public static PathMeasure pathMeasure = null;
    /**
     * Most settings come as a current value, a default that reset restores, a sample value read in
     * RenderMode.SAMPLE, and min, max and step for the range getters.
     */
    public float size = 30.0f;
    public float defaultSize = 30.0f;
    public float sampleSize = 21.0f;
    public float sizeMin = 5.0f;
    public float sizeMax = 100.0f;
    public float rotation = 0.0f;
    public float rotationMin = -180.0f;
    public float rotationMax = 180.0f;
    public float rotationStep = 5.0f;
    public float colorCount = 2.0f;
    public float defaultColorCount = 2.0f;
    public float sampleColorCount = 2.0f;
    public float colorCountMin = 2.0f;
    public float colorCountMax = 9.0f;
    public float colorCountStep = 1.0f;
    public float scale = 30.0f;
    public float defaultScale = 30.0f;
    public float sampleScale = 30.0f;
    public float scaleMin = 1.0f;
    public float scaleMax = 100.0f;
    public float scaleStep = 1.0f;
    public float width = 1.0f;
    public float defaultWidth = 1.0f;
    public float sampleWidth = 1.0f;
    public float widthMin = 0.1f;
    public float widthMax = 5.0f;
    public float widthStep = 0.05f;
    public float height = 1.0f;
    public float defaultHeight = 1.0f;
    public float sampleHeight = 1.0f;
    public float heightMin = 0.1f;
    public float heightMax = 5.0f;
    public float heightStep = 0.05f;
    public float spacing = 10.0f;
    public float defaultSpacing = 10.0f;
    public float sampleSpacing = 10.0f;
    public float spacingMin = 0.0f;
    public float spacingMax = 100.0f;
    public float spacingStep = 1.0f;
    public float randomScale = 0.0f;
    public float defaultRandomScale = 0.0f;
    public float randomStep = 0.0f;
    public float blur = 0.0f;
    public float defaultBlur = 0.0f;
    public float sampleBlur = 0.0f;
    public float transform = 0.0f;
    public float defaultTransform = 0.0f;
    public float sampleTransform = 0.0f;
    public int mode = 0;
    /**
     * angleUnit 0 means plain degrees within plus or minus 180; 1 makes rotation a code from -4 to
     * 4 that adjustRotation turns into a direction. pivotMode 1 is the value isPivotCentered
     * checks.
     */
    public int angleUnit = 0;
    public int sampleMode = 1;
    public int pivotMode = 1;
    public int extraMode = 1;
    public boolean shadowEnabled = false;
    public boolean rotationEnabled = true;
    public boolean colorCountEnabled = false;
    public boolean scaleEnabled = false;
    public boolean transformEnabled = false;
    public boolean fillEnabled = false;
    public boolean widthEnabled = false;
    public boolean heightEnabled = false;
    public boolean spacingEnabled = false;
    public boolean randomScaleEnabled = false;
    public boolean blurEnabled = false;
    public boolean randomColorEnabled = false;
    public boolean pivotCenter = false;
    public boolean offscreenEnabled = false;
    public boolean alternatingEnabled = false;
    /**
     * sampleColors is read only in SAMPLE mode; colors is the array setColors writes into and
     * reset reclones from defaultColors.
     */
    public int[] colors = {-16777216};
    public int[] defaultColors = {-16777216};
    public int[] sampleColors = {-11513776};
    public String patternName = null;
    public String sizeLabel;
    public String lineWidthLabel;
    public String horizontalSizeLabel;
    public String verticalSizeLabel;
    public String intervalLabel;
    public String blurLabel;
    public String randomScaleLabel;
    public String transformRangeLabel;
    public String rotationUnit;
    public String percentUnit;
    public String widthUnit;
    public String heightUnit;
    public String spacingUnit;
    public String scaleUnit;
    public String transformUnit;
    public String offsetUnit;

    /**
     * Besides the instance labels, it reinitializes every static drawing object from this context.
     * clearPaint copies fillPaint with PorterDuff CLEAR, so drawing with it erases pixels to
     * transparent.
     */
    public PatternBase(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        matrix = new Matrix();
        path = new Path();
        canvas = new Canvas();
        maskCanvas = new Canvas();
        clearPaint = new Paint(fillPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        random = new Random();
        pathMeasure = new PathMeasure();
        this.sizeLabel = context.getString(R.string.label_size);
        this.lineWidthLabel = context.getString(R.string.label_line_width);
        // The horizontal and vertical size labels get the unit-rate suffix appended; subclasses
        // may overwrite them.
        this.horizontalSizeLabel = context.getString(R.string.label_horizontal_size) + context.getString(R.string.label_unit_rate);
        this.verticalSizeLabel = context.getString(R.string.label_vertical_size) + context.getString(R.string.label_unit_rate);
        this.intervalLabel = context.getString(R.string.label_interval);
        this.randomScaleLabel = context.getString(R.string.label_random_scale);
        this.transformRangeLabel = context.getString(R.string.label_range_transform);
        this.blurLabel = context.getString(R.string.label_blur);
        this.rotationUnit = "";
        this.percentUnit = "%";
        this.widthUnit = "";
        this.heightUnit = "";
        this.spacingUnit = "";
        this.scaleUnit = "%";
        this.transformUnit = "%";
        this.offsetUnit = "%";
    }

    /**
     * The base ignores the bounds and the pivot (pivotX, pivotY) and fills with one plain color.
     * Subclasses override it.
     */
    public Paint createPivotPaint(float left, float top, float right, float bottom, float pivotX, float pivotY, RenderMode renderMode) {
        Paint paint = new Paint(fillPaint);
        paint.setColor(renderMode == RenderMode.SAMPLE ? this.sampleColors[0] : this.colors[0]);
        return paint;
    }

    /**
     * Subclasses treat left, top, right and bottom as two corners of the area. They pass
     * (left + right) / 2 with top and bottom on to the pattern matrix, and the direction from
     * (left, top) to (right, bottom) to adjustRotation.
     */
    public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        Paint paint = new Paint(fillPaint);
        paint.setColor(renderMode == RenderMode.SAMPLE ? this.sampleColors[0] : this.colors[0]);
        return paint;
    }

    /**
     * Maps 0 to NORMAL, 1 to SOLID, 2 to INNER and 3 to OUTER; any other value gives null.
     */
    public final BlurMaskFilter.Blur getBlurStyle(int i) {
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? null : BlurMaskFilter.Blur.OUTER : BlurMaskFilter.Blur.INNER : BlurMaskFilter.Blur.SOLID : BlurMaskFilter.Blur.NORMAL;
    }

    /**
     * drawPaint ignores the bounds and origin and floods the whole canvas within its current clip,
     * and drawPathLayer relies on that clip to keep the fill inside the path.
     */
    public void drawFillArea(Canvas targetCanvas, float left, float top, float right, float bottom, float originX, float originY, RenderMode renderMode) {
        Paint fillPaintClone = new Paint(fillPaint);
        fillPaintClone.setColor(renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
        targetCanvas.drawPaint(fillPaintClone);
    }

    public void drawFill(Canvas targetCanvas, float left, float top, float right, float bottom, RenderMode renderMode) {
        Paint fillPaintClone = new Paint(fillPaint);
        fillPaintClone.setColor(renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
        targetCanvas.drawPaint(fillPaintClone);
    }

    /**
     * Draws bitmapIn at (originX, originY), always in CANVAS mode. With pivotCenter set, the pivot
     * is (cx, cy) when pivotMode is 1 and the bitmap's center otherwise.
     */
    public final void drawBitmapLayer(Canvas targetCanvas, Bitmap srcBitmap, Bitmap bitmapIn, float originX, float originY, float cx, float cy) {
        RenderMode renderMode = RenderMode.CANVAS;
        if (!this.offscreenEnabled) {
            Paint drawPaint = this.pivotCenter ? isPivotCentered()
                    ? createPivotPaint(0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), cx, cy, renderMode)
                    : createPivotPaint(0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), bitmapIn.getWidth() * 0.5f, bitmapIn.getHeight() * 0.5f, renderMode)
                    : createPaint(0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), renderMode);
            // save and restore keep the translation off the caller's canvas.
            targetCanvas.save();
            targetCanvas.translate(originX, originY);
            targetCanvas.drawBitmap(bitmapIn, 0.0f, 0.0f, drawPaint);
            targetCanvas.restore();
            return;
        }
        // In offscreen mode srcBitmap is cleared and filled, so it must be mutable and at least as
        // large as bitmapIn; bitmapIn itself is overwritten in place.
        srcBitmap.eraseColor(0);
        maskCanvas.setBitmap(srcBitmap);
        if (!this.pivotCenter) {
            drawFill(maskCanvas, 0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), renderMode);
        } else if (isPivotCentered()) {
            drawFillArea(maskCanvas, 0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), cx, cy, renderMode);
        } else {
            drawFillArea(maskCanvas, 0.0f, 0.0f, bitmapIn.getWidth(), bitmapIn.getHeight(), bitmapIn.getWidth() * 0.5f, bitmapIn.getHeight() * 0.5f, renderMode);
        }
        maskCanvas.setBitmap(bitmapIn);
        Paint srcInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the fill only where bitmapIn already has pixels, scaled by their alpha,
        // replacing bitmapIn's own colors with the fill.
        maskCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, srcInPaint);
        targetCanvas.drawBitmap(bitmapIn, originX, originY, bitmapPaint);
    }

    /**
     * Returns false and draws nothing for a null or empty path. The matrix is applied before the
     * translation by (originX, originY), so that offset is in the matrix's space.
     */
    public final boolean drawPathLayer(Canvas targetCanvas, Matrix matrix, Bitmap bitmap, Path location, float originX, float originY, float left, float top, float right, float bottom, RenderMode renderMode) {
        if (location == null || location.isEmpty()) {
            return false;
        }
        if (!this.offscreenEnabled) {
            targetCanvas.save();
            // This matrix is the parameter, which hides the shared static one; null skips the
            // transform.
            if (matrix != null) {
                targetCanvas.concat(matrix);
            }
            targetCanvas.translate(originX, originY);
            // Unlike drawBitmapLayer, the pivot here is always the center of the bounds, whatever
            // pivotMode holds.
            Paint drawPaint = this.pivotCenter ? createPivotPaint(left, top, right, bottom, (left + right) * 0.5f, (top + bottom) * 0.5f, renderMode)
                    : createPaint(left, top, right, bottom, renderMode);
            targetCanvas.drawPath(location, drawPaint);
            targetCanvas.restore();
        } else {
            // The bitmap is cleared, filled through a clip of the transformed path, then drawn at
            // (0, 0) with no transform, so it must cover the area in the target's own coordinates.
            bitmap.eraseColor(0);
            maskCanvas.setBitmap(bitmap);
            maskCanvas.save();
            if (matrix != null) {
                maskCanvas.concat(matrix);
            }
            maskCanvas.translate(originX, originY);
            maskCanvas.clipPath(location);
            if (this.pivotCenter) {
                drawFillArea(maskCanvas, left, top, right, bottom, (left + right) * 0.5f, (top + bottom) * 0.5f, renderMode);
            } else {
                drawFill(maskCanvas, left, top, right, bottom, renderMode);
            }
            // restore drops the clip and transform before the shared mask canvas is used again.
            maskCanvas.restore();
            targetCanvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
        }
        return true;
    }

    /**
     * Each range getter returns {min, max, step, current}, or null when its flag is off.
     * Transform, random scale and blur use a fixed 0 to 100 range with step 1.
     */
    public final float[] getRotationValues() {
        if (this.rotationEnabled) {
            return new float[]{this.rotationMin, this.rotationMax, this.rotationStep, this.rotation};
        }
        return null;
    }

    public final float[] getTransformValues() {
        if (this.transformEnabled) {
            return new float[]{0.0f, 100.0f, 1.0f, this.transform};
        }
        return null;
    }

    public final float[] getColorCountRange() {
        if (this.colorCountEnabled) {
            return new float[]{this.colorCountMin, this.colorCountMax, this.colorCountStep, this.colorCount};
        }
        return null;
    }

    /**
     * With a color count, this returns a new array of the first (int) colorCount colors. Otherwise
     * it returns the stored array itself, so a caller's edits change the pattern's colors.
     */
    public final int[] getColors() {
        if (this.colorCountEnabled) {
            int[] copy = new int[(int) this.colorCount];
            for (int i = 0; i < ((int) this.colorCount); i++) {
                copy[i] = this.colors[i];
            }
            return copy;
        }
        return this.colors;
    }

    /**
     * The second entry is the rotation suffix: a degree sign only for angleUnit 0.
     */
    public final String[] getUnitLabels() {
        if (this.angleUnit == 0) {
            return new String[]{"", "°"};
        }
        return new String[]{"", ""};
    }

    public final float[] getWidthRange() {
        if (this.widthEnabled) {
            return new float[]{this.widthMin, this.widthMax, this.widthStep, this.width};
        }
        return null;
    }

    public final float[] getSpacingRange() {
        if (this.spacingEnabled) {
            return new float[]{this.spacingMin, this.spacingMax, this.spacingStep, this.spacing};
        }
        return null;
    }

    public final float[] getRandomScaleRange() {
        if (this.randomScaleEnabled) {
            return new float[]{0.0f, 100.0f, 1.0f, this.randomScale};
        }
        return null;
    }

    /**
     * The size range is gated by shadowEnabled.
     */
    public final float[] getSizeRange() {
        if (this.shadowEnabled) {
            return new float[]{this.sizeMin, this.sizeMax, 1.0f, this.size};
        }
        return null;
    }

    public final float[] getScaleRange() {
        if (this.scaleEnabled) {
            return new float[]{this.scaleMin, this.scaleMax, this.scaleStep, this.scale};
        }
        return null;
    }

    public final float[] getBlurRange() {
        if (this.blurEnabled) {
            return new float[]{0.0f, 100.0f, 1.0f, this.blur};
        }
        return null;
    }

    public final float[] getHeightRange() {
        if (this.heightEnabled) {
            return new float[]{this.heightMin, this.heightMax, this.heightStep, this.height};
        }
        return null;
    }

    /**
     * Unit 1 narrows the range to the codes -4 to 4 that adjustRotation understands; the current
     * rotation is not clamped here.
     */
    public final void updateRotationRange() {
        if (this.angleUnit == 0) {
            this.rotationMin = -180.0f;
            this.rotationMax = 180.0f;
            this.rotationStep = 5.0f;
            return;
        }
        this.rotationMin = -4.0f;
        this.rotationMax = 4.0f;
        this.rotationStep = 1.0f;
    }

    /**
     * Shown code only compares against SAMPLE, so CANVAS and PREVIEW pick the same values there.
     */
    public enum RenderMode { CANVAS, SAMPLE, PREVIEW }

    public final boolean isPivotCentered() {
        return this.pivotMode == 1;
    }

    public final void reset() {
        this.size = this.defaultSize;
        this.colorCount = this.defaultColorCount;
        // angleUnit is set before updateRotationRange so the range goes back to plus or minus 180
        // in steps of 5.
        this.angleUnit = 0;
        updateRotationRange();
        this.rotation = 0.0f;
        this.scale = this.defaultScale;
        this.width = this.defaultWidth;
        this.height = this.defaultHeight;
        this.spacing = this.defaultSpacing;
        this.randomScale = this.defaultRandomScale;
        this.blur = this.defaultBlur;
        this.transform = this.defaultTransform;
        this.mode = 0;
        this.pivotMode = 1;
        this.sampleMode = 1;
        // A clone, so later writes through setColors don't alter defaultColors.
        this.colors = this.defaultColors.clone();
    }

    /**
     * With a color count, the first colorCount entries are copied into the existing array, so the
     * given colors need that many. Otherwise the caller's array is kept as is.
     */
    public final void setColors(int[] colors) {
        if (this.colorCountEnabled) {
            // Copying in place keeps the array's length, so after reset it has as many slots as
            // defaultColors.
            for (int i = 0; i < ((int) this.colorCount); i++) {
                this.colors[i] = colors[i];
            }
            return;
        }
        this.colors = colors;
    }

    // With angle unit 1 the rotation value picks a direction relative to the line from (x0, y0) to (x1, y1)
    public final float adjustRotation(float angleUnit, float rotation, float x0, float y0, float x1, float y1) {
        // Truncation makes 2.7 act as code 2 and -0.5 as code 0.
        int code = (int) rotation;
        if (angleUnit != 1.0f) {
            return rotation;
        }
        // atan2 gives -180 to 180. From (0, 0) to (10, 10) it is 45, so code 3 returns 135 and
        // code -3 returns -135.
        float degrees = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        // Codes 4 and -4 give 180, 2 and -2 give 90 and -90, 1 and -1 give the direction and its
        // negative, 3 gives 180 minus it, and -3 gives it minus 180. Code 0 and any other value
        // return rotation unchanged.
        if (code == -4 || code == 4) {
            return 180.0f;
        }
        if (code == -3) {
            rotation = -180.0f;
        } else if (code == -2) {
            return -90.0f;
        } else {
            if (code == -1) {
                return -degrees;
            }
            if (code == 1) {
                return degrees;
            }
            if (code != 2) {
                return code != 3 ? rotation : 180.0f - degrees;
            }
            return 90.0f;
        }
        return rotation + degrees;
    }

    public final void setRotation(float degrees) {
        // Angles above 180 are stored as their negative equivalent
        if (degrees > 180.0f) {
            // 270 becomes -90; values at or below -180 are kept as given.
            degrees = degrees - 360.0f;
        }
        this.rotation = degrees;
    }
}
