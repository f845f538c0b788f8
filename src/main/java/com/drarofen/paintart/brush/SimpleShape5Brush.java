/*
 * Draws a band of parallel lines by stamping a column of dots at every pixel along the stroke.
 * getShapePath spaces the dots across the scaled width according to the element count. createPaint
 * wraps that column in a PathDashPathEffect whose stamps merge into continuous lines and turn with
 * the path when isRotate is set. getPaints uses the current settings; getSampleBitmap uses the
 * sample ones, in black without blur.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class SimpleShape5Brush extends BaseBrush {
    protected boolean isRotate;
    protected Paint basePaint;
    protected float sampleStrokeWidth;
    protected float sampleItemQuantity;

    public SimpleShape5Brush(Context cntxt) {
        super(cntxt);
        brushName = "SimpleShape5Brush";

        isRotate = true; // ラインを進行方向と同時に回転させる
        strokeWidth = 30f;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;

        // 要素数
        canItemQuantity = true;
        itemQuantity = 4f;
        defaultItemQuantity = itemQuantity;
        itemQuantityUnit = 1f;
        itemQuantityMin = 2f;
        itemQuantityMax = 10f;
        lblItemQuantity = cntxt.getString(R.string.label_element_quantity);

        canBlurRadius = true;

        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        sampleStrokeWidth = 20f;
        sampleItemQuantity = itemQuantity;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public Paint[] getPaints(){
        Paint[] paints = {
                createPaint(strokeWidth, itemQuantity,
                        blurRadius, blurType, colors[0])
        };

        return paints;
    }

    private Paint createPaint(float sw, float qty, float br, int bt, int color) {
        Paint paint = new Paint(basePaint);

        // An advance of 1 px places a stamp at every pixel, so the dots overlap into solid lines.
        paint.setPathEffect(new PathDashPathEffect(
                getShapePath(sw*density, qty), 1, 0,
                (isRotate) ? PathDashPathEffect.Style.ROTATE
                        : PathDashPathEffect.Style.TRANSLATE));
        if (br > 0f)
            paint.setMaskFilter(new BlurMaskFilter(sw*density*br/100f,
                    getPaintBlurType(bt)));
        paint.setColor(color);

        return paint;
    }

    // サンプルビットマップの作成
    @Override
    public Bitmap getSampleBitmap(int w, int h){
        Bitmap sampleBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(sampleBitmap);

        Paint paint = createPaint(sampleStrokeWidth, sampleItemQuantity,
                0f, defaultBlurType, 0xFF000000);

        // Uses 0.3 of the scaled sample width, rather than the 0.5 used by the SimpleShape1Brush
        // family.
        Utils.getLineSamplePath(samplePath, w, h, (int)(sampleStrokeWidth*density*0.3f));
        sampleCanvas.drawPath(samplePath, paint);

        return sampleBitmap;
    }

    protected Path getShapePath(float sw, float qty) {
        Path path = new Path();
        // Dots and gaps share the width equally, since qty dots need 2qty-1 slots. For example, sw
        // 60 and qty 4 give step 60/7≈8.57 and r≈4.29. The centres fall at -25.7, -8.6, 8.6 and
        // 25.7; the next value, 42.9, ends the loop, giving 4 dots that fill -30 to 30.
        float step  = sw / (2*qty-1);
        float r = 0.5f * step;
        float y = -0.5f*sw + r;
        while (y < 0.5f*sw) {
            path.addCircle(0, y, r, Path.Direction.CW);
            y += 2*step;
        }
        return path;
    }
}
