/*
 * Three-stripe variant of its parent's basket weave. It keeps the same color and the 2×2 block of
 * alternating horizontal and vertical cells, with wider stripes, and tiles the block through a
 * rotated repeating BitmapShader on a copy of basePaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class JpBasketCheck2Fill extends JpBasketCheck1Fill {
    public JpBasketCheck2Fill(Context context) {
        super(context);

        fillName = "JpBasketCheck2Fill";
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        float fsize = ((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density;
        int fcolor = (drawMode == DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap = Bitmap.createBitmap((int)(fsize * 2f), (int)(fsize * 2f), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        float fwidth = fsize * 0.2f;
        // Three stripes of 20% and four equal gaps fill a cell. fsize 30 gives 6 px stripes, 3 px
        // gaps and centres 6, 15 and 24.
        float fspace = (fsize - fwidth * 3f) * 0.25f;
        Paint paint = new Paint(linePaint);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(fwidth);
        paint.setColor(fcolor);
        for(int i = 0; i < 3; i++) {
            // Horizontal stripes go in the top-left and bottom-right cells and vertical stripes in
            // the other two, as in the parent.
            float p = (fwidth + fspace) * (i + 1) - fwidth * 0.5f;
            canvas.drawLine(0f, p, fsize, p, paint);
            canvas.drawLine(p, fsize, p, fsize * 2f, paint);
            canvas.drawLine(fsize, p + fsize, fsize * 2f, p + fsize, paint);
            canvas.drawLine(p + fsize, 0f, p + fsize, fsize, paint);
        }

        // Tiling the two-cell bitmap repeats the weave; the angle is truncated to degrees and
        // pivots on the bounds' centre.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);

        Paint p = new Paint(basePaint);
        p.setShader(shader);

        return p;
    }
}
