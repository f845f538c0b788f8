/*
 * Fills with horizontal color stripes by building one small tile bitmap and tiling it through a
 * BitmapShader. getPaint reads the sample settings in SAMPLE mode and the user settings otherwise,
 * scales them by density, and draws the tile through the shared canvas. It then rotates the shader
 * about the centre of the given bounds; canvas and matrix are reused on every call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class Stripe1Fill extends BaseFill {

    public Stripe1Fill(Context context) {
        super(context);

        fillName = "Stripe1v2Fill";

        isMultiColor = true;

        canStrokeWidth = true;

        strokeWidth = 10f;
        defaultStrokeWidth = strokeWidth;

        strokeWidthMax = 50f;
        strokeWidthMin = 1f;
        strokeWidthUnit = 1f;

        lblUnitStrokeWidth = "";

        canInterval = true;

        interval = 10f;
        defaultInterval = interval;

        intervalMax = 50f;
        intervalMin = 0f;
        intervalUnit = 1f;
        lblUnitInterval = "";

        canColorQuantity = true;

        colorQuantityMin = 1f;
        colorQuantity = 1f;
        defaultColorQuantity = colorQuantity;

        canCommonTransparency = true;

        colors = new int[] {
                0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015, 0xFFED1C24, 0xFFFF7F27,
                0xFFFFF200, 0xFF22B14C,
        };
        defaultColors = colors.clone();

        sampleStrokeWidth = 5f;

        sampleInterval = 5f;

        sampleColorQuantity = 1f;

        sampleColors = new int[] { 0xFF505050 };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode mode) {

        float sWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float sInterval = (mode == DrawMode.SAMPLE) ? sampleInterval : interval;
        float sAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;

        // The count is truncated to an int, and the chosen colors array needs at least that many
        // entries.
        int cQuantity = (mode == DrawMode.SAMPLE) ? (int) sampleColorQuantity : (int) colorQuantity;

        int[] sColors = new int[cQuantity];

        for (int i = 0; i < sColors.length; i++) {
            sColors[i] = (mode == DrawMode.SAMPLE) ? sampleColors[i] : colors[i];
        }

        sWidth = sWidth * density;
        sInterval = sInterval * density;
        // The angle drops to whole degrees.
        sAngle = (int) sAngle;

        float width = 10f * density;
        // Each color takes a gap and then a stripe: width 10, interval 10, two colors and density
        // 2 give a tile 80 high with stripes at 20..40 and 60..80.
        int height = (int) ((sWidth + sInterval) * sColors.length);

        Bitmap canvasBitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);

        Paint bitmapPaint = new Paint(basePaint);
        // SRC writes each stripe's color over the new bitmap instead of blending, so translucent
        // colors keep their own alpha.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        for (int i = 0; i < sColors.length; i++) {

            bitmapPaint.setColor(sColors[i]);

            float currentPos = (sInterval * (i + 1)) + (sWidth * i);

            canvas.drawRect(0, currentPos, width, currentPos + sWidth, bitmapPaint);
        }

        // Every row of the tile is uniform, so clamping across the narrow tile extends each stripe
        // sideways, while REPEAT stacks copies down the fill.
        Shader shader = new BitmapShader(canvasBitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);

        matrix.setRotate(sAngle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(basePaint);

        paint.setShader(shader);

        return paint;
    }

}
