/*
 * Draws a two-color check tile made of quadrants in fcolors[0], fcolors[1] and their
 * Utils.getBlendColor mix, crossed by thin stripes at the quarter points. The tile is then
 * repeated through a rotated BitmapShader, which getPaint returns on a copy of basePaint. Each
 * getPaint call rewrites the inherited canvas and matrix. CheckTartan4Fill extends this class and
 * keeps these two colors.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckTartan3Fill extends CheckTartan1Fill {
    public CheckTartan3Fill(Context context) {
        super(context);

        fillName = "CheckTartan3Fill";

        // Only indices 0 and 1 are read by getPaint.
        defaultColors = new int[]{0xFFEFE4B0, 0xFFB97A57};
        colors = new int[]{0xFFEFE4B0, 0xFFB97A57};

        sampleColors = new int[]{0xFFD0D0D0, 0xFF707070};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float fsize = ((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density;
        int[] fcolors = (drawMode == DrawMode.SAMPLE) ? sampleColors : colors;
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap = Bitmap.createBitmap((int)fsize, (int)fsize, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // The blend fills the whole tile. The top-right and bottom-left quadrants stay blended,
        // while the rectangles below overwrite top-left with fcolors[0] and bottom-right with
        // fcolors[1].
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
        // Stripes are 3% of the tile, centred on the quarter lines; e.g. fsize 100 gives 3 px
        // stripes at 25 and 75. Each stripe is drawn one quadrant at a time so its color can
        // change per quadrant.
        float fwidth = fsize * 0.03f;
        p.setStrokeWidth(fwidth);
        p.setColor(fcolors[0]);
        // In each solid quadrant both stripes take the blend. In each blended quadrant one stripe
        // is fcolors[0] and the other fcolors[1].
        canvas.drawLine(fsize * 0.75f, 0f, fsize * 0.75f, fsize * 0.5f, p);
        canvas.drawLine(0f, fsize * 0.75f, fsize * 0.5f, fsize * 0.75f, p);
        p.setColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[1]}));
        canvas.drawLine(fsize * 0.25f, 0f, fsize * 0.25f, fsize * 0.5f, p);
        canvas.drawLine(0f, fsize * 0.25f, fsize * 0.5f, fsize * 0.25f, p);
        canvas.drawLine(fsize * 0.75f, fsize * 0.5f, fsize * 0.75f, fsize, p);
        canvas.drawLine(fsize * 0.5f, fsize * 0.75f, fsize, fsize * 0.75f, p);
        p.setColor(fcolors[1]);
        canvas.drawLine(fsize * 0.25f, fsize * 0.5f, fsize * 0.25f, fsize, p);
        canvas.drawLine(fsize * 0.5f, fsize * 0.25f, fsize, fsize * 0.25f, p);
        // Butt-capped segments one stripe-width long stamp squares where stripes cross. For fsize
        // 100 they make (25,25) fcolors[1] and (75,25) and (25,75) the blend.
        canvas.drawLine(fsize * 0.25f - fwidth * 0.5f, fsize * 0.25f, fsize * 0.25f + fwidth * 0.5f, fsize * 0.25f, p);
        canvas.drawLine(fsize * 0.75f - fwidth * 0.5f, fsize * 0.75f, fsize * 0.75f + fwidth * 0.5f, fsize * 0.75f, p);
        p.setColor(Utils.getBlendColor(new int[]{fcolors[0], fcolors[1]}));
        canvas.drawLine(fsize * 0.75f - fwidth * 0.5f, fsize * 0.25f, fsize * 0.75f + fwidth * 0.5f, fsize * 0.25f, p);
        canvas.drawLine(fsize * 0.25f - fwidth * 0.5f, fsize * 0.75f, fsize * 0.25f + fwidth * 0.5f, fsize * 0.75f, p);

        p.setColor(fcolors[0]);
        // This last stamp gives the crossing at (75,75) its final color, fcolors[0].
        canvas.drawLine(fsize * 0.75f - fwidth * 0.5f, fsize * 0.75f, fsize * 0.75f + fwidth * 0.5f, fsize * 0.75f, p);

        // Because the stripes run edge to edge, the repeated tiles join them into continuous
        // lines. The angle is truncated to whole degrees and pivots on the bounds' centre.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        // p is replaced so the returned paint carries basePaint settings plus the shader, without
        // the stroke settings used for drawing.
        p = new Paint(basePaint);
        p.setShader(shader);

        return p;
    }
}
