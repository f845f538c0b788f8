/*
 * Builds a tile split into quadrants and returns a paint that repeats it as a rotated bitmap
 * shader. The upper-left and lower-right quadrants keep diagonal lines, the lower-left is plain
 * background and the upper-right is solid foreground. Unlike some other fills here, it draws on a
 * local canvas and takes its size from the stripe fill it extends.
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

public class PatternShepherd1Fill extends PatternStripe1Fill {

    public PatternShepherd1Fill(Context context) {
        super(context);

        fillName = "PatternShepherd1Fill";
        canCommonTransparency = true;
        defaultColors = new int[] { Color.BLACK, Color.WHITE };
        colors        = new int[] { Color.BLACK, Color.WHITE };
        sampleColors  = new int[] { Color.BLACK, Color.WHITE };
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
        Paint line_paint;

        bitmap = Bitmap.createBitmap((int)_size, (int)_size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        paint = new Paint(basePaint);
        paint.setColor(_colors[1]);
        canvas.drawPaint(paint);

        line_paint = new Paint(linePaint);
        line_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        line_paint.setColor(_colors[0]);
        // The stroke is 7% of the tile, for example 2.1 pixels on a 30-pixel tile.
        line_paint.setStrokeWidth(_size*0.07f);

        // diagonal lines across the whole tile
        for (int i=0; i<10; i++) {
            // The lines lie on x + y = 0.1, 0.3 … 1.9 of the tile. Ten lines are needed because
            // offsets above 1.0 still cross the tile, and since the 0.2 spacing fits the tile size
            // exactly five times, each line meets its continuation across repeated tile edges.
            float off = _size*0.1f + i*_size*0.20f;
            canvas.drawLine(off, 0, 0, off, line_paint);
        }

        // paint still holds colour index 1, so this rectangle clears the lines in the lower-left
        // quadrant back to background; SRC makes it replace them outright.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRect(0, _size*0.5f, _size*0.5f, _size, paint);

        paint.setColor(_colors[0]);
        // The upper-right quadrant is covered in solid foreground, which hides its lines.
        canvas.drawRect(_size*0.5f, 0, _size, _size*0.5f, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
