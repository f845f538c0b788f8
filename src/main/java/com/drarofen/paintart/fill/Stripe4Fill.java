/*
 * Combines the leading gap and spacing of Stripe2Fill with the faded stripes of Stripe3Fill. With
 * a positive interval each stripe fades in and out on its own; with interval 0 all colors merge
 * into a single gradient below the gap, transparent at both ends. Unlike Stripe2Fill, the tile
 * height counts only the n - 1 intervals between stripes, so no gap follows the last one.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class Stripe4Fill extends Stripe2Fill {

    public Stripe4Fill(Context context) {
        super(context);

        fillName = "Stripe4v2Fill";
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {

        float sWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float sVertical = (mode == DrawMode.SAMPLE) ? sampleVerticalSize : verticalSize;
        float sInterval = (mode == DrawMode.SAMPLE) ? sampleInterval : interval;
        float sAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;

        int cQuantity = (mode == DrawMode.SAMPLE) ? (int) sampleColorQuantity : (int) colorQuantity;

        int[] sColors = new int[cQuantity];

        for (int i = 0; i < sColors.length; i++) {
            sColors[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : colors[i];
        }

        sWidth = 1f * sWidth * density;
        sVertical = 1f * sVertical * density;
        sInterval = 1f * sInterval * density;
        sAngle = (int) sAngle;

        float width = 10f * density;
        // Two colors of width 20 with a gap of 20 give 60 at interval 0, and 70 at interval 10,
        // where the stripes sit at 20..40 and 50..70.
        float height = (sWidth * sColors.length) + sVertical + (sInterval * (sColors.length - 1));

        // The float height is truncated to whole pixels here.
        Bitmap canvasBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);

        Paint bitmapPaint = new Paint(basePaint);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        if (sInterval > 0f) {

            for (int i = 0; i < sColors.length; i++) {

                bitmapPaint.setColor(sColors[i]);

                float currentPos = (sWidth * i) + sVertical + (i * sInterval);

                // Transparent copies of the stripe's RGB sit at both ends, as in Stripe3Fill, and
                // the evenly spaced stops leave the middle third solid.
                int[] sColors2 = new int[] {
                        Color.argb(0, Color.red(sColors[i]), Color.green(sColors[i]),
                                Color.blue(sColors[i])),
                        sColors[i], sColors[i],
                        Color.argb(0, Color.red(sColors[i]), Color.green(sColors[i]),
                                Color.blue(sColors[i])),
                };

                bitmapPaint.setShader(new LinearGradient(
                        0, currentPos, 0, currentPos + sWidth, sColors2,
                        null, Shader.TileMode.CLAMP));

                canvas.drawRect(0, currentPos, width, currentPos + sWidth, bitmapPaint);
            }
        } else {

            // Without intervals the colors blend into one gradient, fading out at both ends
            int[] sColors3 = new int[sColors.length + 2];

            for (int i = 0; i < sColors.length; i++) {
                sColors3[i + 1] = sColors[i];
            }

            sColors3[0] = Color.argb(0, Color.red(sColors[0]), Color.green(sColors[0]), Color.blue(sColors[0]));
            sColors3[sColors3.length - 1] = Color.argb(0, Color.red(sColors[sColors.length - 1]),
                    Color.green(sColors[sColors.length - 1]), Color.blue(sColors[sColors.length - 1]));

            // One gradient spans from the gap to the bottom of the tile; two colors give stops at
            // 0, 1/3, 2/3 and 1 for transparent, first, second and transparent.
            bitmapPaint.setShader(new LinearGradient(
                    0, sVertical, 0, height, sColors3, null, Shader.TileMode.CLAMP));

            canvas.drawRect(0, sVertical, width, height, bitmapPaint);
        }

        // The tile repeats both ways, as in Stripe2Fill.
        Shader shader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        matrix.setRotate(sAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(basePaint);

        paint.setShader(shader);

        return paint;
    }

}
