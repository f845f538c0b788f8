/*
 * Builds a three-color tartan check fill. getPaint points the inherited shared canvas at a new
 * square bitmap and paints one tile with overlapping strokes. It wraps the tile in a repeating
 * BitmapShader, rotates that shader about the centre of the given bounds, and returns a copy of
 * basePaint carrying it. Each call retargets the canvas and rewrites the shared matrix.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckTartan2Fill extends CheckTartan1Fill {
    public CheckTartan2Fill(Context context) {
        super(context);

        fillName = "CheckTartan2Fill";

        // Index 0 is the tile background, 1 the thin lines and corner block, 2 the stripe
        // highlights; getPaint reads all three, so these arrays need at least three entries.
        defaultColors = new int[]{0xFF00A2E8, 0xFF303030, 0xFFFFFFFF};
        colors = new int[]{0xFF00A2E8, 0xFF303030, 0xFFFFFFFF};

        sampleColors = new int[]{0xFF909090, 0xFF303030, 0xFFFFFFFF};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        // SAMPLE mode swaps in the sample size, colors and angle. fsize is in pixels and is
        // truncated for the bitmap, so a size under one pixel gives Bitmap.createBitmap a zero
        // dimension, which it rejects.
        float fsize = ((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density;
        int[] fcolors = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap = Bitmap.createBitmap((int)fsize, (int)fsize, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.drawColor(fcolors[0]);

        Paint paint = new Paint(linePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // SRC makes each stroke replace the pixels beneath it instead of blending, so the order of
        // the strokes below decides the final colors.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        float fsizeCore = fsize * 0.625f;
        float fspace = fsize - fsizeCore;
        float fspace3 = fspace / 3f;

        float fwidth = fsizeCore * 0.05f;
        paint.setColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[1]}));
        paint.setStrokeWidth(fwidth);
        canvas.drawLine(fsizeCore * 0.5f, 0f, fsizeCore * 0.5f, fsizeCore, paint);
        canvas.drawLine(0f, fsizeCore * 0.5f, fsizeCore, fsizeCore * 0.5f, paint);

        // Band-wide strokes centred 15 px past the core (65 for fsize 80) fill the strip beside
        // the core and the strip under it, leaving the corner square for fcolors[1].
        paint.setStrokeWidth(fspace);
        canvas.drawLine(fsizeCore + fspace * 0.5f, 0f, fsizeCore + fspace * 0.5f, fsizeCore, paint);
        canvas.drawLine(0f, fsizeCore + fspace * 0.5f, fsizeCore, fsizeCore + fspace * 0.5f, paint);

        paint.setColor(fcolors[1]);
        paint.setStrokeWidth(fwidth);
        // A butt-capped segment one line-width long stamps a small square of fcolors[1] where the
        // two thin centre lines cross.
        canvas.drawLine(fsizeCore * 0.5f - fwidth * 0.5f, fsizeCore * 0.5f, fsizeCore * 0.5f + fwidth * 0.5f, fsizeCore * 0.5f, paint);
        // These thin lines carry the centre lines through the bands to the tile edges, so they
        // join the next tile.
        canvas.drawLine(fsizeCore, fsizeCore * 0.5f, fsize, fsizeCore * 0.5f, paint);
        canvas.drawLine(fsizeCore * 0.5f, fsizeCore, fsizeCore * 0.5f, fsize, paint);

        paint.setStrokeWidth(fspace);
        // The corner square (50..80 both ways for fsize 80) becomes fcolors[1].
        canvas.drawLine(fsizeCore, fsizeCore + fspace * 0.5f, fsize, fsizeCore + fspace * 0.5f, paint);
        // The middle third of each band (60..70 for fsize 80) gets a stripe: the 0/2 blend beside
        // the core and the 1/2 blend across the corner.
        paint.setStrokeWidth(fspace3);
        paint.setColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[2]}));
        canvas.drawLine(fsizeCore + fspace * 0.5f, 0f, fsizeCore + fspace * 0.5f, fsizeCore, paint);
        canvas.drawLine(0f, fsizeCore + fspace * 0.5f, fsizeCore, fsizeCore + fspace * 0.5f, paint);
        paint.setColor(Utils.getBlendColor(new int[]{fcolors[1], fcolors[2]}));
        canvas.drawLine(fsizeCore + fspace * 0.5f, fsizeCore, fsizeCore + fspace * 0.5f, fsize, paint);
        canvas.drawLine(fsizeCore, fsizeCore + fspace * 0.5f, fsize, fsizeCore + fspace * 0.5f, paint);

        // Short segments from 60 to 70 repaint the spots where the thin fcolors[1] lines cross the
        // light stripes, using the 1/2 blend.
        paint.setStrokeWidth(fwidth);
        canvas.drawLine(fsizeCore + fspace3, fsizeCore * 0.5f, fsize - fspace3, fsizeCore * 0.5f, paint);
        canvas.drawLine(fsizeCore * 0.5f, fsizeCore + fspace3, fsizeCore * 0.5f, fsize - fspace3, paint);
        paint.setColor(fcolors[2]);
        paint.setStrokeWidth(fspace3);
        // A 10×10 fcolors[2] square (fsize 80) marks the corner's centre, where the two corner
        // stripes cross.
        canvas.drawLine(fsizeCore + fspace3, fsizeCore + fspace * 0.5f, fsize - fspace3, fsizeCore + fspace * 0.5f, paint);

        // The angle is truncated to whole degrees and pivots on the bounds' centre.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint p = new Paint(basePaint);
        p.setShader(shader);

        return p;
    }
}
