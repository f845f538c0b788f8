/*
 * Draws a two-colour striped line by stroking the same path twice with complementary dash
 * patterns. createPaints builds both paints from basePaint and splits each interval between the
 * two colours by shapeRate percent. getPaints feeds it the live settings and the colors array, and
 * getPaintSample draws a fixed grey-and-black preview along a sample path.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class StripeLineBrush extends BaseBrush {
    private Paint basePaint;

    public StripeLineBrush(Context context) {
        super(context);

        brushName = "StripeLineBrush";

        // 線用設定
        strokeWidth = 10;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 1;
        strokeWidthMax = 50;
        strokeWidthUnit = 1;

        canDashInterval = true;
        dashInterval = 40;
        defaultDashInterval = dashInterval;
        dashIntervalUnit = 1;
        dashIntervalMin = 2;
        dashIntervalMax = 100;

        canShapeRate = true;
        shapeRate = 50;
        defaultShapeRate = shapeRate;
        shapeRateUnit = 1;
        shapeRateMin = 1;
        shapeRateMax = 99;

        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1;

        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        canCommonTransparency = true;

        defaultColors = new int[] { Color.parseColor("#fffff200"), Color.parseColor("#ff000000") };
        // Two entries are required, because createPaints reads paintColor[0] and paintColor[1].
        colors = new int[] { Color.parseColor("#fffff200"), Color.parseColor("#ff000000") };

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, dashInterval, shapeRate, blurRadius, blurType, colors);
    }

    private Paint[] createPaints(float baseStroke, float baseInterval, float baseRate, float baseBlur, int baseType, int[] paintColor) {
        Paint[] paints = new Paint[2];

        // Both paints share width, blur, join and cap; only the colour and the dash pattern
        // differ.
        for (int i = 0; i < 2; i++) {
            paints[i] = new Paint(basePaint);
            paints[i].setStrokeWidth(baseStroke * density);
            paints[i].setColor(paintColor[i]);
            if (i == 0) {
                // Dash on is rate percent of the interval and off is the remainder; interval 40
                // and rate 30 at density 1 give on 12, off 28.
                paints[0].setPathEffect(new DashPathEffect(new float[]{(baseRate / 100f) * baseInterval * density, (((100f - baseRate) / 100f) * baseInterval) * density}, 0));
            } else {
                // The pattern is reversed (on 28, off 12 in that example) and shifted back by
                // paint 0's dash length. This paint then covers 12–40 of each 40-unit cycle while
                // paint 0 covers 0–12.
                paints[1].setPathEffect(new DashPathEffect(new float[]{((100f - baseRate) / 100f) * baseInterval * density, (baseRate / 100f) * baseInterval * density}, -1 *(baseRate / 100f) * baseInterval * density));
            }

            if (baseBlur > 0) {
                paints[i].setMaskFilter(new BlurMaskFilter(baseBlur * 0.5f * density, getPaintBlurType(baseType)));
            } else {
                // Clears any mask filter explicitly when the blur is zero.
                paints[i].setMaskFilter(null);
            }
        }
        return paints;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap bitmap;
        Canvas canvas;
        Paint paints[];

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The preview uses fixed values (stroke 8, interval 18, rate 50, no blur) scaled by
        // sampleSizeRatio, not the defaults.
        paints = createPaints(8 * sampleSizeRatio, 18 * sampleSizeRatio, 50, 0, defaultBlurType, new int[] {Color.parseColor("#ffa0a0a0"), Color.BLACK});

        Path path = Utils.getLineSamplePath(width, height, 0);
        // Each paint strokes the same path; the second is drawn last, so it lies on top wherever
        // the two overlap.
        for (Paint p: paints) {
            canvas.drawPath(path, p);
        }
        return bitmap;
    }

}
