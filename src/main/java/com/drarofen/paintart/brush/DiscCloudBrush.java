/*
 * Discrete brush that draws a chain of overlapping circles, one every half diameter along the
 * path, forming a continuous band. createPaint sets the density-scaled width, the circle dash
 * effect, an optional blur and the color. getDiscParams derives two numbers from discrete and
 * stroke width, and getSampleBitmap renders a grey preview at a fixed width. The interval control
 * is off because the spacing is tied to width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

//雲ブラシ
public class DiscCloudBrush extends BaseDiscreteBrush {

    public DiscCloudBrush(Context context) {
        super(context);

        brushName = "DiscCloudBrush";

        strokeWidth = 30;
        defaultStrokeWidth = 30;

        strokeWidthMin = 5;
        strokeWidthMax = 100;

        strokeWidthUnit = 1;

        //間隔
        canInterval = false;

        //離散間隔
        discrete = 30;
        defaultDiscrete = 30;

        canBlurRadius = true;

        //影種類指定可能
        //影種類
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        //デフォルトカラーセット
        int[] chm = {-1};
        defaultColors = chm;
        colors        = chm.clone();
    }

    private Paint createPaint(float width, float blurRadius, int blurType, int color){
        Paint paint = new Paint(basePaint);

        // Example: width 30 at density 2 gives 60 px circles every 30 px, so each circle covers
        // half of the one before; TRANSLATE keeps the stamps unrotated.
        paint.setStrokeWidth(width*density);

        //円形を並べて描画
        paint.setPathEffect(new PathDashPathEffect(getShapePath(width*density), 0.5f * width*density, 0, PathDashPathEffect.Style.TRANSLATE));

        if(blurRadius > 0){
            // The radius is blurRadius percent of the scaled width, e.g. 30 * 2 * 10 / 100 = 6 px.
            paint.setMaskFilter(new BlurMaskFilter(width * density *blurRadius/100f, getPaintBlurType(blurType)));
        }
        paint.setColor(color);

        return paint;
    }

    private Path getShapePath(float width){
        Path path = new Path();
        path.addCircle(0, 0, width/2, Path.Direction.CW);
        path.close();
        return path;
    }

    @Override
    public float[] getDiscParams(){
        float[] params = {0f, 0f};
        params[0] = discrete;
        // With the defaults this yields {30, 3}; discrete is passed unscaled, whereas
        // DiscCircleBrush multiplies it by the width.
        params[1] = strokeWidth * 0.1f;
        return params;
    }

    @Override
    public Paint[] getPaints(){
        return new Paint[] {createPaint(strokeWidth, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height){
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bmp);

        // Fixed width 13, no blur and opaque grey, regardless of the user's settings.
        Paint spaint = createPaint(13.0f, 0.0f, defaultBlurType, 0xFF707070);
        Utils.getLineSamplePath(samplePath, width, height, (int)(8 * density));
        sampleCanvas.drawPath(getSamplePath(samplePath, 13.0f, 1.3000001f), spaint);

        return bmp;
    }

}
