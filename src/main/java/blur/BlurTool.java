package blur;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.google.android.renderscript.Toolkit;

/**
 * The blur brush: along the stroke it paints, into the target bitmap, the source picture blurred
 * (transparent source pixels count as the background colour).
 */
public class BlurTool {

    public static final float DEFAULT_STROKE_WIDTH = 40.0f;
    public static final int DEFAULT_BLUR_RADIUS = 10;
    // ストローク幅 (px) とぼかし半径 (1-25)
    public float strokeWidth = DEFAULT_STROKE_WIDTH;
    public int blurRadius = DEFAULT_BLUR_RADIUS;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Feeds one touch point. x, y are in view space; inverseMatrix (null = none) maps them onto
     * the bitmaps. The stroke width is divided by scale. With useRuler the stroke follows rulerPath.
     */
    public void blurStroke(Bitmap source, int backgroundColor, Bitmap target, MotionEvent event, float x, float y,
            Matrix viewMatrix, Matrix inverseMatrix, int scale, boolean useRuler, Path rulerPath) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            final Bitmap base = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            base.eraseColor(backgroundColor);
            new Canvas(base).drawBitmap(source, 0, 0, null);
            final Bitmap blurred = Toolkit.INSTANCE.blur(base, blurRadius);
            paint.setShader(new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth / scale);
            path.reset();
            path.moveTo(x, y);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (useRuler && rulerPath != null) {
                path.set(rulerPath);
            } else {
                path.lineTo(x, y);
            }
        } else {
            return;
        }
        target.eraseColor(0);
        final Path mapped = new Path(path);
        if (inverseMatrix != null) {
            mapped.transform(inverseMatrix);
        }
        new Canvas(target).drawPath(mapped, paint);
    }
}
