/*
 * Turns a touch stroke into a trail of stamps. handleEvent collects touch points and rebuilds a
 * smoothed stroke path on each move and on release. It passes that path with a pressure to
 * drawStamps, which places scaled, rotated and faded copies of a circle path along the newly added
 * part. The angle value sets stamp spacing, the spread value sets opacity and the blur value sets
 * how much of the size follows pressure, all as percentages. lastStampPos, lastPressure and the
 * pending fields carry state between calls, so ACTION_DOWN must start each stroke to reset them
 * and create shapePath.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

public class MajorPenBrush extends StampBrush {

    public final SharedPreferences prefs;
    public Context context;

    public Path shapePath;

    public boolean useBitmap;
    public Bitmap stampBitmap;
    public float sampleSize;
    public float angle = 0;
    public Matrix stampMatrix;             // 変換行列
    public boolean randomRotation;
    public boolean followRotation;
    public Random random;
    public Path strokePath;
    public Path segmentPath;
    public PathMeasure segmentMeasure;
    public Path transformedPath;           // 変換済みパス
    /**
     * Arc-length position on strokePath of the last stamp placed. 0 means no stamp yet in this
     * stroke, and drawStamps treats that as the stroke start.
     */
    public float lastStampPos;
    public float lastPressure;
    /**
     * Path length and pressure held back by one call when drawing from a supplied work path.
     */
    public float pendingLength;
    public float pendingPressure;

    public MajorPenBrush(Context context, SharedPreferences prefs) {
        super(context);
        this.context = context;
        this.brushName = "MajorPen1Brush";
        this.prefs = prefs;
        strokePath = new Path();
        stampMatrix = new Matrix();
        random = new Random();
        segmentPath = new Path();
        segmentMeasure = new PathMeasure();
        transformedPath = new Path();
        useBitmap = false;
        taperEnabled = true;
        flagS = true;
        flagW = true;
        flagT = true;
        flagX = true;
        flagU = true;
        flagY = true;
        flagV = true;
        flagZ = true;
        randomRotation = false;
        followRotation = false;
        sizeCurrent = sizeBase = 5;
        sizeMin = 0.1f;
        sizeMax = 100;
        sizeStep = 0.1f;
        angleEnabled = true;
        // drawStamps uses angleCurrent as the stamp spacing, in percent of the stamp size.
        angleCurrent = angleBase = 10;
        angleMin = 1;
        angleMax = 100;
        angleStep = 1;
        emptyLabelB = "%";
        spreadEnabled = true;
        // drawStamps uses spreadCurrent as stamp opacity in percent; 20 gives alpha 51.
        spreadCurrent = spreadBase = 20;
        spreadMin = 1;
        spreadMax = 100;
        spreadStep = 1;
        deviationLabel = context.getString(com.drarofen.paintart.R.string.label_material_opacity);
        emptyLabelC = "%";
        blurEnabled = true;
        // blurCurrent sets how much of the stamp size follows pressure. At 100 the size rate
        // equals the pressure, and at 0 pressure is ignored.
        blurBase = blurCurrent = 100;
        blurMin = 0;
        blurMax = 100;
        blurStep = 1;
        shapeRateLabel = context.getString(com.drarofen.paintart.R.string.label_pressure_judgment);
        glowEnabled = true;
        flagM = true;
        colorsDefault = new int[]{0xff000000};
        colors = new int[]{0xff000000};
        sampleSize = 5;
    }

    @Override
    public final boolean handleEvent(Bitmap targetBitmap, MotionEvent event, float x, float y, Matrix matrix, DrawMode mode, boolean isS, Path workPath){
        int actionMasked = event.getActionMasked();
        float size;
        if (mode == DrawMode.SAMPLE)
            size = sampleSize;
        else
            size = sizeCurrent;
        // Resetting lastStampPos and pendingLength to 0 here is what makes drawStamps treat its
        // next call as the start of a stroke.
        if (MotionEvent.ACTION_DOWN == actionMasked) {
            // イベント入力の準備
            touchPoints.clear();
            pathIndex = 0;
            touchPoints.add(new float[]{x, y, event.getPressure()});
            strokePath.reset();
            lastStampPos = 0;
            pendingLength = 0;
            // スタンプシェイプの準備
            if (useBitmap)
                stampBitmap = createStampBitmap();
            else
                shapePath = createCirclePath();
        } else if (MotionEvent.ACTION_MOVE == actionMasked) {
            // A move with no preceding down has no point to extend, so it is ignored.
            if (touchPoints.size() == 0)
                return false;
            float[] prevPoint = touchPoints.get(touchPoints.size() - 1);
            if ((x == prevPoint[0] && y == prevPoint[1]))  // タッチ位置が更新されていない時処理を抜ける
                return false;
            float[] currPoint = new float[]{x, y, event.getPressure()};
            touchPoints.add(currPoint);
            int maxIndex = touchPoints.size() - 1;
            // When drawModeSample is not 1 on the canvas, strokePath goes through addShapeToPath
            // and is drawn with isClear. drawStamps then erases the bitmap first and draws each
            // stamp at full size.
            if (drawModeSample != 1 && mode == DrawMode.CANVAS) {
                addShapeToPath(strokePath, drawModeSample);
                drawStamps(targetBitmap, strokePath, matrix, mode, 1.0f, true, false, false);
            } else if ((flagS || flagU) && maxIndex < 2) { // 点が足りないうちは描画しない
                return true;
            } else {
                // When isS is set, the caller's workPath replaces the locally smoothed path.
                if (!isS)
                    drawSmoothPathWithTail(strokePath, flagS || flagU, flagT || flagV, size, false);
                else
                    strokePath.set(workPath);
                float pressure = touchPoints.get(maxIndex - 1)[2];
                float nextDp = currPoint[2];
                // Example: a previous pressure of 0.4 and a current one of 0.8 give 0.6 before
                // adjustPressure.
                pressure = (pressure + ((nextDp - pressure) / 2)); // 前の点との中間の筆圧
                pressure = BrushFactory.adjustPressure(prefs, pressure, mode);
                drawStamps(targetBitmap, strokePath, matrix, mode, pressure, false, isS, false);
            }
        } else if (MotionEvent.ACTION_UP == actionMasked) {
            if (touchPoints.size() < 2)
                return false;
            // The final pass sets isE so drawStamps can taper and fade the end. When
            // drawModeSample is not 1 on the canvas, release draws nothing more.
            if (drawModeSample == 1 || mode != DrawMode.CANVAS) {
                if (!isS)
                    drawSmoothPathWithTail(strokePath, flagS || flagU, flagT || flagV, size, true);
                else
                    strokePath.set(workPath);
                float pressure = touchPoints.get(touchPoints.size() - 1)[2];
                pressure = BrushFactory.adjustPressure(prefs, pressure, mode);
                drawStamps(targetBitmap, strokePath, matrix, mode, pressure, false, isS, true);
            }
        }
        return true;
    }

    public final void drawStamps(Bitmap bitmap, Path path, Matrix matrix, DrawMode mode, float pressure, boolean isClear, boolean isS, boolean isE) {
        // Sample mode uses fixed values; blur 0 keeps every stamp at full size whatever the
        // pressure.
        float size = (mode == DrawMode.SAMPLE) ? sampleSize : sizeCurrent;
        float blurValue = (mode == DrawMode.SAMPLE) ? 0 : blurCurrent;
        float angleValue = (mode == DrawMode.SAMPLE) ? angleBase : angleCurrent;
        int alpha = (int) (((mode == DrawMode.SAMPLE) ? spreadBase : spreadCurrent) / 100f * 255f);

        sharedMeasure.setPath(path, false);
        float pathLength = sharedMeasure.getLength();
        float currentPressure = pressure;
        // With a supplied path, drawing lags one call behind. The first call only stores length
        // and pressure. Each later call draws up to the previously stored length with the
        // previously stored pressure. The final isE call draws to the full length.
        if (isS && !isE) {
            // 初回は長さと筆圧を保持するだけで描画しない
            float prevLength = pendingLength;
            if (prevLength == 0) {
                pendingLength = pathLength;
                pendingPressure = pressure;
                return;
            }
            currentPressure = pendingPressure;
            pendingLength = pathLength;
            pendingPressure = pressure;
            pathLength = prevLength;
        }

        // スタンプ前の設定
        stampCanvas.setBitmap(bitmap);
        if (isClear)
            bitmap.eraseColor(0x00000000);
        // Copied from the shared static paint, so setting the per-stamp alpha leaves the shared
        // one unchanged.
        Paint paint = new Paint(useBitmap ? clearPaint : fillPaint);
        float targetSize = size * BrushBase.density;
        float imageSize;
        if (useBitmap)
            imageSize = Math.max(stampBitmap.getWidth(), stampBitmap.getHeight());
        else {
            RectF shapePathBounds = new RectF();
            shapePath.computeBounds(shapePathBounds, false);
            imageSize = Math.max(
                    shapePathBounds.right - shapePathBounds.left,
                    shapePathBounds.bottom - shapePathBounds.top);
        }
        // For the circle path imageSize is 24, so size 5 at BrushBase.density 2 gives 10 / 24, about
        // 0.42.
        float sizeRatio = targetSize / imageSize;

        // 筆圧によるサイズ補正率
        float startStampRate, nextStampRate;
        boolean isFirstStamp;
        if (!isClear) {
            // Size rate = 1 - b + b * min(1, pressure), with b = blur / 100. Blur 50 and pressure
            // 0.4 give 0.7, and pressure above 1 is capped.
            nextStampRate = 1f - (blurValue / 100f) + ((blurValue / 100f) * Math.min(1f, currentPressure));
            if (lastStampPos == 0) {
                isFirstStamp = true;
                // 最初は0から（成長する）
                if (flagS)
                    startStampRate = 0;
                else
                    startStampRate = nextStampRate;
            } else {
                // Later calls start from lastPressure, so the size carries on without a jump from
                // one call to the next.
                startStampRate = 1f - (blurValue / 100f) + ((blurValue / 100f) * Math.min(1f, lastPressure));
                isFirstStamp = false;
            }
            // 終了時は0にする
            if (isE && flagT)
                nextStampRate = 0;
        } else {
            // A clear pass draws every stamp at full size, with no pressure taper.
            isFirstStamp = false;
            nextStampRate = 1;
            startStampRate = 1;
        }
        float stepRate = nextStampRate - startStampRate;

        // スタンプ間隔を設定
        float stampInterval = size * BrushBase.density * angleValue / 100.0f;
        float drawStartPos = lastStampPos;
        // A last position that is not positive (including NaN), or a clear pass, restarts drawing
        // from the path start.
        if (!(drawStartPos > 0) || isClear)
            lastStampPos = drawStartPos = 0;
        float drawPathLength = pathLength - drawStartPos;
        // The first stamp sits one scaled interval after the previous call's last stamp, which
        // keeps spacing even across calls. At rate 0 it lands on that same position.
        float stampa = drawStartPos + (stampInterval * startStampRate);

        // When either end rate is 0, sizes follow a quadratic profile whose y value is half the
        // stamp size. Its raised control point keeps the middle fuller. For rates 0 to 1 at
        // targetSize 10, the curve point at t = 0.5 has y 3.25, a scale of 0.65 where a straight
        // ramp gives 0.5.
        if ((startStampRate == 0 || nextStampRate == 0)) {
            // セグメント用の線を描く
            segmentPath.reset();
            segmentPath.moveTo(0, startStampRate * targetSize * 0.5f);
            float centerH = Math.max(startStampRate, nextStampRate) * targetSize * 0.4f;
            segmentPath.quadTo(drawPathLength * 0.5f, centerH, drawPathLength, nextStampRate * targetSize * 0.5f);
            segmentMeasure.setPath(segmentPath, false);
        }

        // Rotation pivot: the origin for the path shape, which is centred there, or the centre of
        // the bitmap.
        float[] cxy = new float[]{0, 0};
        if (useBitmap) {
            cxy[0] = stampBitmap.getWidth() * 0.5f;
            cxy[1] = stampBitmap.getHeight() * 0.5f;
        }

        stampCanvas.save();
        // save and restore keep this view matrix from affecting later uses of the shared canvas.
        stampCanvas.setMatrix(matrix);

        float stamScale;
        // The step never drops below a tenth of BrushBase.density, so a zero scale still advances and
        // the loop ends.
        for (; stampa <= pathLength; stampa += Math.max(BrushBase.density * 0.1f, stamScale * stampInterval)) {
            float[] pos = new float[]{0, 0};
            float[] tan = new float[]{0, 0};
            // Fraction of the newly added part of the path reached so far; it drives the size ramp
            // and the fades.
            float pdf = (stampa - drawStartPos) / drawPathLength;  // 始点からの割合 [0‥1]
            if ((startStampRate == 0 || nextStampRate == 0)
                    && segmentMeasure.getPosTan(segmentMeasure.getLength() * pdf, pos, tan))
                stamScale = pos[1] * 2 / targetSize;       // 径はｙ座標を使う
            else
                stamScale = stepRate * pdf + startStampRate;
            float stampSize = stamScale * targetSize;

            // Stamps narrower than a tenth of BrushBase.density are not drawn, but lastStampPos still
            // advances past them.
            if (stampSize >= BrushBase.density * 0.1f && sharedMeasure.getPosTan(stampa, pos, tan)) {
                // アルファ値の設定
                int stampAlpha;
                // With flagU the stroke's first call fades stamps in from 0; with flagV the final
                // call fades them out. For example, alpha 51 at pdf 0.5 gives 25.
                if (isFirstStamp && flagU)
                    stampAlpha = (int) (alpha * pdf);
                else if (!isE || !flagV)
                    stampAlpha = alpha;
                else
                    stampAlpha = (int) (alpha * (1 - pdf));
                paint.setAlpha(stampAlpha);

                // 角度を計算してMatrixを設定
                if (randomRotation) {
                    // Each stamp uses the current angle, then the angle advances by a random 0 to
                    // 179 degrees, wrapped at 360.
                    stampMatrix.setRotate(angle, cxy[0], cxy[1]);
                    angle = (angle + random.nextInt(180)) % 360;
                } else if (followRotation) {
                    // To follow the path, the angle points from the previous stamp to this one.
                    // For the stroke's first stamp it points from this one to a point at least 1
                    // pixel ahead.
                    if (lastStampPos > 0) {
                        float[] pos2 = new float[]{0, 0};
                        sharedMeasure.getPosTan(lastStampPos, pos2, tan);
                        angle = (float) Math.toDegrees(Math.atan2(pos[1] - pos2[1], pos[0] - pos2[0]));
                    } else {
                        float nextPos = Math.max(1f, stampInterval * stamScale) + stampa;
                        float[] pos2 = new float[]{0, 0};
                        sharedMeasure.getPosTan(nextPos, pos2, tan);
                        angle = (float) Math.toDegrees(Math.atan2(
                                pos2[1] - pos[1],
                                pos2[0] - pos[0]));
                    }
                    stampMatrix.setRotate(angle, cxy[0], cxy[1]);
                } else
                    stampMatrix.reset();
                // Scaling comes after the rotation about the pivot and before the move to the
                // stamp's point on the path.
                stampMatrix.postScale(sizeRatio * stamScale, sizeRatio * stamScale);

                // スタンプを描画
                if (useBitmap) {
                    // The bitmap is offset by half the stamp size to centre it; the path shape is
                    // already centred on the origin.
                    stampMatrix.postTranslate(pos[0] - stampSize * 0.5f, pos[1] - stampSize * 0.5f);
                    stampCanvas.drawBitmap(stampBitmap, stampMatrix, paint);
                } else {
                    stampMatrix.postTranslate(pos[0], pos[1]);
                    shapePath.transform(stampMatrix, transformedPath);
                    stampCanvas.drawPath(transformedPath, paint);
                }
            }
            lastStampPos = stampa;
        }
        lastPressure = currentPressure;

        stampCanvas.restore();
    }

    public Path createCirclePath() {
        Path circlePath = new Path();
        circlePath.addCircle(0, 0, 12, Path.Direction.CW);
        return circlePath;
    }

    public Bitmap createStampBitmap() {
        return null;
    }
}
