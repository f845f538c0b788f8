/*
 * Base for most pattern fills here. It draws one horizontal band on a square tile, wraps the tile
 * in a repeating bitmap shader rotated about the centre of the filled bounds, and returns a paint
 * carrying that shader. SAMPLE mode reads the sample fields instead of the user-set ones.
 * Subclasses reuse these defaults and replace getPaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternStripe1Fill extends BaseFill {

    public PatternStripe1Fill(Context context) {
        super(context);
        
        fillName = "PatternStripe1Fill";
        canSize = true;
        size = 30.0f;
        defaultSize = size;
        canCommonTransparency = true;
        // Index 0 is the band colour and index 1 the background.
        defaultColors = new int[] { Color.rgb(0x00, 0xa2, 0xe8), Color.WHITE };
        colors        = new int[] { Color.rgb(0x00, 0xa2, 0xe8), Color.WHITE };
        sampleSize = 26.0f;
        sampleColors = new int[] { Color.rgb(0x50, 0x50, 0x50), Color.WHITE };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
        float _size = s_size * density;

        int[] _colors = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleColors : colors;
        // The cast drops the fraction of the angle, so 12.9 becomes 12 degrees.
        float _angle  = (int)((drawMode==BaseFill.DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap;
        Canvas canvas;
        Shader shader;
        Paint paint;

        bitmap = Bitmap.createBitmap((int)_size, (int)_size, Bitmap.Config.ARGB_8888);
        // The tile side is size times density, truncated to whole pixels: 30 at density 1.5 gives
        // 45.
        canvas = new Canvas(bitmap);

        paint = new Paint(basePaint);
        paint.setColor(_colors[1]);
        canvas.drawPaint(paint);

        // SRC writes the band colour in place of the background, alpha included.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        // The band covers 35% to 85% of the height, for example 10.5 to 25.5 on a 30-pixel tile,
        // which leaves a background gap across the tile edge.
        canvas.drawRect(0, _size*0.35f, _size, _size*0.85f, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode and band colour out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
