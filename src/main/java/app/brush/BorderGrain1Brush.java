/*
 * Draws a stroke by stamping a grainy disc, a circle filled with small jittered particle circles,
 * at even steps along the stroke's path, each stamp turned by a random angle. On ACTION_DOWN
 * handleEvent clears the touch state and builds the stamp once through buildStampPath, so one
 * grain pattern serves the whole stroke. Later events call drawStamps, which measures the path
 * with sharedMeasure and places a stamp every computeSpacing units. The field travel is shared
 * between drawStamps calls and marks where the next stamp goes, so drawing during a move resumes
 * instead of restarting. Subclasses change the grain by overriding buildStampPath and
 * computeSpacing.
 */
package app.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.drarofen.paintart.R;

import java.util.Random;

/**
 * 縁粒子Ⅰ：円の中に少しずつずらした粒を並べたスタンプを、
 * パスに沿ってランダムに回転させながら描くブラシ。
 */
public class BorderGrain1Brush extends StampBrush {

    /**
     * When true, each stamp gets its own random turn of 0 to 359 whole degrees.
     */
    public boolean randomRotation;
    /**
     * Distance along strokePath where the next stamp goes. It is zeroed at ACTION_DOWN and when
     * the path is rebuilt from a shape; otherwise it carries over between drawStamps calls.
     */
    public float travel;
    public Path strokePath;
    /**
     * Unrotated stamp shape centred on the origin, rebuilt only at ACTION_DOWN.
     */
    public Path stampPath;
    /**
     * Scratch target for the rotated stamp, refilled for every stamp.
     */
    public Path transformedPath;
    public Matrix stampMatrix;
    public Random random;
    /**
     * Size used instead of sizeCurrent when drawMode is SAMPLE.
     */
    public float sampleSize;

    public BorderGrain1Brush(Context context) {
        super(context);
        brushName = "BorderGrain1Brush";

        randomRotation = true;

        strokePath = new Path();
        stampPath = new Path();
        transformedPath = new Path();
        stampMatrix = new Matrix();
        random = new Random();

        sizeCurrent = 20;

        sizeBase = 20;

        sizeMin = 5;

        sizeMax = 200;

        sizeStep = 1;


        // buildStampPath reads the angle fields below as the grain density, from 20 to 80, shown
        // under the density label.
        angleEnabled = true;

        intervalLabel = context.getString(R.string.label_density);

        angleCurrent = 80;

        angleBase = 80;

        angleMin = 20;

        angleMax = 80;

        angleStep = 1;

        emptyLabelB = "%";

        glowEnabled = true;

        flagM = true;

        drawModeIndex = 0;

        sampleSize = 20;
    }

    @Override
    public final boolean handleEvent(Bitmap bitmap, MotionEvent event, float touchX, float touchY, Matrix viewMatrix, BrushBase.DrawMode drawMode, boolean isSymmetricStamp, Path symmetricPath) {
        // Only CANVAS mode draws while the finger moves; the other modes draw on ACTION_UP.
        DrawMode mode = DrawMode.CANVAS;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 座標と筆圧を追加する
                touchPoints.clear();
                pathIndex = 0;
                float[] touch = {touchX, touchY, event.getPressure()};
                touchPoints.add(touch);
                resetStrokeSamples();
                travel = 0;
                // Makes a new random grain pattern for each stroke; it must exist before the first
                // drawStamps call.
                buildStampPath(stampPath, drawMode);
                strokePath.reset();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A move with no preceding down is ignored and reported as not handled.
                if (touchPoints.size() == 0) return false;

                // 座標と筆圧を追加する
                float[] touch = {touchX, touchY, event.getPressure()};
                touchPoints.add(touch);

                // 指の移動中に描くのはCANVASの時だけ
                if (drawMode != mode) return false;

                // finalPass is false for this intermediate draw; ACTION_UP passes true.
                drawStamps(bitmap, viewMatrix, false, drawMode, isSymmetricStamp, symmetricPath);
                break;
            }

            case MotionEvent.ACTION_UP:
                // CANVAS では drawModeSample が 1 のときだけ指を離したときに描く
                if (drawMode == mode && drawModeSample != 1) break;

