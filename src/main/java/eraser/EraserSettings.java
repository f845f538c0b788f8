package eraser;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The eraser tool of the paint canvas: it builds a smooth path from the touch points, and its
 * paints clear the pixels under that path.
 */
public class EraserSettings {

    // 消し幅 (dp) とぼかし半径 (%)
    public static final float DEFAULT_STROKE_WIDTH = 20.0f;
    public float strokeWidth = DEFAULT_STROKE_WIDTH;
    public float blurRadius = 0.0f;
    // 1: free stroke; other values: the shape built from the first and latest point
    public int drawModeSample = 1;
    private final float density;
    private final ArrayList<float[]> touchPoints = new ArrayList<>();

    public EraserSettings(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public Paint[] createPaints() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(getSize() * density);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(getSize() * density * blurRadius / 100.0f, BlurMaskFilter.Blur.NORMAL));
        }
        return new Paint[]{paint};
    }

    /** Adds the touch to the path; with useRuler the path follows rulerPath instead. */
    public void handleTouch(Path path, MotionEvent event, float x, float y, boolean useRuler, Path rulerPath) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchPoints.clear();
            touchPoints.add(new float[]{x, y});
            path.reset();
            path.moveTo(x, y);
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !touchPoints.isEmpty()) {
            if (useRuler && rulerPath != null) {
                path.set(rulerPath);
                return;
            }
            final float[] last = touchPoints.get(touchPoints.size() - 1);
            touchPoints.add(new float[]{x, y});
            if (drawModeSample == 1) {
                // 前の点から中点までを曲線でつなぐ
                path.quadTo(last[0], last[1], (last[0] + x) * 0.5f, (last[1] + y) * 0.5f);
                if (action == MotionEvent.ACTION_UP) {
                    path.lineTo(x, y);
                }
            } else {
                final float[] first = touchPoints.get(0);
                path.reset();
                path.addRect(Math.min(first[0], x), Math.min(first[1], y), Math.max(first[0], x), Math.max(first[1], y), Path.Direction.CW);
            }
        }
    }

    public int getMode() {
        return drawModeSample;
    }

    public boolean isPathShape() {
        return drawModeSample != 1;
    }

    /** The outline of the eraser tip, centred on 0,0, in dp. */
    public Path getShapePath() {
        final Path path = new Path();
        path.addCircle(0, 0, getSize() * 0.5f, Path.Direction.CW);
        return path;
    }

    public float getSize() {
        return strokeWidth;
    }
}
