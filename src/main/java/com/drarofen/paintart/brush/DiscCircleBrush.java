/*
 * Discrete brush that draws a row of circles along the stroke. createPaint places a circle from
 * getShapePath in a PathDashPathEffect whose spacing is the stroke width times the interval
 * setting. The constructor exposes the interval and the discrete deviation as multiples of width
 * in steps of 0.1. getDiscParams turns the current settings into two numbers, getPaints returns
 * one paint in the first color, and getSampleBitmap draws the preview with the sample width and
 * spacing.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

//円形ブラシ
public class DiscCircleBrush extends BaseDiscreteBrush {

    public DiscCircleBrush(final Context context) {
        super(context);

        brushName = "DiscCircleBrush";

        strokeWidth = 5;
        defaultStrokeWidth = 5;

        strokeWidthMin = 1;
        strokeWidthMax = 50;

        strokeWidthUnit = 1;

        canInterval = true;

        //間隔
        interval = 5;
        defaultInterval = 5;

        //間隔単位
        intervalUnit = 0.1f;

        //間隔最小値・最大値
        intervalMin = 0.1f;
        // intervalMin of 0.1 keeps the dash advance above zero; at width 1 and density 1 it is 0.1
        // px.
        intervalMax = 20.0f;

        //間隔
        lblInterval = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);

        //離散間隔指定可能
        canDiscrete = true;

        //離散間隔
        discrete = 5;
        defaultDiscrete = 5;

        //離散間隔最小値・最大値
        discreteMin = 0.0f;
        discreteMax = 20.0f;

        //離散間隔単位
        discreteUnit = 0.1f;

        //離散間隔
        lblDiscrete = context.getString(R.string.label_discrete_deviation) + context.getString(R.string.label_unit_rate);

        canBlurRadius = true;

        //影種類指定可能
        canBlurType = true;

        //影種類
        blurType = 0;
        defaultBlurType = 0;

        //サンプル用
        sampleStrokeWidth = 3;
        sampleInterval = 5.0f;
        sampleDiscrete = 5.0f;

    }

    private Paint createPaint(float paintWidth_, float interval_, float blurRadius_, int blurType_, int color){
        // Example: width 5, interval 5 and density 2 give circles 10 px across stamped every 50
        // px; ROTATE turns each stamp along the path, which leaves a circle looking the same.
        Paint paint = new Paint(basePaint);

        //円形を並べて描画
        paint.setPathEffect(new PathDashPathEffect(getShapePath(paintWidth_*density), paintWidth_*interval_*density, 0.0f, PathDashPathEffect.Style.ROTATE));

        paint.setColor(color);

        if(blurRadius_ > 0){
            paint.setMaskFilter(new BlurMaskFilter(paintWidth_ * density *blurRadius_/100f, getPaintBlurType(blurType_)));
        }

        return paint;
    }

    public float[] getDiscParams(){
        float[] params = {0f, 0f};
        params[0] = discrete * strokeWidth;
        // Example: width 5, discrete 5 and interval 5 give {25, 2.5 + 0.25 = 2.75}; both values
        // scale with stroke width, and the second adds a fixed 5 percent of width.
        params[1] = interval*strokeWidth*0.1f + strokeWidth*0.05f;
        return params;
    }

    @Override
    public Paint[] getPaints(){
        return new Paint[] {createPaint(strokeWidth, interval, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(final int width, final int height){
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bmp);

        // The preview uses sampleStrokeWidth 3 and sampleInterval 5, so circles 3 px times density
        // across are drawn every 15 px times density, without blur, in opaque black.
        Paint spaint = createPaint(sampleStrokeWidth, sampleInterval, 0, defaultBlurType, -16777216);
        int interval = (int)(5 * density);
        Utils.getLineSamplePath(samplePath, width, height, interval);
        sampleCanvas.drawPath(getSamplePath(samplePath, 15f, 1.5f), spaint);

        return bmp;
    }

    protected Path getShapePath(float width){
        Path path = new Path();
        // The radius is half of width, so the circle's diameter equals the density-scaled stroke
        // width passed in.
        path.addCircle(0, 0, width*0.5f, Path.Direction.CW);
        path.close();
        return path;
    }
}
