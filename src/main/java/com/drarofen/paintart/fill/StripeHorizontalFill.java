/*
 * Builds horizontal two-color stripes: createPaint paints one gap band and one stripe band stacked
 * in a bitmap and returns a paint whose BitmapShader repeats it. designHeight is the stripe
 * thickness, verticalInterval the gap, colors[0] the stripe and colors[1] the gap; getPaint passes
 * the current values, getPaintSample fixed scaled sizes and colors.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class StripeHorizontalFill extends BaseFill {

    protected Paint basePaint;

    public StripeHorizontalFill(Context context) {
        super(context);
        fillName = "StripeHorizontalFill";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        canDesignHeight = true;
        designHeight = 10f;
        defaultDesignHeight = 10f;
        designHeightMin = 2f;
        designHeightMax = 100f;
        designHeightUnit = 1f;
        lblDesignHeight = context.getString(R.string.label_line_width);

        canVerticalInterval = true;
        verticalInterval = 15f;
        defaultVerticalInterval = 15f;
        verticalIntervalMin = 2f;
        verticalIntervalMax = 100f;
        verticalIntervalUnit = 1f;
        lblVerticalInterval = context.getString(R.string.label_interval);

        canCommonTransparency = true;

        // Two colors are kept because createPaint reads indices 0 and 1.
        defaultColors = new int[2];
        defaultColors[0] = 0xFFFF7FBF;
        defaultColors[1] = 0xFFFFFFFF;
        colors = new int[2];
        colors[0] = 0xFFFF7FBF;
        colors[1] = 0xFFFFFFFF;
    }

    @Override
    public Paint getPaint() {
        return createPaint(designHeight, verticalInterval, colors);
    }

    // 背景を1つ描写して繰り返す方法
    protected Paint createPaint(float designHeight, float verticalInterval, int[] colors) {
        Paint paint = new Paint(basePaint);
        // Example: stripe 10, gap 15, density 2 gives a 50 px tall tile, with rows 0 to 30 in
        // colors[1] and rows 30 to 50 in colors[0].
        int h = (int)Math.ceil(((float)designHeight + verticalInterval) * density);
        // Width is a fixed 30 density units; both bands span it, so horizontal repetition shows no
        // seam.
        int w = (int)Math.ceil((float)30 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(colors[1]);
        float hx = ((float)verticalInterval) * density;
        canvas.drawRect(0, 0, w, hx, paint);

        paint.setColor(colors[0]);
        float hy = ((float)verticalInterval) * density;
        canvas.drawRect(0, hy, w, hy + designHeight * density, paint);

        // The new copy of basePaint carries only the shader, not the last drawing color.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 6f, sampleSizeRatio * 9f, new int[]{0xFF808080, 0xFFE0E0E0}));
    }
}
