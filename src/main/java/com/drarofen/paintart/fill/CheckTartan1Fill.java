/*
 * Paints a tile of two-by-two cells: the first color top-left, the second bottom-right, and the
 * blend of both in the other two cells. Thin third-color stripes at 73 and 77 percent cross the
 * whole tile on both axes. Wider strokes at 25 percent then run through the cells, in the blend
 * where they cross the first-color cell and in the second color beyond it, with a second-color
 * square where they meet. All lengths are fractions of the tile size, so the pattern scales with
 * the size option, which ranges from 10 to 200 with a default of 60. SAMPLE mode uses size 42 and
 * grey sample colors.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckTartan1Fill extends BaseFill {

    public CheckTartan1Fill(Context context) {
        super(context);

        this.fillName ="CheckTartan1Fill";
        isMultiColor = true;
        canSize = true;
        size = 60;
        defaultSize = size;
        sizeMin = 10;
        sizeMax = 200;

        defaultColors = new int[]{0xFFED1C24, 0xFF303030, 0xFFFFFFFF};

        colors = new int[]{0xFFED1C24, 0xFF303030, 0xFFFFFFFF};

        sampleSize = 42;
        sampleColors = new int[]{0xFF909090, 0xFF303030, 0xFFFFFFFF};
    }

    @Override
    protected Paint getPaint(float left, float top, float width, float height, DrawMode mode) {
        float tmpSize;
        int[] tmpColors;
        float tmpAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;

        if(mode == DrawMode.SAMPLE){
            tmpSize = sampleSize * density;
            tmpColors = sampleColors;
        }else {
            tmpSize = size * density;
            tmpColors = colors;
        }
        tmpAngle = (int) tmpAngle;
        int w = (int) tmpSize;
        int h = (int) tmpSize;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        // The background shows through only in the top-right and bottom-left cells, which the two
        // quarter rectangles leave uncovered.
        canvas.drawColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[1]}));
        Paint lPaint = new Paint(basePaint);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        lPaint.setColor(tmpColors[0]);
        canvas.drawRect(0, 0, tmpSize * 0.5f, tmpSize * 0.5f, lPaint);
        lPaint.setColor(tmpColors[1]);
        canvas.drawRect(tmpSize * 0.5f, tmpSize * 0.5f, tmpSize, tmpSize, lPaint);
        // Stripes need a stroke-based paint built from linePaint. Butt caps keep their ends flush
        // with the tile edges, and SRC again replaces pixels.
        lPaint = new Paint(linePaint);
        lPaint.setStrokeCap(Paint.Cap.BUTT);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Stripes are 1 percent of the tile, 0.6 pixels at 60, centred at 43.8 and 46.2 pixels.
        lPaint.setStrokeWidth(0.01f * tmpSize);
        lPaint.setColor(tmpColors[2]);
        canvas.drawLine(tmpSize * 0.73f, 0, tmpSize * 0.73f, tmpSize, lPaint);
        canvas.drawLine(tmpSize * 0.77f, 0, tmpSize * 0.77f, tmpSize, lPaint);
        canvas.drawLine(0, tmpSize * 0.73f, tmpSize, tmpSize * 0.73f, lPaint);
        canvas.drawLine(0, tmpSize * 0.77f, tmpSize, tmpSize * 0.77f, lPaint);

        // A 3 percent stroke is 1.8 pixels at 60, centred at 15 pixels.
        lPaint.setStrokeWidth(0.03f * tmpSize);
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[1]}));
        // These two halves stop at the middle, so they stay within the first-color cell.
        canvas.drawLine(tmpSize * 0.25f, 0, tmpSize * 0.25f, tmpSize * 0.5f, lPaint);
        canvas.drawLine(0, tmpSize * 0.25f, tmpSize * 0.5f, tmpSize * 0.25f, lPaint);
        lPaint.setColor(tmpColors[1]);
        // These strokes are drawn after the thin stripes, so they replace the stripe pixels where
        // the two cross.
        canvas.drawLine(tmpSize * 0.25f, tmpSize * 0.5f, tmpSize * 0.25f, tmpSize,lPaint);
        canvas.drawLine(tmpSize * 0.5f, tmpSize * 0.25f, tmpSize, tmpSize * 0.25f,lPaint);
        // A segment one stroke width long, centred at (25, 25) percent, lays a second-color square
        // over the crossing of the two blend strokes.
        canvas.drawLine(tmpSize * 0.25f - lPaint.getStrokeWidth() * 0.5f, tmpSize * 0.25f, tmpSize * 0.25f + lPaint.getStrokeWidth() * 0.5f, tmpSize * 0.25f,lPaint);

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is rounded to whole degrees as above and pivots at ((left + width) / 2,
        // (top + height) / 2).
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
