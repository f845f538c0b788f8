/*
 * Draws a tile on the second-color background with a band of parallel strokes along the bottom
 * edge and the right edge, in the blend of all colors. A first-color square marks every point
 * where a horizontal and a vertical stroke cross. The interval option sets the number of strokes
 * per side, from 1 to 10 with a default of 3. The stroke width sets what share of the tile the
 * band of strokes and gaps covers.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class CheckSimple4Fill extends CheckSimple2Fill {

    public CheckSimple4Fill(Context context) {
        super(context);

        this.fillName ="CheckSimple4Fill";
        strokeWidth = 50;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10;

        canInterval = true;
        interval = 3;
        defaultInterval = interval;
        intervalMin = 1;
        intervalMax = 10;
        intervalUnit = 1;

        lblInterval = context.getString(R.string.label_number);
        lblUnitInterval = "";

        sampleStrokeWidth = 50;
        sampleInterval = 3;
    }

    @Override
    protected Paint getPaint(float left, float top, float width, float height, DrawMode mode) {
        float tmpSize;
        int[] tmpColors;
        float tmpAngle = (mode == DrawMode.SAMPLE) ? sampleAngle : angle;
        float tmpStrokeWidth = (mode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;
        // The stroke count is truncated to an int before it sizes the stroke and bounds both
        // loops.
        int tmpInterval = (int) ((mode == DrawMode.SAMPLE) ? sampleInterval : interval);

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
        canvas.setBitmap(b);
        canvas.drawColor(tmpColors[1]);
        Paint lPaint = new Paint(linePaint);
        lPaint.setStrokeCap(Paint.Cap.BUTT);
        // Each stroke gets a slot of tmpSize / (2n) scaled by the percent. A 60 pixel tile with 3
        // strokes at 50 percent gives 10 times 0.5, a 5 pixel stroke.
        lPaint.setStrokeWidth((tmpSize/(tmpInterval * 2)) * tmpStrokeWidth / 100);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        lPaint.setColor(Utils.getBlendColor(tmpColors));
        for(int i=0;i<tmpInterval;i++) {
            // Centres sit (2i + 0.5) stroke widths in from the far edge, giving gaps as wide as
            // the strokes. With a 5 pixel stroke, the centres are 57.5, 47.5 and 37.5, covering 55
            // to 60, 45 to 50 and 35 to 40.
            canvas.drawLine(0,  tmpSize - (i * 2 + 0.5f) * lPaint.getStrokeWidth(), tmpSize, tmpSize - (i * 2 + 0.5f) * lPaint.getStrokeWidth(), lPaint);
            canvas.drawLine(tmpSize - (i * 2 + 0.5f) * lPaint.getStrokeWidth(), 0, tmpSize - (i * 2 + 0.5f) * lPaint.getStrokeWidth(), tmpSize, lPaint);
        }
        lPaint.setColor(tmpColors[0]);
        // There are n times n crossing squares, one for each pair of a horizontal and a vertical
        // stroke, so 9 for the default of 3.
        for(int i=0;i<tmpInterval;i++){
            for(int j=0; j<tmpInterval; j++) {
                float x = tmpSize - (i * 2 + 0.5f) * lPaint.getStrokeWidth();
                float y = tmpSize - (j * 2 + 0.5f) * lPaint.getStrokeWidth();
                // A vertical stroke one stroke width long, with butt caps and that same width,
                // paints a square centred on (x, y).
                canvas.drawLine(x, y - lPaint.getStrokeWidth() * 0.5f,x, y + lPaint.getStrokeWidth() * 0.5f, lPaint);
            }
        }

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
