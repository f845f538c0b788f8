/*
 * Draws a single chevron on a tile whose width and height are set separately as percentages of the
 * base size. It returns a paint that repeats this tile as a rotated bitmap shader, so the chevrons
 * join into a zigzag band. Colours, size and the other settings come from the stripe fill it
 * extends; only the name and the two size switches change.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternJagged1Fill extends PatternStripe1Fill {

    public PatternJagged1Fill(Context context) {
        super(context);

        fillName = "PatternJagged1Fill";
        canHorizontalSize = true;
        canVerticalSize = true;
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
        float _size = s_size * density;

        float s_horizontal_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleHorizontalSize : horizontalSize;
        // Unlike the base size, the percentage sizes are not scaled by density, because they
        // multiply a size that is already in pixels.
        float _horizontal_size = s_horizontal_size;

        float s_vertical_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleVerticalSize : verticalSize;
        float _vertical_size = s_vertical_size;

        int[] _colors = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleColors : colors;
        float _angle  = (int)((drawMode==BaseFill.DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap;
        Shader shader;
        Paint paint = new Paint(basePaint);

        // horizontal and vertical sizes are percentages
        _horizontal_size /= 100;
        _vertical_size /= 100;

        // With size 30, density 1, horizontal 200 and vertical 50, the tile is 60 by 15 pixels; if
        // either side truncates to zero, createBitmap throws.
        bitmap = Bitmap.createBitmap((int)(_size * _horizontal_size), (int)(_size * _vertical_size), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        paint.setColor(_colors[1]);
        canvas.drawPaint(paint);

        path.reset();
        // The points run top centre, left middle, bottom left, centre, bottom right, right middle
        // and back, giving an upward chevron whose arms reach both side edges so neighbouring
        // tiles join.
        path.moveTo(_size * _horizontal_size * 0.5f, 0);
        path.lineTo(_size * 0.0f * _horizontal_size, _size*0.5f * _vertical_size);
        path.lineTo(_size * 0.0f * _horizontal_size, _size*1.0f * _vertical_size);
        path.lineTo(_size * _horizontal_size * 0.5f, _size*0.5f * _vertical_size);
        path.lineTo(_size * 1.0f * _horizontal_size, _size*1.0f * _vertical_size);
        path.lineTo(_size * 1.0f * _horizontal_size, _size*0.5f * _vertical_size);
        path.lineTo(_size * _horizontal_size * 0.5f, 0);

        // SRC writes the foreground in place of the background pixels without blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        canvas.drawPath(path, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the centre of the bounds, so the zigzag rotates about the filled region.
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy keeps the SRC mode and the chevron colour out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
