/*
 * Draws a tile on the third-color background with a thick border stroke along its bottom and right
 * edges, in the blend of the first and third colors, and a first-color square at their corner.
 * Thin strokes in the blend of the second and third colors then cross through the middle of the
 * area inside the border, with a second-color square where they meet. Where the thin strokes enter
 * the border band, the segment takes the blend of the first two colors. The size and angle come
 * from CheckSimple1Fill; the stroke width is read from the strokeWidth fields.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckSimple5Fill extends CheckSimple1Fill {

    public CheckSimple5Fill(Context context) {
        super(context);

        this.fillName ="CheckSimple5Fill";
        defaultColors = new int[]{0xFFFF7FBF, 0xFFED1C24, 0xFFFFFFFF};

        colors = new int[]{0xFFFF7FBF, 0xFFED1C24, 0xFFFFFFFF};

        sampleColors = new int[]{0xFF505050, 0xFF000000,0xFFFFFFFF};
    }

    @Override
    protected Paint getPaint(float left, float top, float width, float height, DrawMode mode) {
        float tmpSize;
        int[] tmpColors;
        float tmpAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;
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
        canvas.drawColor(tmpColors[2]);
        Paint lPaint = new Paint(linePaint);
        lPaint.setStrokeCap(Paint.Cap.BUTT);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // The border takes 80 percent of the percent-scaled tile size. A 60 pixel tile at 25
        // percent gives 0.8 times 15, a 12 pixel border.
        lPaint.setStrokeWidth(0.8f * tmpSize * tmpStrokeWidth / 100);
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[2]}));

        canvas.drawLine(0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f, 0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, lPaint);
        lPaint.setColor(tmpColors[0]);
        // The stroke covers the last border width of the bottom band, giving a square over the
        // corner crossing from 48 to 60.
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);

        // the thin lines are placed by the width of the thick border line
        float lineWidth = lPaint.getStrokeWidth();
        // The border width must be saved before the stroke width is replaced by the thin width
        // below. In the example, inner is 48 and the thin lines are centred at 24.
        float inner = tmpSize - lineWidth;
        float center = inner * 0.5f;
        // Thin strokes are always 5 percent of the tile, 3 pixels at 60, whatever the stroke
        // option is.
        float s = tmpSize * 0.05f;

        lPaint.setStrokeWidth(s);
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[1], tmpColors[2]}));
        canvas.drawLine(0, center, inner, center, lPaint);
        canvas.drawLine(center, 0, center, inner, lPaint);
        lPaint.setColor(tmpColors[1]);
        // A segment one thin width long, centred on (center, center), paints a small square where
        // the thin strokes cross.
        canvas.drawLine(center - s * 0.5f, center, center + s * 0.5f, center, lPaint);
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[1]}));
        // These segments run from inner to the tile edge, over the part of each thin stroke that
        // lies inside the border band.
        canvas.drawLine(inner, center, tmpSize, center, lPaint);
        canvas.drawLine(center, inner, center, tmpSize, lPaint);

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
