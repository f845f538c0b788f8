/*
 * Draws a line whose width changes along its length by stamping filled circles along the touch
 * path, and redraws the whole stroke into a cleared bitmap on every event. handleEvent collects
 * the path through handleTouch and builds one base circle from the mean of the two end sizes. It
 * then walks the path with sharedMeasure and scales that circle for each stamp by a factor worked
 * out from the position along the path, the ratio of the two sizes and a curve setting held in the
 * blur fields. The gap to the next stamp shrinks with the stamp. With rotateAlongPath set, the
 * canvas turns toward the path direction one whole degree at a time. Subclasses change the outline
 * through buildCirclePath and the stamp drawing through drawStamp.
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

/**
 * 線サイズⅠ：始点のサイズから終点のサイズへ変化する円スタンプを
 * パスに沿って並べて線を描くブラシ。
 */
public class TransSize1Brush extends StampBrush {

    /**
     * When true, the settings at the two ends are swapped and the size profile runs over each half
     * of the path, so both ends match.
     */
    public boolean reversed;
    /**
     * When true, each stamp is turned toward the direction of the path, and gaps in the turn are
     * filled one degree at a time.
     */
    public boolean rotateAlongPath;
    /**
     * Circle of the mean size, built once per event and scaled into scaledPath for each stamp.
     */
    public Path basePath;
    /**
     * Touch path that handleTouch fills.
     */
    public Path sourcePath;
    public Path scaledPath;
    public Matrix scaleMatrix;

    public TransSize1Brush(Context context) {
        super(context);
        brushName = "TransSize1Brush";

        reversed = false;
        rotateAlongPath = false;

        basePath = new Path();
        sourcePath = new Path();
        scaledPath = new Path();
        scaleMatrix = new Matrix();

        sizeCurrent = 30;

        sizeBase = 30;

        sizeMin = 1;

        sizeMax = 100;

        sizeStep = 1;

        sizeLabel = context.getString(R.string.label_size);

        spreadEnabled = true;

        spreadCurrent = 1;

        spreadBase = 1;

        spreadMin = 1;

        spreadMax = 100;

        spreadStep = 1;

        deviationLabel = context.getString(R.string.label_end_size);

        blurEnabled = true;


        blurBase = 0;

        blurCurrent = 0;

        // The blur runs from -50 to 50 here and is read as the curve strength; its sign decides
        // which way the size change bends.
        blurMin = -50;

        blurMax = 50;

        blurStep = 1;

        shapeRateLabel = context.getString(R.string.label_roundness);

        glowEnabled = true;

        flagM = true;

        drawModeIndex = 0;
        colorsDefault = new int[]{0xFF000000};
        colors = new int[]{0xFF000000};

        sizeSample = 15;

        spreadSample = 1;

        blurSample = 0;
    }

