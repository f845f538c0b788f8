/*
 * Returns a paint whose shader draws evenly spaced parallel lines, with adjustable stroke width
 * and optional blur, rotated about the centre of the filled bounds. The tile holds one horizontal
 * line across its middle on a transparent background, and clamping it horizontally while repeating
 * it vertically turns that line into lines one tile apart. It extends the stripe fill but sets its
 * own size, single colour and the stroke and blur switches.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class SimpleBorder1Fill extends PatternStripe1Fill {

    public SimpleBorder1Fill(Context context) {
        super(context);

        fillName = "SimpleBorder1Fill";
        canSize = true;
        size = 20.0f;
        defaultSize = size;
        canStrokeWidth = true;
        canBlurRadius = true;
        canBlurType = true;
        defaultColors = new int[] { Color.BLACK };
        colors        = new int[] { Color.BLACK };
        sampleSize = 15.0f;
        sampleColors  = new int[] { Color.BLACK };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
        float _size = s_size * density;

        float s_stroke_width = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        float _stroke_width = s_stroke_width * density;

        float s_blur_radius = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleBlurRadius : blurRadius;
        float _blur_radius = s_blur_radius * density;

        // In sample mode the default blur type is used, since there is no sample blur type field.
        int _blur_type = (drawMode==BaseFill.DrawMode.SAMPLE) ? defaultBlurType : blurType;

        int _color  = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        float _angle  = (int)((drawMode==BaseFill.DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap;
        Canvas canvas;
        Shader shader;
        Paint paint;

        bitmap = Bitmap.createBitmap((int)_size, (int)_size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        // It starts from linePaint rather than basePaint, so the stroke settings of that paint
        // apply to the line.
        paint = new Paint(linePaint);
        paint.setStrokeWidth(_stroke_width);
        paint.setColor(_color);

        // blur radius is a percentage of the stroke width
        if (_blur_radius > 0) {
            // With density 1, stroke 4 and blur 50, the mask radius is 4 × 50 / 100 = 2; a blur of
            // zero or less skips the filter entirely.
            paint.setMaskFilter(new BlurMaskFilter(_stroke_width * _blur_radius / 100, getPaintBlurType(_blur_type)));
        }
        // Nothing is drawn before this line, so the rest of the freshly created bitmap stays
        // transparent.
        canvas.drawLine(0, _size * 0.5f, _size, _size * 0.5f, paint);

        // CLAMP horizontally stretches the edge columns, which carry the line, so each line runs
        // on without end sideways, while REPEAT stacks copies one tile height apart.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy of basePaint keeps the stroke width, colour and mask filter off the
        // returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
