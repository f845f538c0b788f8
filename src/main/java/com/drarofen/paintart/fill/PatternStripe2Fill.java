/*
 * Works like the base stripe fill but draws a narrower band nearer the middle of the tile. Size,
 * colours and the other settings are inherited; only the name changes.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternStripe2Fill extends PatternStripe1Fill {

    public PatternStripe2Fill(Context context) {
        super(context);
        
        fillName = "PatternStripe2Fill";
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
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
        paint.setColor(_colors[1]);
        canvas.drawPaint(paint);

        // SRC replaces background pixels instead of blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        // The band runs from 40% to 70% of the height, for example 12 to 21 on a 30-pixel tile, so
        // the stripe takes 30% of each repeat.
        canvas.drawRect(0, _size*0.4f, _size, _size*0.7f, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the centre of the bounds, so the stripes rotate about the filled region.
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode and band colour out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
