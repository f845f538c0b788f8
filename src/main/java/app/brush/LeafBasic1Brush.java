/*
 * Draws a stroke as a chain of leaf stamps. handleEvent collects touch points, and drawStroke
 * turns them into a path, measures it and stamps one or two leaves at fixed steps along it. Each
 * leaf is built by buildLeaf, then rotated, scaled, optionally warped and colored from the
 * palette. The static path, matrix and random objects are shared by all instances, and every
 * constructor recreates them. buildLeaf also writes leafMatrix, so it must run before stamp
 * placement. nextDistance and flipped carry stroke progress across drawStroke calls until the next
 * touch-down.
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

/**
 * 葉のブラシのクラス。
 */
public class LeafBasic1Brush extends StampBrush {

    public static Path strokePath;
    public static Path transformedPath;
    public static Matrix leafMatrix;
    public static Matrix warpMatrix;
    public static Random random;
    /**
     * Arc length on strokePath where the next stamp goes; zero means no stamp has been placed yet.
     */
    public float nextDistance;

    public Path leafPath;

    /**
     * Toggles after every leaf and picks the side of the path for side modes 0 and 1.
     */
    public boolean flipped;

    public LeafBasic1Brush(Context context) {
        super(context);

        brushName = "LeafBasic1Brush";
        smoothEnabled = true;
        flagR = true;

        leafMatrix = new Matrix();
        warpMatrix = new Matrix();
        transformedPath = new Path();
        strokePath = new Path();
        random = new Random();
        leafPath = new Path();
        flipped = true;

        flagN = true;

        // 左右の描画
        labelText = context.getResources().getString(R.string.label_left_and_right_drawing);
        labelNames = context.getResources().getStringArray(R.array.left_and_right_drawing_array);
        shapeIndex = 0;
        shapeIndexBase = shapeIndex;

        // サイズ
        sizeCurrent = 30;
        sizeBase = sizeCurrent;
        sizeMin = 5;
        sizeMax = 100;
        sizeStep = 1;

        // 縦間隔
        angleEnabled = true;
        angleCurrent = 1;
        angleBase = angleCurrent;
        angleStep = 0.1f;
        angleMin = 0.1f;
        angleMax = 5;

        // 縦間隔ラベル
        emptyLabelB = "";

        intervalLabel = context.getString(R.string.label_vertical_interval) + context.getString(R.string.label_unit_rate);

        // 横間隔
        spreadEnabled = true;
        spreadCurrent = 0.2f;
        spreadBase = spreadCurrent;
        spreadStep = 0.1f;
        spreadMin = 0;
        spreadMax = 5;

        // 横間隔ラベル
        emptyLabelC = "";

        deviationLabel = context.getString(R.string.label_horizontal_interval) + context.getString(R.string.label_unit_rate);

        // 色数
        strokeWidthEnabled = true;
        // The strokeWidth fields hold the number of palette colors in use. setColors, getColors
        // and the color pick in drawStroke all truncate it to an int count, which must not exceed
        // the nine palette entries.
        strokeWidthMin = 1;
        strokeWidthCurrent = 2;
        strokeWidthBase = strokeWidthCurrent;

        // 葉の角度
        shapeRateEnabled = true;
        shapeRateCurrent = 50;
        shapeRateBase = shapeRateCurrent;
        shapeRateMin = 10;
        shapeRateMax = 170;

        shadowEnabled = true;

        // ランダムサイズ
        blurEnabled = true;
        blurCurrent = 0;
        blurBase = blurCurrent;
        blurMin = 0;
        blurMax = 100;

        // ランダムサイズラベル
        shapeRateLabel = context.getString(R.string.label_random_scale);

        // 影
        jitterEnabled = true;
        jitterCurrent = 10;
        jitterSample = jitterCurrent;

        // 歪み
        opacityEnabled = true;
        opacityCurrent = 0;
        opacityBase = opacityCurrent;

        glowEnabled = true;

        flagM = true;

        flagO = true;

        // 初期色
        colorsDefault = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F,
                0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};

        colors = new int[]{0xFF2E7D32, 0xFF43A047, 0xFF66BB6A, 0xFF558B2F,
                0xFF7CB342, 0xFF9CCC65, 0xFF9E9D24, 0xFFC0CA33, 0xFFD4E157};

        sizeSample = 11;
        angleSample = angleCurrent;
        spreadSample = 0;
        strokeWidthSample = strokeWidthBase;
        shapeRateSample = shapeRateCurrent;