                drawStamps(bitmap, viewMatrix, true, drawMode, isSymmetricStamp, symmetricPath);
                break;
        }
        // Other actions, such as cancel, fall through and report handled without drawing.
        return true;
    }

    /**
     * Picks the path to stamp, then walks it from travel to its end. Example: spacing 4.47 on a
     * path 100 long, starting from travel 0, places 23 stamps, at 0 through about 98.3, and leaves
     * travel near 102.8 for the next call.
     */
    public final void drawStamps(Bitmap bitmap, Matrix viewMatrix, boolean finalPass, DrawMode drawMode, boolean isSymmetricStamp, Path symmetricPath) {
        stampCanvas.setBitmap(bitmap);
        Paint paint = new Paint(fillPaint);
        paint.setColor(0xFFFFFFFF);

        if (drawModeSample != 1 && drawMode != DrawMode.SAMPLE && drawMode != DrawMode.PREVIEW) {
            // SAMPLE / PREVIEW 以外では図形からパスを作り直し、最初から描き直す
            bitmap.eraseColor(Color.TRANSPARENT);
            // Erasing the bitmap and zeroing travel together keep the full redraw from doubling
            // stamps already on it.
            travel = 0;
            addShapeToPath(strokePath, drawModeSample);
        } else if (!isSymmetricStamp) {
            // travel is kept here, so only the part of the path past the last stamp gets new
            // stamps.
            drawSmoothPath(strokePath, finalPass);
        } else {
            // Symmetric drawing stamps along the caller's mirrored path instead of the touch
            // points.
            strokePath.set(symmetricPath);
        }
        sharedMeasure.setPath(strokePath, false);
        float pathLength = sharedMeasure.getLength();
        float spacing = computeSpacing(drawMode);
        float[] pos = {0f, 0f};
        float[] tangent = {0f, 0f};
        while (travel < pathLength) {
            if (sharedMeasure.getPosTan(travel, pos, tangent)) {
                stampCanvas.save();
                // setMatrix maps path coordinates through the view matrix; save and restore keep
                // it from reaching the next stamp.
                stampCanvas.setMatrix(viewMatrix);
                stampCanvas.translate(pos[0], pos[1]);
                // setScale replaces the whole matrix, so each stamp's rotation starts from zero
                // and the rotations do not add up.
                stampMatrix.setScale(1f, 1f);
                if (randomRotation) {
                    int angle = random.nextInt(360);
                    stampMatrix.postRotate(angle);
                }
                stampPath.transform(stampMatrix, transformedPath);
                stampCanvas.drawPath(transformedPath, paint);
                stampCanvas.restore();
            }
            travel += spacing;
        }
    }

    /**
     * Scatters particles on a grid clipped to a circle of radius size × BrushBase.density / 2. Each
     * particle is offset by a random whole number of particle radii.
     */
    public void buildStampPath(Path out, DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sampleSize;
        } else {
            size = sizeCurrent;
        }

        float density;
        if (drawMode == DrawMode.SAMPLE) {
            density = angleBase;
        } else {
            density = angleCurrent;
        }

        out.reset();
        // Example at size 20 and BrushBase.density 1: radius 10, particle radius √20 × 0.1 ≈ 0.45, and
        // at density 80 the grid step is 0.45 × 6 ≈ 2.7.
        float radius = size * BrushBase.density * 0.5f;
        float particleR = (float) (Math.sqrt(size) * BrushBase.density * 0.1f);  // 個々のパーティクルは均一サイズ
        // A higher density gives a smaller range and so a tighter grid. Density 80 gives range 6;
        // density 20 gives range 26, which is a step of about 11.6 at size 20.
        int range = (100 - (int) density) / 3;
        int randomRange = range - 1;
        float step = particleR * (range);
        float half = radius;
        for (float y = -half + step * 0.5f; y < half; y += step) {
            for (float x = -half + step * 0.5f; x <= half; x += step) {
                // Only grid points inside the disc get a particle; the jitter can then push one
                // slightly past the rim.
                if (Math.sqrt(x * x + y * y) <= radius) {
                    // nextInt(randomRange) minus randomRange / 2 gives whole multiples of
                    // particleR. At range 6 that is -2 to 2, or up to about ±0.89 at size 20; at
                    // density 20 it is -12 to 12. randomRange must be positive for nextInt, and it
                    // is 5 to 25 for densities 80 to 20.
                    float jx = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    float jy = (random.nextInt(randomRange) - randomRange / 2) * particleR;
                    out.addCircle(x + jx, y + jy, particleR, Path.Direction.CW);
                }
            }
        }
        out.close();
    }
    /**
     * Stamp distance along the path is √size × BrushBase.density, about 4.47 at size 20 and
     * BrushBase.density 1.
     */
    public float computeSpacing(DrawMode drawMode) {
        float size;
        if (drawMode == DrawMode.SAMPLE) {
            size = sampleSize;
        } else {
            size = sizeCurrent;
        }
        return (float) Math.sqrt(size) * BrushBase.density * 1;
    }
}
