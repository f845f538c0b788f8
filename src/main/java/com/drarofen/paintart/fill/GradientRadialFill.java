/*
 * Makes a radial gradient centred in the box from (x0, y0) to (x1, y1). It uses the same colour
 * handling and mirroring as the diagonal gradient fill.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

//--------------------------
// グラデーション(放射)
//--------------------------
public class GradientRadialFill extends GradientDownhillFill {
    public GradientRadialFill(Context context) {
        super(context);
        fillName = "GradientRadialFill";
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    @Override
    protected Paint createPaint(float x0, float y0, float x1, float y1, int[] colors) {
        Paint paint = new Paint(basePaint);
        float cx;
        float cy;
        float radius;

        // cx and cy are half the box width and height, used both as offsets to the centre and as
        // radius candidates. For example, a box from (0, 0) to (200, 100) gives a centre of (100,
        // 50) and a radius of 100, the larger half.
        cx = (x1 - x0) * 0.5f;
        cy = (y1 - y0) * 0.5f;
        radius = cx > cy ? cx : cy;
        paint.setShader(new RadialGradient(x0 + cx,  y0 + cy, radius , colors, null, Shader.TileMode.MIRROR));
        return paint;
    }
}
