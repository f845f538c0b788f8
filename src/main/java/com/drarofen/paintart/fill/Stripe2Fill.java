/*
 * Extends Stripe1Fill with a gap before the stripes: verticalSize becomes that leading gap,
 * labelled as the interval, while interval, labelled as the second interval and defaulting to 0,
 * spaces the stripes that follow. getPaint builds the tile as Stripe1Fill does but packs the
 * stripes after the gap and repeats the tile both ways.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class Stripe2Fill extends Stripe1Fill {

    public Stripe2Fill(Context context) {
        super(context);

        fillName = "Stripe2v2Fill";

        canVerticalSize = true;

        verticalSize = 10f;
        defaultVerticalSize = verticalSize;

        verticalSizeMax = 50f;
        verticalSizeMin = 0f;
        verticalSizeUnit = 1f;

        lblVerticalSize = context.getString(R.string.label_interval);
        lblUnitVerticalSize = "";

        canInterval = true;

        interval = 0f;
        defaultInterval = interval;

        intervalMax = 50f;
        intervalMin = 0f;
        intervalUnit = 1f;

        lblInterval = context.getString(R.string.label_interval) + "2";
        lblUnitInterval = "";

        colorQuantity = 2f;
        defaultColorQuantity = colorQuantity;

        sampleVerticalSize = 5f;
        sampleInterval = 0f;
        sampleColorQuantity = 2f;

        sampleColors = new int[] { 0xFFA0A0A0, 0xFF505050 };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {

        float sWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float sVertical = (mode == DrawMode.SAMPLE) ? sampleVerticalSize : verticalSize;
        float sInterval = (mode == DrawMode.SAMPLE) ? sampleInterval : interval;
        float sAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;

        // As in Stripe1Fill, the truncated count must not exceed the length of the chosen colors
        // array.
        int cQuantity = (mode == DrawMode.SAMPLE) ? (int) sampleColorQuantity : (int) colorQuantity;

        int[] sColors = new int[cQuantity];

        for (int i = 0; i < sColors.length; i++) {
            sColors[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : colors[i];
        }

        sWidth = sWidth * density;
        sVertical = sVertical * density;
        sInterval = sInterval * density;
        sAngle = (int) sAngle;

        float width = 10f * density;
        // The height is n stripes, one leading gap and n intervals, so the last stripe is followed
        // by a gap of sInterval; width 20, vertical 20, interval 0 and two colors give 60.
        int height = (int) ((sWidth * sColors.length) + sVertical + (sInterval * sColors.length));

        Bitmap canvasBitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);

        Paint bitmapPaint = new Paint(basePaint);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        for (int i = 0; i < sColors.length; i++) {

            bitmapPaint.setColor(sColors[i]);

            // Stripe i starts after the leading gap plus i stripes and i intervals, so the example
            // above puts stripes at 20..40 and 40..60 with no space between them.
            float currentPos = (sWidth * i) + sVertical + (sInterval * i);

            canvas.drawRect(0, currentPos, width, currentPos + sWidth, bitmapPaint);
        }

        // Both directions repeat, unlike Stripe1Fill, which clamps horizontally.
        Shader shader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // Rotating about the centre of the bounds turns the stripes around the middle of the
        // filled area.
        matrix.setRotate(sAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(basePaint);

        paint.setShader(shader);

        return paint;
    }

}
