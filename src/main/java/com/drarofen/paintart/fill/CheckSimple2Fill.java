/*
 * Builds a repeating tile with the second color as background and a stroke along the bottom and
 * right edges in the blend of all colors, plus a first-color square where the two strokes meet.
 * Once tiled, the edge strokes join into a grid of lines with a first-color dot at each crossing.
 * The stroke width is a percentage of the tile size, and the class keeps the inherited size and
 * colors. It shares the inherited canvas and matrix, and each call points them at a new bitmap and
 * a new rotation.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckSimple2Fill extends CheckSimple1Fill {

    public CheckSimple2Fill(Context context) {
        super(context);

        this.fillName ="CheckSimple2Fill";
        this.canStrokeWidth = true;
        this.lblUnitStrokeWidth = "%";
    }

    @Override
    protected Paint getPaint(float left, float top, float width, float height, DrawMode mode) {
        float tmpSize;
        int[] tmpColors;
        float tmpAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;
        // The stroke width is read per mode like the size, then cut to a whole percent.
        float tmpStrokeWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;

        if(mode == DrawMode.SAMPLE){
            tmpSize = sampleSize * density;
            tmpColors = sampleColors;
        }else {
            tmpSize = size * density;
            tmpColors = colors;
        }
        tmpAngle = (int) tmpAngle;
        tmpStrokeWidth = (int) tmpStrokeWidth;

        int w = (int) tmpSize;
        int h = (int) tmpSize;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        canvas.drawColor(tmpColors[1]);
        Paint lPaint = new Paint(linePaint);
        lPaint.setStrokeCap(Paint.Cap.BUTT);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // The stroke is tmpSize times the percent over 100, so a 60 pixel tile at 20 gives a 12
        // pixel stroke.
        lPaint.setStrokeWidth(tmpSize * tmpStrokeWidth / 100);
        lPaint.setColor(Utils.getBlendColor(tmpColors));
        // Each centre line is set half a stroke in from the edge, so the butt-capped band fills
        // the last stroke width of the tile: from 48 to 60 in the 12 pixel example.
        canvas.drawLine(0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f, 0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, lPaint);
        lPaint.setColor(tmpColors[0]);
        // The stroke runs from one stroke width before the right edge to the edge. Its butt caps
        // therefore give a square over the crossing, from 48 to 60 on both axes in the example.
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
