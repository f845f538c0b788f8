/*
 * Makes a gradient that changes only from y0 to y1, giving bands that stretch across horizontally.
 * It uses the same colours and mirroring as the diagonal gradient fill.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// グラデーション(水平)
//--------------------------
public class GradientHorizontalFill extends GradientDownhillFill {
    public GradientHorizontalFill(Context context) {
        super(context);
        fillName = "GradientHorizontalFill";
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    @Override
    protected Paint createPaint(float x0, float y0, float x1, float y1, int[] colors) {
        Paint paint = new Paint(basePaint);
        // Both x values are 0, so the colour depends only on y. For example, y0 0 and y1 100 gives
        // the first colour at the top and the last at y 100, mirroring beyond.
        paint.setShader(new LinearGradient(0, y0, 0, y1, colors, null, Shader.TileMode.MIRROR));
        return paint;
    }
}
