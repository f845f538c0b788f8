/*
 * Stamps layered dabs along a stroke into a stamp-layer bitmap. On touch down, handleEvent records
 * the first point, resets the distance and builds the dab shapes once. Later moves, or the final
 * up, call drawStroke, which builds or extends the stroke path, scatters it into spacedPath and
 * walks it at fixed intervals. At each stop it draws an optional half-alpha halo, then one shape
 * per colour, each randomly rotated, scaled and optionally corner-distorted. Subclasses change the
 * look through buildDabPaths and applyDabBlur.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.Random;

import util.Easing;

/**
 * [Multi] 複数点ブラシ: ベース用
 */
public class MultiBasicBrush extends StampBrush {
    /**
     * These static work objects are replaced by every constructor call, so all instances share the
     * ones made by the most recently built brush.
     */
    public static Path strokePath;
    public static Path spacedPath;
    public static Path transformedPath;
    public static Matrix rotateMatrix;
    public static Matrix polyMatrix;
    public static Random random;

    /**
     * Kept between drawStroke calls so an incremental stroke keeps its spacing instead of
     * restarting at zero.
     */
    public float distance;              // 累計距離

    /**
     * Index 0 holds the main dab shape and index 1 the second shape; drawStroke pairs index i with
     * colour i.
     */
    public Path[] brushPaths;
    /**
     * Copy of the main shape taken on touch down and drawn as the faded halo under each dab.
     */
    public Path blurPath;
    public int[] sampleColors;

    public MultiBasicBrush(Context ctx) {
        super(ctx);

        brushName = "MultiBasicBrush";

        smoothEnabled = true;
        flagR = true;

        strokePath = new Path();
        spacedPath = new Path();
        transformedPath = new Path();
        random = new Random();
        rotateMatrix = new Matrix();
        polyMatrix = new Matrix();

        shapeRateEnabled = true;
        shadowEnabled = true;

        brushPaths = new Path[]{new Path(), new Path(),};
        blurPath = new Path();

        sizeCurrent = 30.0f;
        sizeBase = 30.0f;
        sizeMin = 10.0f;
        sizeMax = 100.0f;
        sizeStep = 1.0f;

        angleEnabled = true;
        angleCurrent = 2.0f;
        angleBase = 2.0f;
        angleStep = 0.1f;
        angleMin = 0.1f;
        angleMax = 10.0f;

        intervalLabel = ctx.getString(R.string.label_interval) + ctx.getString(R.string.label_unit_rate);

        spreadEnabled = true;
        spreadCurrent = 0.0f;
        spreadBase = 0.0f;
        spreadMin = 0.0f;
        spreadMax = 10.0f;
        spreadStep = 0.1f;

        deviationLabel = ctx.getString(R.string.label_discrete_deviation) + ctx.getString(R.string.label_unit_rate);

        blurEnabled = true;
        blurCurrent = 0.0f;
        blurBase = 0.0f;
        blurMin = 0.0f;
        blurMax = 100.0f;

        shapeRateLabel = ctx.getString(R.string.label_random_scale);

        jitterEnabled = true;
        jitterCurrent = 10.0f;
        jitterSample = 10.0f;

        opacityEnabled = true;
        opacityCurrent = 0.0f;
        opacityBase = 0.0f;

        // Glow
        glowEnabled = true;
        flagM = true;

        colorsDefault = new int[]{-1237980, -1,};
        colors = new int[]{-1237980, -1,};

        sizeSample = 12.0f;
        angleSample = 1.3f;
        spreadSample = 0.0f;
        blurSample = 0.0f;
        sampleColors = new int[]{-9408400, -1,};
    }

    @Override
    public final boolean handleEvent(Bitmap stampLayer, MotionEvent event, float x, float y,
                                     Matrix viewMatrix, DrawMode drawMode, boolean isPreview, Path previewPath) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchPoints.clear();
            pathIndex = 0;

            float[] tp = new float[]{x, y, event.getPressure()};
            touchPoints.add(tp);

            resetStrokeSamples();
            {
                distance = 0.0f;

                {
                    // The dab shapes are built once per stroke, so any randomness in buildDabPaths
                    // stays the same for every dab of that stroke.
                    buildDabPaths(brushPaths, drawMode);
                    blurPath.reset();
                    blurPath.addPath(brushPaths[0]);
                }

                strokePath.reset();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move with no preceding down has no stroke to extend, so it is refused.
            if (touchPoints.size() == 0) {
                return false;
            }
            float[] tp = new float[]{x, y, event.getPressure()};
            touchPoints.add(tp);

            // Outside CANVAS mode, moves only collect points; drawing waits for the up event.
            if (drawMode != DrawMode.CANVAS) {
                return false;
            }

            drawStroke(stampLayer, viewMatrix, false, drawMode, isPreview, previewPath);
        } else if (action == MotionEvent.ACTION_UP && (drawMode != DrawMode.CANVAS || drawModeSample == 1)) {
            // In canvas mode, an up draws only when drawModeSample is 1. In other modes this is
            // the only draw, and it runs with finish set.
            drawStroke(stampLayer, viewMatrix, true, drawMode, isPreview, previewPath);
        }

