/*
 * Draws two bands of unequal width on each tile in the foreground colour, so the repeated tile
 * shows alternating thick and thin stripes. Everything except the name and the drawing comes from
 * the base stripe fill.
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

public class PatternStripe3Fill extends PatternStripe1Fill {

    public PatternStripe3Fill(Context context) {
        super(context);

        fillName = "PatternStripe3Fill";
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

        // SRC writes both bands in place of the background, alpha included.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        // The thick band covers 20% to 50% and the thin band 75% to 90%. On a 30-pixel tile that
        // is 6 to 15 and 22.5 to 27, with gaps of 7.5 and 9 pixels, the second gap running from 27
        // round the tile edge to 6.
        canvas.drawRect(0, _size*0.2f, _size, _size*0.5f, paint);
        canvas.drawRect(0, _size*0.75f, _size, _size*0.9f, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        // Both bands rotate together about the centre of the bounds.
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
