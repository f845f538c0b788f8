/*
 * Base for stamp brushes. Concrete brushes implement handleEvent, and all of them draw through the
 * static paints, canvas and PathMeasure set up here. Because these are static, constructing any
 * instance replaces them for every brush. createPaints returns one fill paint in the first colour,
 * blurred when glow is above 0.
 */
package app.brush;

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
import android.view.MotionEvent;

public abstract class StampBrush extends BrushBase {

    /**
     * Shared by every instance, so a subclass that reassigns one changes it for all brushes.
     */
    public static Paint fillPaint, strokePaint, clearPaint;
    public static Canvas stampCanvas;
    public static PathMeasure sharedMeasure;  // 共有PathMeasure

    public abstract boolean handleEvent(Bitmap targetBitmap, MotionEvent event, float x, float y, Matrix matrix, DrawMode mode, boolean isS, Path workPath);

    public StampBrush(Context context) {
        super(context);
        strokeEnabled = true;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // アンチエイリアスで滑らかに
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);   // 塗りつぶし
        fillPaint.setStrokeJoin(Paint.Join.ROUND);  // 角を丸くする
        fillPaint.setStrokeCap(Paint.Cap.ROUND);    // 線の端を丸くする
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // アンチエイリアスで滑らかに
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);  // アウトライン
        stampCanvas = new Canvas();
        new Paint(fillPaint).setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Bitmap filtering smooths bitmap stamps when they are scaled and rotated.
        clearPaint = new Paint(Paint.FILTER_BITMAP_FLAG);   // スタンプの描画に使うPaint
        sharedMeasure = new PathMeasure();
    }

    @Override
    public Paint[] createPaints() {
        Paint[] pt = new Paint[1];
        float size = sizeCurrent;
        float blurSize = glowCurrent;
        int pos = drawModeIndex;
        // Requires colors to hold at least one entry.
        int cols = colors[0];
        Paint tmp = new Paint(fillPaint);
        tmp.setColor(cols);
        // The blur radius is glow percent of the stamp size in pixels; size 5, density 2 and glow
        // 50 give 5.
        if (blurSize > 0)
            tmp.setMaskFilter(new BlurMaskFilter(
                    size * BrushBase.density * blurSize / 100.0f,
                    getBlurStyle(pos)));
        pt[0] = tmp;
        return pt;
    }
}
