/*
 * Makes a diagonal gradient that rises to the right. It runs from the bottom-left corner (x0, y1)
 * to the top-right corner (x1, y0) and otherwise matches the downhill gradient fill.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// グラデーション(右上がり)
//--------------------------
public class GradientUphillFill extends GradientDownhillFill {
    public GradientUphillFill(Context context) {
        super(context);
        fillName = "GradientUphillFill";
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    @Override
    protected Paint createPaint(float x0, float y0, float x1, float y1, int[] colors) {
        Paint paint = new Paint(basePaint);
        // Swapping y0 and y1 flips the downhill direction. For a box from (0, 0) to (100, 100),
        // the first colour starts at (0, 100) and the last ends at (100, 0).
        paint.setShader(new LinearGradient(x0, y1, x1, y0, colors, null, Shader.TileMode.MIRROR));
        return paint;
    }
}
