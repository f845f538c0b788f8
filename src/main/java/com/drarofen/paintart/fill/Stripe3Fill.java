/*
 * Uses the settings and tile layout of Stripe1Fill but draws each stripe as a vertical gradient
 * that fades in from transparent, holds the color and fades out again, so the stripes have soft
 * edges. Stripe width and interval are cut to whole pixels before the tile is built.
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

public class Stripe3Fill extends Stripe1Fill {

    public Stripe3Fill(Context context) {
        super(context);

        fillName = "Stripe3v2Fill";
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {

        float sWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float sInterval = (mode == DrawMode.SAMPLE) ? sampleInterval : interval;
        float sAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;

        int cQuantity = (mode == DrawMode.SAMPLE) ? (int) sampleColorQuantity : (int) colorQuantity;

        int[] sColors = new int[cQuantity];

        for (int i = 0; i < sColors.length; i++) {
            sColors[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : colors[i];
        }

        // Truncation drops fractions: 7 at density 1.5 gives 10 rather than 10.5.
        sWidth = (int) (sWidth * density);
        sInterval = (int) (sInterval * density);
        sAngle = (int) sAngle;

        float width = 10f * density;
        int height = (int) ((sWidth + sInterval) * sColors.length);

        Bitmap canvasBitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);

        Paint bitmapPaint = new Paint(basePaint);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        for (int i = 0; i < sColors.length; i++) {

            float currentPos = (sWidth * i) + (sInterval * (i + 1));

            // Alpha 0 with the stripe's own RGB fades the edges without shifting toward another
            // hue; with null positions the four stops sit at 0, 1/3, 2/3 and 1.
            int[] sColors2 = new int[] {
                    Color.argb(0, Color.red(sColors[i]), Color.green(sColors[i]),
                            Color.blue(sColors[i])),
                    sColors[i], sColors[i],
                    Color.argb(0, Color.red(sColors[i]), Color.green(sColors[i]),
                            Color.blue(sColors[i])),
            };

            // The gradient spans exactly this stripe and replaces the previous stripe's shader, so
            // a stripe 20 high at 20 fades in to about 26.7, holds to 33.3 and fades out by 40.
            bitmapPaint.setShader(new LinearGradient(
                    0, currentPos, 0, currentPos + sWidth, sColors2,
                    null, Shader.TileMode.CLAMP));

            canvas.drawRect(0, currentPos, width, currentPos + sWidth, bitmapPaint);
        }

        // The tile is clamped across and repeated down, as in Stripe1Fill.
        Shader shader = new BitmapShader(canvasBitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);

        matrix.setRotate(sAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(basePaint);

        paint.setShader(shader);

        return paint;
    }

}
