/*
 * Builds this fill's Paint by drawing one square tile into a new bitmap and spreading it over the
 * shape with a repeating BitmapShader on a copy of basePaint, rotated by the angle. The top-left
 * quarter takes the first color, the bottom-right quarter the second, and the other two quarters
 * keep the Utils.getBlendColor result of both colors, so the repeated tile forms a check. SAMPLE
 * mode reads the sample fields; any other mode reads the current size, colors and angle.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckSimple1Fill extends BaseFill {

    public CheckSimple1Fill(Context context) {
        super(context);

        this.fillName ="CheckSimple1Fill";
        isMultiColor = true;
        canSize = true;
        size = 30;
        defaultSize = size;

        defaultColors = new int[]{0xFFFF7FBF, 0xFFFFFFFF};

        colors = new int[]{0xFFFF7FBF, 0xFFFFFFFF};

        sampleColors = new int[]{0xFF505050, 0xFFFFFFFF};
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
        // The (int) cast cuts the angle toward zero to whole degrees, so 12.7 becomes 12 and -12.7
        // becomes -12.
        tmpAngle = (int) tmpAngle;
        int w = (int) tmpSize;
        int h = (int) tmpSize;
        // Size 30 at density 2 gives a 60 by 60 pixel tile, which holds two 30 pixel cells per
        // side.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        canvas.drawColor(Utils.getBlendColor(tmpColors));
        Paint lPaint = new Paint(basePaint);
        // SRC mode writes the rectangle's color over the background pixels instead of blending
        // with them.
        lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        lPaint.setColor(tmpColors[0]);
        canvas.drawRect(0, 0, tmpSize * 0.5f, tmpSize * 0.5f, lPaint);
        lPaint.setColor(tmpColors[1]);
        canvas.drawRect(tmpSize * 0.5f, tmpSize * 0.5f, tmpSize, tmpSize, lPaint);

        Shader linearGradient = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(tmpAngle, (left + width) * 0.5f, (top + height) * 0.5f);
        linearGradient.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(linearGradient);
        return p;
    }
}
