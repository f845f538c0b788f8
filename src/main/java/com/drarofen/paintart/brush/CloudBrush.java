/*
 * Draws a stroke as a row of touching circles, white by default, on top of BaseDiscreteBrush with
 * a default discrete deviation of 30 and length of 2. getPaints and getPaintSample both go through
 * createPaint. createPaint stamps a circle from getShapePath along the path with a
 * PathDashPathEffect, spaced by size plus dashInterval.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/**
 * 吹き出し（雲）
 */
public class CloudBrush extends BaseDiscreteBrush {
    public CloudBrush(Context context) {
        super(context);

        brushName = "CloudBrush";
        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 5;
        strokeWidthMax = 200;
        strokeWidthUnit = 1;

        canDashInterval = true;
        // An interval of 0 places circles one diameter apart, so each touches the next: width 30
        // at density 2 gives 60 px circles every 60 px.
        dashInterval = 0;
        defaultDashInterval = dashInterval;
        dashIntervalMin = 0;
        dashIntervalMax = 100;
        dashIntervalUnit = 1;

        discDeviation = 30;
        defaultDiscDeviation = discDeviation;
        discDeviationMin = 0;
        discDeviationMax = 200;
        discDeviationUnit = 1;
        discLength = 2;
        defaultDiscLength = discLength;
        discLengthMin = 0;
        discLengthMax = 100;
        discLengthUnit = 1;

        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 100;
        blurRadiusUnit = 1;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        defaultColors = new int[] {
                0xFFFFFFFF,
        };

        colors = new int[] {
                0xFFFFFFFF,
        };
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[] { createPaint(strokeWidth, dashInterval, blurRadius, blurType, colors[0]) };
    }

    private Paint createPaint(float size, float dashInterval, float blurRadius, int blurType, int color) {
        // basePaint comes from the base class and is copied here, not modified.
        Paint ret = new Paint(basePaint);
        ret.setStrokeWidth(size * density);
        ret.setPathEffect(new PathDashPathEffect(
                getShapePath(size * density),
                (size + dashInterval) * density, 0, PathDashPathEffect.Style.TRANSLATE));
        if (blurRadius > 0) {
            // The blur radius is half the setting in pixels and is applied only when the setting
            // is above 0.
            ret.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density, getPaintBlurType(blurType)));
        }
        ret.setColor(color);

        return ret;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        // The preview uses fixed grey circles of 13 × sampleSizeRatio with zero gap and no blur,
        // independent of the user's colour.
        Paint paint = createPaint(13 * sampleSizeRatio, 0, 0, defaultBlurType, 0xFF707070);

        // The sample line is passed through getSamplePath with the mark size before drawing.
        Path shapePath = getSamplePath(Utils.getLineSamplePath(width, height, (int)(5 * density * sampleSizeRatio)), 13 * sampleSizeRatio, 1f);

        canvas.drawPath(shapePath, paint);

        return ret;
    }

    /*
     * 図形を取得する
     * @param size 幅
     * @return
     */
    private Path getShapePath(float size) {
        Path ret = new Path();
        ret.addCircle(0, 0, size / 2f, Path.Direction.CW);
        ret.close();
        return ret;
    }
}
