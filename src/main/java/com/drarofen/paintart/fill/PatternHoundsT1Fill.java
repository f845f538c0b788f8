/*
 * Builds a two-colour houndstooth tile and returns a paint whose repeating bitmap shader fills a
 * shape with it, rotated about the shape's centre. Size, sample size and the other settings come
 * from the stripe fill it extends; only the name and the black-and-white palettes are replaced.
 * getPaint draws with the inherited canvas and path rather than local ones, so it resets the path
 * before each shape.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PatternHoundsT1Fill extends PatternStripe1Fill {

    public PatternHoundsT1Fill(Context context) {
        super(context);

        fillName = "PatternHoundsT1Fill";
        canCommonTransparency = true;
        // Index 1 fills the tile background and index 0 draws the square and the teeth.
        defaultColors = new int[] { Color.BLACK, Color.WHITE };
        colors        = new int[] { Color.BLACK, Color.WHITE };
        sampleColors  = new int[] { Color.BLACK, Color.WHITE };
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float s_size = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleSize : size;
        // Density turns the size into pixels: size 30 at density 2 gives a 60 by 60 tile,
        // truncated to whole pixels when the bitmap is made.
        float _size = s_size * density;

        int[] _colors = (drawMode==BaseFill.DrawMode.SAMPLE) ? sampleColors : colors;
        // the rotation is truncated to whole degrees
        float _angle  = (int)((drawMode==BaseFill.DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap;
        Shader shader;
        Paint paint = new Paint(basePaint);

        bitmap = Bitmap.createBitmap((int)_size, (int)_size, Bitmap.Config.ARGB_8888);
        // The shared canvas must be pointed at the new bitmap before any drawing, and it stays
        // bound to that bitmap after this method returns.
        canvas.setBitmap(bitmap);

        paint.setColor(_colors[1]);
        canvas.drawPaint(paint);

        // SRC replaces tile pixels, alpha included, instead of blending the foreground over the
        // background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(_colors[0]);
        // The top-left quadrant is solid foreground, and the four paths below add the slanted
        // teeth around it.
        canvas.drawRect(0, 0, _size * 0.5f, _size * 0.5f, paint);

        path.reset();
        // Small triangle on the top edge of the top-right quadrant, spanning x from half to three
        // quarters of the tile.
        path.moveTo(_size * 0.5f, 0);
        path.lineTo(_size * 0.5f, _size * 0.25f);
        path.lineTo(_size * 0.75f, 0);
        path.lineTo(_size * 0.5f, 0);
        canvas.drawPath(path, paint);

        path.reset();
        // Slanted band running from the top-right corner down to the tile centre.
        path.moveTo(_size, 0);
        path.lineTo(_size * 0.5f, _size * 0.5f);
        path.lineTo(_size * 0.75f, _size * 0.5f);
        path.lineTo(_size, _size * 0.25f);
        path.lineTo(_size, 0);
        canvas.drawPath(path, paint);

        path.reset();
        // Matching band in the bottom-left quadrant, running from the centre out to the left edge.
        path.moveTo(0, _size * 0.75f);
        path.lineTo(0, _size);
        path.lineTo(_size * 0.5f, _size * 0.5f);
        path.lineTo(_size * 0.25f, _size * 0.5f);
        path.lineTo(0, _size * 0.75f);
        canvas.drawPath(path, paint);

        path.reset();
        // Small triangle on the bottom edge, pairing with the one on the top edge.
        path.moveTo(_size * 0.25f, _size);
        path.lineTo(_size * 0.5f, _size * 0.75f);
        path.lineTo(_size * 0.5f, _size);
        path.lineTo(_size * 0.25f, _size);
        canvas.drawPath(path, paint);

        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation pivots on the centre of the given bounds, so the pattern turns about the
        // filled region rather than about the canvas origin.
        matrix.setRotate(_angle, (left+right) * 0.5f, (top+bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // A fresh copy of basePaint keeps the SRC mode and tile colours out of the returned paint.
        paint = new Paint(basePaint);
        paint.setShader(shader);

        return paint;
    }
}
