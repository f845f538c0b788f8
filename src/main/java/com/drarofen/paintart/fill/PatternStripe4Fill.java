/*
 * Three-colour stripe fill: two touching bands of different colours over a third background
 * colour, repeated and rotated like the other pattern fills. It extends BaseFill directly, so it
 * sets every default itself.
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

public class PatternStripe4Fill extends BaseFill {

    public PatternStripe4Fill(Context context) {
        super(context);

        fillName = "PatternStripe4Fill";
        canSize = true;
        size = 20.0f;
        defaultSize = size;
        canCommonTransparency = true;
        // Index 2 is the background, index 0 the upper band and index 1 the lower band, so every
        // palette needs three entries.
        defaultColors = new int[] { Color.rgb(0x3f, 0x48, 0xcc), Color.rgb(0x00, 0xa2, 0xe8), Color.WHITE };
        colors        = new int[] { Color.rgb(0x3f, 0x48, 0xcc), Color.rgb(0x00, 0xa2, 0xe8), Color.WHITE };
        sampleSize = 13.0f;
        sampleColors = new int[] { Color.rgb(0x50, 0x50, 0x50), Color.rgb(0xa0, 0xa0, 0xa0), Color.WHITE };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
        // The default size of 20 at density 1 gives a 20-pixel tile; the sample tile is 13.
        float _size = s_size * density;

        int[] _colors = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleColors : colors;
        float _angle  = (int)((drawMode==BaseFill.DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap;
        Canvas canvas;
        Shader shader;
        Paint paint;

        bitmap = Bitmap.createBitmap((int)_size, (int)_size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        paint = new Paint(basePaint);
        paint.setColor(_colors[2]);
        canvas.drawPaint(paint);

        // SRC lets each band replace pixels instead of blending over the background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        // 0.53 ends the first band exactly where the second starts, so they meet without a gap: on
        // a 20-pixel tile, 4 to 10.6 and 10.6 to 17.2, with background from 17.2 round the edge to
        // 4.
        canvas.drawRect(0, _size*0.2f, _size, _size*0.53f, paint);
        paint.setColor(_colors[1]);
        canvas.drawRect(0, _size*0.53f, _size, _size*0.86f, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the centre of the bounds, so the stripes turn about the filled region.
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode and band colours out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
