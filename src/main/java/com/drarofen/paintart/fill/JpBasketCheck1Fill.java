/*
 * Produces a one-color basket weave. getPaint draws a 2×2 block of square cells, each with four
 * parallel stripes, alternating horizontal and vertical cells. It tiles the block through a
 * rotated repeating BitmapShader on a copy of basePaint. JpBasketCheck2Fill extends it with
 * three-stripe cells.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class JpBasketCheck1Fill extends BaseFill {
    public JpBasketCheck1Fill(Context context) {
        super(context);

        fillName = "JpBasketCheck1Fill";

        canSize = true;
        size = 30f;
        defaultSize = 30f;

        defaultColors = new int[]{0xFF22B14C};
        colors = new int[]{0xFF22B14C};

        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float fsize = ((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density;
        int fcolor = (drawMode == DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);

        // The bitmap is two cells on each side, so the horizontal and vertical cells alternate
        // correctly when tiled.
        Bitmap bitmap = Bitmap.createBitmap((int)(fsize * 2f), (int)(fsize * 2f), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        float fwidth = fsize * 0.125f;
        // Four stripes of 12.5% and five equal gaps fill a cell. fsize 30 gives 3.75 px stripes, 3
        // px gaps and centres 4.875, 11.625, 18.375 and 25.125.
        float fspace = (fsize - fwidth * 4f) / 5f;
        Paint paint = new Paint(linePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(fwidth);
        paint.setColor(fcolor);
        for(int i = 0; i < 4; i++) {
            // Each centre is reused in all four cells: horizontal in the top-left and bottom-right
            // cells, vertical in the bottom-left and top-right.
            float p = (fwidth + fspace) * (i + 1) - fwidth * 0.5f;
            canvas.drawLine(0f, p, fsize, p, paint);
            canvas.drawLine(p, fsize, p, fsize * 2f, paint);
            canvas.drawLine(fsize, p + fsize, fsize * 2f, p + fsize, paint);
            canvas.drawLine(p + fsize, 0f, p + fsize, fsize, paint);
        }

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint p = new Paint(basePaint);
        p.setShader(shader);

        return p;
    }
}
