/*
 * Draws a tile of two half-size cells per side on a third-color background, with two sets of grid
 * lines whose widths are a percentage of the half cell. Lines along the right and bottom edges of
 * the top-left cell use the blend of the first and third colors, with a first-color square at
 * their crossing. Lines along the tile's own right and bottom edges use the blend of the second
 * and third colors, with a second-color square at the corner. The two spots where one set crosses
 * the other get the blend of the first two colors. Default size and colors are overridden here;
 * the stroke option comes from CheckSimple2Fill.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckSimple3Fill extends CheckSimple2Fill {

    public CheckSimple3Fill(Context context) {
        super(context);

        this.fillName ="CheckSimple3Fill";
        size = 60;
        defaultSize = size;
        sizeMin = 10;
        sizeMax = 200;
        defaultColors = new int[]{0xFFED1C24, 0xFF3F48CC, 0xFFFFFFFF};

        colors = new int[]{0xFFED1C24, 0xFF3F48CC, 0xFFFFFFFF};

        sampleColors = new int[]{0xFF505050, 0xFFA0A0A0, 0xFFFFFFFF};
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
        // From here on tmpSize holds the half-cell size. Size 60 at density 1.5 gives 90, so half
        // cells of 45 pixels.
        tmpSize *= 0.5f;

        // the tile spans the full size, made of two half-size cells per side
        int w = (int) (tmpSize * 2);
        int h = (int) (tmpSize * 2);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(b);
        canvas.setBitmap(b);
        canvas.drawColor(tmpColors[2]);
        Paint lPaint = new Paint(linePaint);
        lPaint.setStrokeCap(Paint.Cap.BUTT);
        // The percent applies to the half cell, so a 30 pixel half cell at 20 percent gives a 6
        // pixel stroke.
        lPaint.setStrokeWidth(tmpSize * tmpStrokeWidth / 100);
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Order matters: with SRC, each later stroke replaces earlier pixels, so the crossing
        // squares must come after the lines they sit on.
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[2]}));
        // These lines span the whole tile height and width, so once tiled they cross the next
        // tile's cells as well.
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f, 0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2, lPaint);
        canvas.drawLine(0, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);
        lPaint.setColor(tmpColors[0]);
        // The stroke runs from half minus one stroke to half, centred half a stroke above half. It
        // fills the square from 24 to 30 on both axes in the 6 pixel example.
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f + lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[1], tmpColors[2]}));
        // Offset by half a stroke from the tile's far edges, so the second set occupies the last
        // stroke width of the tile on each axis.
        canvas.drawLine(tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, 0, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2, lPaint);
        canvas.drawLine(0, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, lPaint);
        lPaint.setColor(tmpColors[1]);
        canvas.drawLine(tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f + lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, lPaint);
        // These squares cover the two points where a first-set line crosses a second-set line:
        // (half, full) and (full, half).
        lPaint.setColor(Utils.getBlendColor(new int[]{tmpColors[0], tmpColors[1]}));
        canvas.drawLine(tmpSize - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f + lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f, lPaint);
        canvas.drawLine(tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f - lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, tmpSize * 2 - lPaint.getStrokeWidth() * 0.5f + lPaint.getStrokeWidth() * 0.5f, tmpSize - lPaint.getStrokeWidth() * 0.5f, lPaint);

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is ((left + width) / 2, (top + height) / 2), so with left 0 and width 100 the
        // shader turns about x = 50.
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
