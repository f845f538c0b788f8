/*
 * Paints two stars on each tile, one at a quarter and one at three quarters along the diagonal,
 * and returns a paint that repeats the tile as a rotated bitmap shader. Sizes and palettes come
 * from the stripe fill it extends.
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

public class PatternStar1Fill extends PatternStripe1Fill {

    public PatternStar1Fill(Context context) {
        super(context);
        
        fillName = "PatternStar1Fill";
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

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // SRC replaces background pixels with the star colour instead of blending.
        paint.setColor(_colors[0]);

        // The shared path is rebuilt by Utils.getStarPath from 0.45 of the tile size and 5, then
        // drawn twice.
        Utils.getStarPath(path, _size * 0.45f, 5);
        canvas.save();
        canvas.translate(_size * 0.25f, _size * 0.25f);
        canvas.drawPath(path, paint);
        // This translate adds to the first one, so the second copy sits at three quarters of the
        // tile on both axes (7.5 and then 22.5 on a 30-pixel tile); restore undoes both moves.
        canvas.translate(_size * 0.5f, _size * 0.5f);
        canvas.drawPath(path, paint);
        canvas.restore();

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the centre of the bounds, so the star grid turns about the filled region.
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
