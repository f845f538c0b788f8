/*
 * Abstract base for brushes that draw into an offscreen bitmap themselves instead of returning a
 * path. Its constructor fills static paints, a Canvas and a PathMeasure shared by every subclass
 * instance, so the objects from the most recently constructed brush are the ones in use.
 * Subclasses implement drawPathBitmap for down, move and up events. getSampleBitmap drives that
 * method with the points from getSampleTouch and composites the result through a paint built by
 * createPaint.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

abstract public class BaseCustomBrush extends BaseBrush {
    /**
     * Static and reassigned by every constructor, so all custom brushes draw with the same
     * instances.
     */
    static protected Paint basePaint;
    static protected Paint linePaint;
    static protected Paint erasePaint;
    static protected Paint bitmapPaint;
    static protected Canvas canvas;
    static protected PathMeasure pathMeasure;

    final float DEFAULT_TOUCH_STRONG_PRESSURE = 1;
    final float DEFAULT_TOUCH_WEAK_PRESSURE = 0.0f;

    public BaseCustomBrush(Context context) {
        super(context);
        // Marks the brush as drawing through drawPathBitmap rather than a returned path.
        isCustomDraw = true;
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        canvas = new Canvas();
        erasePaint = new Paint(basePaint);
        // CLEAR mode wipes whatever it covers; subclasses draw it over the whole bitmap to erase
        // it.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        pathMeasure = new PathMeasure();
    }

    /**
     * Blur is added only for a positive radius, given as a percentage of the scaled width: width
     * 10, density 2 and radius 50 give a 10 px blur.
     */
    protected Paint createPaint(float strokeWidth, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint) ;
        paint.setColor(color);
        if (blurRadius > 0) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(
                strokeWidth * density * blurRadius / 100,
                getPaintBlurType(blurType));
            paint.setMaskFilter(blurFilter);
        }
        return paint;
    }

    @Override
    public Paint[] getPaints() {
        // Only the first configured color is used.
        return new Paint[]{createPaint(strokeWidth, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        // ALPHA_8 keeps only coverage, and drawing it takes its color from the paint; custom-paint
        // brushes keep their own colors in ARGB.
        Bitmap wb = Bitmap.createBitmap(width, height, (isCustomPaint ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8));
        Matrix symmetricMatrix = new Matrix();
        float[][] sampleTouch = getSampleTouch(width, height);
        for (int i=0; i<sampleTouch.length; i++) {
            // The first point becomes ACTION_DOWN and later ones ACTION_MOVE, with pressure from
            // the third value; with the default empty array no down or move events are sent.
            drawPathBitmap(wb, MotionEvent.obtain(0, 0, (i==0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE), sampleTouch[i][0], sampleTouch[i][1], sampleTouch[i][2], 0, 0, 0, 0, 0, 0), sampleTouch[i][0], sampleTouch[i][1], symmetricMatrix, DrawMode.SAMPLE);
        }
        // The up event carries (0,0) because it only finishes the gesture already recorded from
        // the earlier points.
        drawPathBitmap(wb, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0, 0, 0, 0, 0, 0, 0), 0, 0, symmetricMatrix, DrawMode.SAMPLE);

        // Sample is composited at zero blur with the first sample color, whatever the user's blur
        // setting.
        Paint paint = createPaint(sampleStrokeWidth, 0, defaultBlurType, sampleColors[0]);
        sampleCanvas.drawBitmap(wb, 0, 0, paint);
        return bitmap;
    }

    // サンプル描画用のタッチエミュレーション用
    protected float[][] getSampleTouch(int sampleWidth, int sampleHeight) {
        // Empty by default; subclasses override to supply {x, y, pressure} triples.
        return new float[][]{};
    }

    /**
     * パスとBitmapの描画
     * actionDownでブラシのクリア、sampleの場合actionUpで描画までやる
     * @param alphaBitmap    実際のアルファ値のBitmap
     * @param event          View側から渡されるEvent
     * @param x              描画するX座標
     * @param y              描画するY座標
     * @param symmetricMatrix 対象変換情報
     * @param mode           描画モード
     * @return 処理を続けた場合true、途中で打ち切った場合false
     */
    abstract public boolean drawPathBitmap(Bitmap alphaBitmap, MotionEvent event, float x, float y, Matrix symmetricMatrix, DrawMode mode);
}