        shadowSample = 0;

        // Sample drawing picks colors from this two-entry palette using strokeWidthSample, so that
        // count must stay at most two.
        colorsSaved = new int[]{0xFF303030, 0xFF808080};
    }

    @Override
    public final void setColors(final int[] value) {
        // Copies only the first color-count entries of value; value must have at least that many,
        // and later entries of colors are left unchanged.
        for (int i = 0; i < (int) strokeWidthCurrent; i++) {
            colors[i] = value[i];
        }
    }

    @Override
    public final boolean handleEvent(final Bitmap bitmap, MotionEvent event, float x, float y, Matrix matrix, DrawMode drawMode, boolean pressureEnabled, Path bitmapPath) {
        int action = event.getActionMasked();

        // Touch-down starts a new stroke: it clears the points and the path and resets stamp
        // progress.
        if (action == MotionEvent.ACTION_DOWN) {
            // ポインター初期座標

            touchPoints.clear();
            pathIndex = 0;

            float[] point = new float[3];
            point[0] = x;
            point[1] = y;
            point[2] = event.getPressure();
            touchPoints.add(point);

            // 筆跡は表示したまま筆跡経路を消す

            strokePath.reset();

            nextDistance = 0;

            flipped = true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // ポインター途中座標

            if (touchPoints.size() == 0) {
                return false;
            }

            float[] point = new float[3];
            point[0] = x;
            point[1] = y;
            point[2] = event.getPressure();
            touchPoints.add(point);

            // Modes other than canvas only record points while moving; they draw once, on
            // touch-up.
            if (drawMode != DrawMode.CANVAS) {
                return false;
            }

            drawStroke(bitmap, matrix, false, drawMode, pressureEnabled, bitmapPath);
        } else if (action == MotionEvent.ACTION_UP) {
            // ポインター最終座標

            if (drawMode == DrawMode.CANVAS && drawModeSample != 1) {
                return true;
            }

            drawStroke(bitmap, matrix, true, drawMode, pressureEnabled, bitmapPath);
        }

        return true;
    }

    /**
     * Stamps from nextDistance up to the current path length, so repeated calls during a stroke
     * add only leaves beyond the last one drawn, unless the branch below rebuilds the stroke from
     * the start.
     */
    public final void drawStroke(Bitmap bitmap, Matrix matrix, boolean isFinal, final DrawMode drawMode, boolean pressureEnabled, Path bitmapPath) {
        stampCanvas.setBitmap(bitmap);

        float[] leafSize = buildLeaf(leafPath, drawMode);

        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size *= BrushBase.density;

        // Spacing and side gap are multiples of the leaf height. At size 30 and density 1, the
        // height is about 25.5, so the defaults 1 and 0.2 give a 25.5 px step and a 5.1 px gap.
        float step = leafSize[1] * (drawMode == DrawMode.SAMPLE ? angleSample : angleCurrent); // 中心ステップ
        float blankStep = leafSize[1] * (drawMode == DrawMode.SAMPLE ? spreadSample : spreadCurrent); // 余白

        float misty = (drawMode == DrawMode.SAMPLE) ? shadowSample : shadowCurrent;
        float spread = (drawMode == DrawMode.SAMPLE) ? blurBase : blurCurrent;
        float glow = (drawMode == DrawMode.SAMPLE) ? glowBase : glowCurrent;
        int blurStyle = (drawMode == DrawMode.SAMPLE) ? 0 : drawModeIndex;
        float deviation = (drawMode == DrawMode.SAMPLE) ? jitterSample : jitterCurrent;
        float opacity = (drawMode == DrawMode.SAMPLE) ? opacityBase : opacityCurrent;
        int shapeRate = (int) ((drawMode == DrawMode.SAMPLE) ? shapeRateBase : shapeRateCurrent);
        int shapeIndex = (drawMode == DrawMode.SAMPLE) ? shapeIndexBase : this.shapeIndex;

        int[] drawColors = (drawMode == DrawMode.SAMPLE) ? colorsSaved : colors;

        // SRC makes each leaf replace the pixels under it instead of blending with earlier leaves.
        Paint paint = new Paint(fillPaint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        applyBlur(paint, size, glow, blurStyle, 1);

        Paint jitterPaint = new Paint(fillPaint);
        jitterPaint.setColor(Color.TRANSPARENT);

        if (jitterEnabled && deviation > 0) {
            jitterPaint.setColor(Color.TRANSPARENT);
            float glowRadius = size * glow / 100f + size * 0.5f * deviation / 100f;
            jitterPaint.setMaskFilter(new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL));
        }

        // Outside sample and preview, with drawModeSample not 1, the bitmap is cleared and the
        // whole stroke is restamped along a shape path. Otherwise the existing path is extended by
        // smoothing or copied from bitmapPath.
        if (drawModeSample != 1 && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW) {
            bitmap.eraseColor(Color.TRANSPARENT);
            nextDistance = 0;
            flipped = true;

            resetStrokeSamples();
            addShapeToPath(strokePath, drawModeSample);
        } else if (!pressureEnabled) {
            drawSmoothPath(strokePath, isFinal);
        } else {
            strokePath.set(bitmapPath);
        }

        sharedMeasure.setPath(strokePath, false);
        float totalLength = sharedMeasure.getLength();

        float[] pos = new float[2];
        float[] tan = new float[2];
        float[] nextPosBuffer = new float[2];

        if (nextDistance == 0) {
            nextDistance += 5 * BrushBase.density;
        }

        // Misty sets a random angle spread. For misty 10, maxRange is 14, so angles vary from -7
        // to +6 around shapeRate. A spread larger than shapeRate plus 20 raises the base angle to
        // half the spread plus 20.
        int maxRange = (int) (misty * 140 / 100f);
        if (maxRange > shapeRate + 20) {
            shapeRate = (int) (maxRange * 0.5f) + 20;
        }

        while (nextDistance < totalLength) {
            if (!sharedMeasure.getPosTan(nextDistance, pos, tan)) {
                nextDistance += step;
                continue;
            }

            // The direction comes from the chord to the point one step ahead, clamped to the path
            // end.
            float nextDist = Math.min(nextDistance + step, sharedMeasure.getLength());
            sharedMeasure.getPosTan(nextDist, nextPosBuffer, tan);
            float dx = nextPosBuffer[0] - pos[0];
            float dy = nextPosBuffer[1] - pos[1];
            float pathAngle = (float) Math.toDegrees(Math.atan2(dy, dx));

            stampCanvas.save();
            // setMatrix replaces the canvas transform, and the translate puts the leaf origin on
            // the path point.
            stampCanvas.setMatrix(matrix);
            stampCanvas.translate(pos[0], pos[1]);

            // Side mode 1 runs this loop twice per position, putting a leaf on each side because
            // flipped toggles between draws.
            int count = 0;
            while (true) {
                float size0 = shapeRate;

                if (maxRange > 0) {
                    float add = random.nextInt(maxRange) - 0.5f * maxRange;
                    size0 += add;
                }

                float scale;

                // Random scale: spread 30 gives 70 plus 0 to 29 percent, so 0.70 to 0.99, floored
                // at 0.01.
                if (spread > 0) {
                    scale = Math.max(1f, 100 - spread + random.nextInt((int) spread)) / 100f;
                } else {
                    scale = 1;
                }

                // Moves one randomly chosen far corner of the leaf box by up to 45 percent of the
                // box times opacity/100, then maps the box onto the new quadrilateral.
                if (opacity > 0) {
                    // ランダムな歪み行列

                    float x0 = 0;
                    float y0 = -0.5f * leafSize[1];

                    float x1 = leafSize[0];
                    float y1 = -0.5f * leafSize[1];

                    float x2 = 0;
                    float y2 = 0.5f * leafSize[1];

                    float x3 = leafSize[0];
                    float y3 = 0.5f * leafSize[1];

                    float[] from = {x0, y0, x1, y1, x2, y2, x3, y3};
                    float[] to = from.clone();

                    int side = random.nextInt(2);
                    int addX = random.nextInt(20);
                    int addY = random.nextInt(20);

                    int tx = (side == 0) ? 2 : 6;
                    to[tx] += leafSize[0] * 0.45f * (opacity / 100f) * (addX - 10) * 0.1f;

                    int ty = (side == 0) ? 3 : 7;
                    to[ty] += leafSize[1] * 0.45f * (opacity / 100f) * (addY - 10) * 0.1f;

                    warpMatrix.setPolyToPoly(from, 0, to, 0, 4);
                }

                float rotate;

                // Mirroring in y and negating the angle flips the leaf across the path. Modes 0
                // and 1 follow flipped, mode 3 is always mirrored, and other modes are never
                // mirrored.
                if ((shapeIndex <= 1 && !flipped) || shapeIndex == 3) {
                    rotate = -1 * Math.abs(size0);
                    leafMatrix.setScale(1, -1);
                } else {
                    rotate = Math.abs(size0);
                    leafMatrix.reset();
                }

                leafMatrix.postRotate(rotate, 0, 0);

                // Dividing by scale cancels the later postScale, so the offset from the path stays
                // blankStep/2 at any leaf scale.
                if (shapeIndex <= 1) {
                    leafMatrix.postTranslate(0, 0.5f * blankStep * ((flipped) ? 1 : -1) / scale);
                }

                leafMatrix.postRotate(pathAngle, 0, 0);
                leafMatrix.postScale(scale, scale, 0, 0);

                if (opacity == 0) {
                    leafPath.transform(leafMatrix, transformedPath);
                } else {
                    leafPath.transform(warpMatrix, transformedPath);
                    transformedPath.transform(leafMatrix);
                }

                int tmpColor = drawColors[random.nextInt((int) ((drawMode == DrawMode.SAMPLE) ? strokeWidthSample : strokeWidthCurrent))];

                // The shadow paint is transparent black, so each shadow is black at half the leaf
                // color's alpha, blurred more for larger leaves.
                if (jitterEnabled && deviation > 0) {
                    jitterPaint.setAlpha(Color.alpha(tmpColor) / 2);
                    jitterPaint.setMaskFilter(new BlurMaskFilter(size * glow / 100f + size * 0.5f * scale * deviation / 100f, BlurMaskFilter.Blur.NORMAL));
                    stampCanvas.drawPath(transformedPath, jitterPaint);
                }

                applyBlur(paint, size, glow, blurStyle, scale);
                paint.setColor(tmpColor);
                stampCanvas.drawPath(transformedPath, paint);

                flipped = !flipped;
                count++;

                if (shapeIndex == 1 && count < 2) {
                    continue;
                }

                break;
            }

            stampCanvas.restore();
            nextDistance += step;
        }
    }

    /**
     * Builds a blade of length size·√2 with a stem of 0.3·size, shifted right by the stem length.
     * It returns {total length, 0.6·blade}; size 30 at density 1 gives {51.4, 25.5}.
     */
    public float[] buildLeaf(Path outLeaf, DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size *= BrushBase.density;

        float s2 = size;

        float leafWidth = (float) (Math.sqrt(2) * s2); // 三角斜辺

        float sw = s2 * 0.3f;
        float sh = 0.03f * s2;

        float m = leafWidth;

        outLeaf.reset();

        float d = sh * -0.5f;
        outLeaf.moveTo(0, d);
        outLeaf.quadTo(0.40f * m, -0.5f * m, m, 0);
        d = sh * 0.5f;
        outLeaf.quadTo(0.40f * m, m * 0.5f, 0, d);
        d = sh * -0.5f;
        outLeaf.lineTo(0, d);

        d = sh * -0.5f;
        outLeaf.moveTo(0, d);
        outLeaf.quadTo(-0.5f * sw, sh * -1.5f, -sw, sh * -0.5f);
        outLeaf.lineTo(-sw, sh * 0.5f);
        outLeaf.quadTo(-0.5f * sw, sh * -0.5f, 0, sh * 0.5f);
        outLeaf.lineTo(0, sh * -0.5f);

        // This overwrites the shared leafMatrix; drawStroke sets it again for every stamp.
        leafMatrix.setTranslate(sw, 0);
        outLeaf.transform(leafMatrix);

        return new float[]{sw + leafWidth, 0.6f * leafWidth};
    }

    @Override
    public final int[] getColors() {
        int[] ret = new int[(int) strokeWidthCurrent];

        for (int i = 0; i < (int) strokeWidthCurrent; i++) {
            ret[i] = colors[i];
        }

        return ret;
    }

    /**
     * Radius is size·scale·percent/100, for example 30·0.8·50/100 = 12. At zero percent the paint
     * is left as it is.
     */
    public final void applyBlur(Paint paint, float size, float blurPercent, int drawStyle, float scale) {
        if (blurPercent > 0) {
            float blurRadius = size * scale * blurPercent / 100f;
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, getBlurStyle(drawStyle)));
        }
    }

    @Override
    public final Paint[] createPaints() {
        Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        return new Paint[]{filterPaint};
    }
}
