/*
 * Discrete brush drawn with a single stroked paint. createPaint copies basePaint and applies the
 * cap, the density-scaled width, an optional blur and the color. getPaints builds it from the
 * user's settings and first color. getSampleBitmap draws a preview on a new bitmap with a fixed
 * width of 2, no blur, the default cap and opaque black.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

//離散ブラシ：ボーダー1
public class DiscBorder1Brush extends BaseDiscreteBrush{

    public DiscBorder1Brush(Context context){
        super(context);

        brushName = "DiscBorder1Brush";

        //線の太さ
        strokeWidth = 2;
        defaultStrokeWidth = 2;

        //線の太さ最小値・最大値
        strokeWidthMin = 0.1f;
        strokeWidthMax = 20;

        strokeWidthUnit = 0.1f;

        //影の大きさ指定可能
        canBlurRadius = true;

        //影種類指定可能
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        //間隔
        interval = 10;
        defaultInterval = 10;

        //離散間隔
        discrete = 10;
        defaultDiscrete = 10;

        //線端種類指定可能
        canCapType = true;
        //線端種類
        capType = 1;
        defaultCapType = 1;

        //デフォルトカラーセット
        int[] chm = {-16777216};
        defaultColors = chm;
        colors        = chm.clone();

    }

    private Paint createPaint(float paintWidth_, float blurRadius_, int capType_, int blurType_, int color){
        Paint paint = new Paint(basePaint);

        //線端種類
        paint.setStrokeCap(getPaintCapType(capType_));

        paint.setStrokeWidth(paintWidth_ * density);

        if(blurRadius_>0f){
            // Blur is added only when the radius is positive, and its size is a percentage of the
            // scaled width; e.g. width 2, density 2 and blurRadius 50 give 2 px.
            paint.setMaskFilter(new BlurMaskFilter(paintWidth_ * density * blurRadius_/100f, getPaintBlurType(blurType_)));
        }
        paint.setColor(color);

        return paint;

    }

    @Override
    public Paint[] getPaints(){
        // colors needs at least one entry, and only the first entry is used.
        return new Paint[] {createPaint(strokeWidth, blurRadius, capType, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height){
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // sampleCanvas is shared and is rebound to each new bitmap; the returned bitmap belongs to
        // the caller.
        sampleCanvas.setBitmap(bmp);

        Paint spaint = createPaint(2.0f, 0, defaultCapType, defaultBlurType, -16777216);
        // The cast truncates: density 2 gives 5, and density 1.5 gives 3.75, which becomes 3.
        int interval = (int)(5 * density * 0.5f);
        Utils.getLineSamplePath(samplePath, width, height, interval);
        sampleCanvas.drawPath(getSamplePath(samplePath, 8f, 5f), spaint);

        return bmp;
    }

}