        return true;
    }

    public final void drawStroke(Bitmap stampLayer, Matrix viewMatrix, boolean finish, DrawMode drawMode, boolean isPreview, Path previewPath) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        // Angle and spread are rates of size. Size 30, angle 2 and spread 0 give an interval of 60
        // before density and an amplitude of 6 + 1.5 = 7.5.
        float angle = ((drawMode == DrawMode.SAMPLE) ? angleSample : angleCurrent) * size;
        float spread = ((drawMode == DrawMode.SAMPLE) ? spreadSample : spreadCurrent) * size;
        float amplAngle = angle * 0.10f + size * 0.05f;
        float interval = (angle + spread * 0.3f);
        // SAMPLE mode reads base or sample values, so the preview ignores the current glow, mode,
        // blur, jitter and opacity.
        float glowCurrent2 = (drawMode == DrawMode.SAMPLE) ? glowBase : this.glowCurrent;
        final int drawModeIndex2 = (drawMode == DrawMode.SAMPLE) ? 0 : this.drawModeIndex;
        final int blur2 = (int) ((drawMode == DrawMode.SAMPLE) ? blurSample : blurCurrent);
        final float jitter2 = (drawMode == DrawMode.SAMPLE) ? jitterSample : jitterCurrent;
        final int opacity2 = (int) ((drawMode == DrawMode.SAMPLE) ? opacityBase : opacityCurrent);
        int[] colorList = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;

        stampCanvas.setBitmap(stampLayer);

        // colorList needs two entries: applyDabBlur writes paints[1], and the dab loop indexes
        // brushPaths, which holds two paths. weakPaints is the same array, not a copy.
        final Paint[] fillPaints = createColorPaints(colorList, size);
        final Paint[] weakPaints = fillPaints;

        applyDabBlur(fillPaints, size, glowCurrent2, drawModeIndex2, 1.0f);

        // weakPaint is given colour zero below, so the later setAlpha yields black at half the
        // first colour's alpha.
        Paint weakPaint = new Paint(fillPaint);
        if (jitterEnabled && jitter2 > 0.0f) {
            weakPaint.setColor(Color.TRANSPARENT);
            // The radius is the glow share of the size plus the jitter percent of half the size;
            // size 30, glow 0 and jitter 10 give 1.5 at density 1.
            float radius = BrushBase.density * size * glowCurrent2 / 100.0f
                    + (size * 0.5f) * BrushBase.density * jitter2 / 100.0f;
            weakPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        }

        // ダブパスを構築
        boolean forceBuild = (drawModeSample != 1 && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW);
        // When forced, the layer is cleared and the whole shape is rebuilt and redrawn from
        // distance zero on every call. Otherwise a live stroke extends the smoothed path, and a
        // preview copies previewPath.
        if (forceBuild) {
            stampLayer.eraseColor(Color.TRANSPARENT);
            distance = 0.0f;
            addShapeToPath(strokePath, drawModeSample);
            resetStrokeSamples();
        } else if (!isPreview) {
            drawSmoothPath(strokePath, finish);
        } else {
            strokePath.set(previewPath);
        }

        // スペースの空いたバスを作る
        drawScatteredPath(spacedPath, strokePath, spread, amplAngle, finish);

        // バスを処理
        sharedMeasure.setPath(spacedPath, false);
        // Dabs fall at distance, distance plus diff, and so on, while still below this length.
        final float len = sharedMeasure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        float diff = interval * BrushBase.density;
        while (distance < len) {
            if (sharedMeasure.getPosTan(distance, pos, tan)) {
                stampCanvas.save();
                // Positions are in path space, so the view matrix is applied before translating to
                // the dab point.
                stampCanvas.setMatrix(viewMatrix);
                stampCanvas.translate(pos[0], pos[1]);

                {
                    // A positive opacity distorts the dab: the square of side size is mapped
                    // corner by corner to a quad whose coordinates Easing.ease derives from random
                    // values below twice the opacity.
                    if (opacity2 > 0) {
                        float o = BrushBase.density * size;
                        float hsx = o * 0.5f;
                        float hsy = o * 0.5f;
                        float hrx = o * 0.5f * -1.0f;
                        float hry = o * 0.5f * -1.0f;
                        float r = 0.9f;
                        float r2 = opacity2 * r;
                        float[] src = {hrx, hry, hsx, hry, hrx, hsy, hsx, hsy,};
                        float[] dst = {
                                Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hrx), Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hrx),
                                Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hsx), Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hrx),

                                Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hrx), Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hsx),
                                Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hsx), Easing.ease(random.nextInt(opacity2 * 2), r2, 100.0f, r, 1.0f, hsx),
                        };
                        polyMatrix.setPolyToPoly(src, 0, dst, 0, src.length / 2);
                    }

                    float shapeRate4Path = shapeRateCurrent;
                    if (shadowEnabled && shadowCurrent > 0.0f) {
                        // The rotation gains a random offset spanning shadowCurrent percent of a
                        // full turn; shadow 50 gives nextInt(180) - 90, which is -90 to 89
                        // degrees.
                        int max = (int) (360.0f * shadowCurrent / 100.0f);
                        shapeRate4Path += random.nextInt(max) - (180.0f * shadowCurrent / 100.0f);
                    }

                    float rate = 1.0f;
                    if (blur2 > 0) {
                        // Picks a random scale percent in [100 - blur, 99], floored at 1; blur 30
                        // gives a rate of 0.70 to 0.99.
                        int min = Math.max(1, 100 - blur2 + random.nextInt(blur2));
                        rate = min / 100.0f;
                    }

                    // Rotation is applied first and scaling second, both about the dab centre at
                    // the origin.
                    rotateMatrix.setRotate(shapeRate4Path);
                    rotateMatrix.postScale(rate, rate);

                    // 薄い部分
                    if (jitterEnabled && jitter2 > 0.0f) {
                        // The halo gets the same transform as the shapes, with the distortion
                        // first when opacity is on. It is drawn before them so it sits underneath.
                        if (opacity2 == 0) {
                            blurPath.transform(rotateMatrix, transformedPath);
                        } else {
                            blurPath.transform(polyMatrix, transformedPath);
                            transformedPath.transform(rotateMatrix);
                        }

                        weakPaint.setAlpha(weakPaints[0].getAlpha() / 2);
                        // Recomputed for each dab so the jitter part of the blur follows this
                        // dab's scale.
                        float radius = BrushBase.density * size * glowCurrent2 / 100.0f
                                + (size * 0.5f * rate) * BrushBase.density * jitter2 / 100.0f;
                        weakPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                        stampCanvas.drawPath(transformedPath, weakPaint);
                    }

                    applyDabBlur(fillPaints, size, glowCurrent2, drawModeIndex2, rate);

                    for (int i = 0; i < weakPaints.length; i++) {
                        Paint p = weakPaints[i];
                        if (opacity2 == 0) {
                            brushPaths[i].transform(rotateMatrix, transformedPath);
                        } else {
                            brushPaths[i].transform(polyMatrix, transformedPath);
                            transformedPath.transform(rotateMatrix);
                        }
                        // The paints use SRC transfer, so each shape replaces, rather than blends
                        // with, what lies beneath it in the stamp layer.
                        stampCanvas.drawPath(transformedPath, p);
                    }
                }

                stampCanvas.restore();
            }

            distance += diff;
        }
    }

    /**
     * Makes one copy of fillPaint per colour, in list order, each set to that colour and to SRC
     * transfer mode.
     */
    public Paint[] createColorPaints(int[] colorList, float size) {
        int len = colorList.length;
        Paint[] fillPaints = new Paint[len];
        for (int i = 0; i < len; i++) {
            fillPaints[i] = new Paint(fillPaint);
            fillPaints[i].setColor(colorList[i]);
            fillPaints[i].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        return fillPaints;
    }

    @Override
    public final Paint[] createPaints() {
        // Only clearPaint is returned; the coloured dab paints are made per stroke by
        // createColorPaints.
        Paint[] fillPaints = new Paint[]{clearPaint};

        return fillPaints;
    }

    /**
     * Sets a glow blur on the first paint only when glow is positive, in the style chosen by the
     * draw mode. The second paint always gets a normal blur of 10% of the scaled size: size 30 at
     * scale 0.8 and density 1 gives 2.4.
     */
    public void applyDabBlur(Paint[] paints, float size, float glowCurrent2, final int drawModeIndex2, float scale) {
        if (glowCurrent2 > 0.0f) {
            float radius = BrushBase.density * size * scale * glowCurrent2 / 100.0f;
            BlurMaskFilter.Blur style = getBlurStyle(drawModeIndex2);
            paints[0].setMaskFilter(new BlurMaskFilter(radius, style));
        }

        float radius2 = size * scale * BrushBase.density * 0.1f;
        paints[1].setMaskFilter(new BlurMaskFilter(radius2, BlurMaskFilter.Blur.NORMAL));
    }

    public void buildDabPaths(Path[] paths, DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;

        {
            float radius = size * BrushBase.density * 0.5f;
            paths[0].reset();
            paths[0].addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
        }

        float s2 = size * BrushBase.density;
        // The second dab is a circle of radius 17.5% of size, offset 20% up and right; size 30
        // gives radius 5.25 at (6, -6).
        float amount = size * BrushBase.density * 0.2f;
        float radius = 0.35f * s2 * 0.5f;
        float x0 = amount;
        float y0 = -amount;
        paths[1].reset();
        paths[1].addCircle(x0, y0, radius, Path.Direction.CW);
    }
}
