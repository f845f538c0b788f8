/*
 * A simpler variant of its parent's check tile with the same quadrants and the same two colors. It
 * keeps only the stripes at three quarters of the tile, drawn 8% wide, then wraps the tile in a
 * rotated repeating BitmapShader on a copy of basePaint. Like its parent, it rewrites the
 * inherited canvas and matrix on every getPaint call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckTartan4Fill extends CheckTartan3Fill {
    public CheckTartan4Fill(Context context) {
        super(context);

        fillName = "CheckTartan4Fill";
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float fsize = ((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density;
        int[] fcolors = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap = Bitmap.createBitmap((int)fsize, (int)fsize, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // The blend fills the tile; the rectangles then set top-left to fcolors[0] and
        // bottom-right to fcolors[1].
        canvas.drawColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[1]}));

        Paint paint = new Paint(basePaint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(fcolors[0]);
        canvas.drawRect(0f, 0f, fsize * 0.5f, fsize * 0.5f, paint);
        paint.setColor(fcolors[1]);
        canvas.drawRect(fsize * 0.5f, fsize * 0.5f, fsize, fsize, paint);

        Paint p = new Paint(linePaint);
        p.setStrokeCap(Paint.Cap.BUTT);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // For fsize 100 the stripes are 8 px wide and centred at 75. They are fcolors[0] over the
        // blended top-right and bottom-left quadrants and the blend over the fcolors[1] quadrant.
        float fwidth = fsize * 0.08f;
        p.setStrokeWidth(fwidth);
        p.setColor(fcolors[0]);
        canvas.drawLine(fsize * 0.75f, 0f, fsize * 0.75f, fsize * 0.5f, p);
        canvas.drawLine(0f, fsize * 0.75f, fsize * 0.5f, fsize * 0.75f, p);
        p.setColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[1]}));
        canvas.drawLine(fsize * 0.75f, fsize * 0.5f, fsize * 0.75f, fsize, p);
        canvas.drawLine(fsize * 0.5f, fsize * 0.75f, fsize, fsize * 0.75f, p);

        p.setColor(fcolors[0]);
        // A butt-capped segment one stripe-width long stamps an 8 px fcolors[0] square where the
        // two stripes cross at (75,75).
        canvas.drawLine(fsize * 0.75f - fwidth * 0.5f, fsize * 0.75f, fsize * 0.75f + fwidth * 0.5f, fsize * 0.75f, p);

        // The truncated angle pivots on the bounds' centre, and the shared matrix is overwritten
        // on each call.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        p = new Paint(basePaint);
        p.setShader(shader);

        return p;
    }
}