    @Override
    public final boolean handleEvent(Bitmap bitmap, MotionEvent event, float touchX, float touchY, Matrix viewMatrix, BrushBase.DrawMode drawMode, boolean isSymmetricStamp, Path symmetricPath) {
        // handleTouch brings sourcePath up to date for this event; the stroke is then redrawn in
        // full, because the bitmap is erased below.
        handleTouch(sourcePath, event, touchX, touchY, drawMode, isSymmetricStamp, symmetricPath);
        // 始点側と終点側のサイズ（reversed のときは入れ替える）
        float pathSizeA, pathSizeB;
        if (reversed) {
            // SAMPLE reads the sample fields; every other mode reads the current values.
            pathSizeA = (drawMode == DrawMode.SAMPLE) ? spreadSample : spreadCurrent;
            pathSizeB = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        } else {
            pathSizeA = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
            pathSizeB = (drawMode == DrawMode.SAMPLE) ? spreadSample : spreadCurrent;
        }
        float curvePower = (drawMode == DrawMode.SAMPLE) ? blurSample : blurCurrent;

        bitmap.eraseColor(Color.TRANSPARENT);
        stampCanvas.setBitmap(bitmap);
        Paint paint = new Paint(fillPaint);
        paint.setColor(Color.WHITE);
        // With SRC, each white stamp overwrites the stamps it overlaps instead of blending with
        // them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        float meanSize = (pathSizeA + pathSizeB) * 0.5f;
        float baseSize = meanSize * BrushBase.density;
        buildCirclePath(basePath, baseSize);
        sharedMeasure.setPath(sourcePath, false);
        float pathLength = sharedMeasure.getLength();
        // The first step is 2 × BrushBase.density; later steps shrink with the stamp.
        float spacing = BrushBase.density * 2;
        // Example with size 30 and end size 1 at BrushBase.density 1: the mean is 15.5, so
        // basePath is a circle 15.5 wide, and maxStampWidth is 30 / 15.5 ≈ 1.94, so a delta of 1
        // draws a circle 30 wide.
        float maxStampWidth = Math.max(pathSizeA, pathSizeB) / meanSize;

        // Starting at -spacing makes the first step land on 0, so the start of the path is
        // stamped.
        float travel = -spacing;
        float[] pos = {0f, 0f};
        float[] tangent = {0f, 0f};
        float[] nextPos = {0f, 0f};
        // endRateDiff becomes 1 - smaller / larger, the share of the width that varies. Sizes 30
        // and 1 give about 0.967; equal sizes give 0 and a constant width.
        float endRateDiff = Math.min(pathSizeA, pathSizeB) / Math.max(pathSizeA, pathSizeB);
        endRateDiff = 1 - endRateDiff;
        // A blur of -50 to 50 becomes -1 to 1.
        float curvePowerFactor = curvePower / 100 * 2;
        float step = spacing;
        int lastAngle = -1;
        while (travel < pathLength) {
            travel += step;
            // The clamp puts the last stamp exactly on the end of the path and ends the loop after
            // it.
            if (travel >= pathLength) travel = pathLength;
            if (sharedMeasure.getPosTan(travel, pos, tangent)) {
                // パス上の位置の割合を計算する（reversed のときは前半・後半それぞれで 0～1）
                float r = travel / pathLength;
                float rr = r;
                if (reversed) {
                    if (r <= 0.5f) {
                        r = travel / (pathLength * 0.5f);
                    } else {
                        r = (travel - pathLength * 0.5f) / (pathLength * 0.5f);
                    }
                }
                // tmp は両端で 0、中央で 0.5 になる
                float tmp = (r <= 0.5f) ?  r : 1f - r;

                // 曲がり具合を加えてサイズの倍率を求める
                float delta;
                // (2 - 2 × tmp) × tmp is 0 at both ends and peaks at 0.5 in the middle, so the
                // curve term bends the profile without moving the end sizes. When the first size
                // is the smaller one the factor rises with r; otherwise it falls.
                if (pathSizeA <= pathSizeB) {
                    // In reversed mode the second half runs backwards, as 1 - r, so the profile
                    // mirrors around the midpoint.
                    if (reversed &&  0.5f < rr) {
                        delta = (2 - tmp * 2) * tmp * curvePowerFactor + (1 - r);
                    } else {
                        delta = (2 - tmp * 2) * tmp * curvePowerFactor + r;
                    }
                    // Clamped to 0..1 and then mapped onto 1 - endRateDiff .. 1, so stamps range
                    // from the smaller end size up to the larger one.
                    delta = Math.min(1f, Math.max(0, delta)) * endRateDiff + (1f - endRateDiff);
                } else {
                    if (reversed &&  0.5f < rr) {
                        delta = 1 - r - (2 - tmp * 2) * tmp * curvePowerFactor;
                    } else {
                        delta = r - (2 - tmp * 2) * tmp * curvePowerFactor;
                    }
                    // Defaults of size 30, end size 1 and curve 0: r 0 gives delta 1, a stamp 30
                    // wide; r 0.5 gives 1 - 0.967 × 0.5 ≈ 0.52, about 15.5 wide; r 1 gives about
                    // 0.033, about 1 wide.
                    delta = 1 - endRateDiff * Math.min(1f, Math.max(0, delta));
                }

                // キャンバスを描画位置へ移動する
                stampCanvas.save();
                stampCanvas.setMatrix(viewMatrix);
                stampCanvas.translate(pos[0], pos[1]);
                int targetAngle;
                if (rotateAlongPath) {
                    // The position of the next stamp gives the heading; adding 360 and taking %
                    // 360 moves the atan2 result into 0..359.
                    float nextT = step + travel;
                    int nextAngle;
                    if (nextT < pathLength) {
                        sharedMeasure.getPosTan(nextT, nextPos, tangent);
                        double dx = nextPos[0] - pos[0];
                        double dy = nextPos[1] - pos[1];
                        nextAngle = ((int)Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
                    } else {
                        // At the end of the path the previous heading is reused.
                        nextAngle = lastAngle;
                    }
                    // Crossing the 0/360 boundary is unwrapped. Example: last 350 and next 10 give
                    // a target of 370, a 20-degree turn forward instead of 340 degrees back.
                    if (lastAngle > -1) {
                        // 360 度の境目をまたぐときは角度をそろえる
                        if (lastAngle > 270 && nextAngle < 90) {
                            targetAngle = nextAngle + 360;
                        } else if (nextAngle > 270 && lastAngle < 90) {
                            lastAngle += 360;
                            targetAngle = nextAngle;
                        } else {
                            targetAngle = nextAngle;
                        }
                        // 前回の角度との差が 2 度以上なら、前回の角度から 1 度ずつ回転させる
                        if (targetAngle - lastAngle >= 2 && targetAngle - lastAngle <= 180) {
                            // A turn of 2 to 180 degrees moves lastAngle one degree toward the
                            // target; the loop below then draws a stamp at each whole degree up to
                            // the target at this same position, filling the gap at sharp corners.
                            lastAngle++;
                            nextAngle = lastAngle;
                        } else if (lastAngle - targetAngle >= 2 && lastAngle - targetAngle <= 180) {
                            lastAngle--;
                            nextAngle = lastAngle;
                        }
                    } else {
                        targetAngle = nextAngle;
                    }
                    int appliedAngle = 0;
                    while (true) {
                        // rotate is relative, so only the difference from the angle already
                        // applied is added.
                        stampCanvas.rotate(nextAngle - appliedAngle);
                        scaleMatrix.setScale(delta * maxStampWidth, delta * maxStampWidth);
                        basePath.transform(scaleMatrix, scaledPath);
                        appliedAngle = nextAngle;
                        drawStamp(rr, stampCanvas, scaledPath, baseSize * delta * maxStampWidth, paint, drawMode);
                        if (appliedAngle < targetAngle) nextAngle = appliedAngle + 1;
                        else if (appliedAngle > targetAngle) nextAngle = appliedAngle - 1;
                        else break;
                    }
                } else {
                    scaleMatrix.setScale(delta * maxStampWidth, delta * maxStampWidth);
                    basePath.transform(scaleMatrix, scaledPath);
                    drawStamp(rr, stampCanvas, scaledPath, baseSize * delta * maxStampWidth, paint, drawMode);
                    targetAngle = lastAngle;
                }
                stampCanvas.restore();
                // スタンプの大きさに合わせて次の間隔を決める
                step = Math.max(1, delta * spacing);
                // The step set above has a floor of 1. At the 1-wide end with BrushBase.density 1,
                // delta 0.033 × 2 ≈ 0.07 is raised to 1. lastAngle carries this stamp's heading to
                // the next one.
                lastAngle = targetAngle;
            }
        }
        return true;
    }

    /**
     * Circle whose diameter is size, centred on the origin; subclasses can override it for another
     * outline.
     */
    public void buildCirclePath(Path out, float size) {
        out.reset();
        out.addCircle(0, 0, size * 0.5f, Path.Direction.CW);
    }
    /**
     * rr, the position from 0 to 1 along the whole path, the stamp width size and drawMode are
     * passed for overrides; the base method only fills p with the given paint.
     */
    public void drawStamp(float rr, Canvas canvas, Path p, float size, Paint paint, DrawMode drawMode) {
        canvas.drawPath(p, paint);
    }

}
