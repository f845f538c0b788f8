/*
 * Color brush that stamps a four-pointed star with a small disc at its center. getShapePath builds
 * the same star twice: into mainpath at sqrt(2) times half the width, and into subpath at plain
 * half width. The two blur methods set a BlurMaskFilter scaled by width, density and rate. The
 * variant paint also has its color replaced and gets a tighter base radius.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

//カラーズブラシ：輝く1
public class ColorsShine1Brush extends ColorsCircle1Brush {

    public ColorsShine1Brush(Context context){
        super(context);

        // Brush名称
        brushName = "ColorsShine1Brush";

        //明るい色追加有り
        isAddDark = true;

        // 回転角度可能
        canAngle = true;

        // 線の曲がり具合調整可能
        canFlexRate = true;

        //線の太さ
        strokeWidth = 40;
        defaultStrokeWidth = 40;

        //サンプル用
        sampleStrokeWidth = 22;
        sampleColorQuantity = 3;
        sampleInterval = 1.3f;

    }

    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode){

        float paintWidth = ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        float width;
        Path resPath = mainpath;
        resPath.reset();

        // Example: width 40 at density 1 gives tips 28.3 px from the center; the inner corners at
        // ±0.08 of that pinch the arms into thin spikes.
        width = paintWidth * density * 0.5f * (float)Math.sqrt(2d);

        resPath.moveTo(width * -0.08f, width * -0.08f);
        resPath.lineTo(0, width * -1f);
        resPath.lineTo(width *  0.08f, width * -0.08f);
        resPath.lineTo(width *  1f, 0);
        resPath.lineTo(width *  0.08f, width * 0.08f);
        resPath.lineTo(0, width * 1f);
        resPath.lineTo(width * -0.08f, width * 0.08f);
        resPath.lineTo(width * -1f, 0);
        resPath.lineTo(width * -0.08f, width * -0.08f);

        // addCircle starts its own contour, so the center disc is added alongside the star outline
        // rather than joined to it.
        resPath.addCircle(0, 0, width * 0.23f, Path.Direction.CW);

        resPath = subpath;
        resPath.reset();

        // Without the sqrt(2) factor the subpath star is about 0.71 times the size of the main
        // one; at width 40 and density 1 its tips sit at 20 px.
        width = paintWidth * density * 0.5f;

        resPath.moveTo(width * -0.08f, width * -0.08f);
        resPath.lineTo(0, width * -1f);
        resPath.lineTo(width *  0.08f, width * -0.08f);
        resPath.lineTo(width *  1f, 0);
        resPath.lineTo(width *  0.08f, width * 0.08f);
        resPath.lineTo(0, width * 1f);
        resPath.lineTo(width * -0.08f, width * 0.08f);
        resPath.lineTo(width * -1f, 0);
        resPath.lineTo(width * -0.08f, width * -0.08f);

        resPath.addCircle(0, 0, width * 0.23f, Path.Direction.CW);

    }

    protected void setDarkPaintBlur(Paint targetPaint, float paintWidth, float blurRadius, int blurType, float rate){
        //明るい色に変更
        int orgcol = targetPaint.getColor();
        // Each RGB channel is set to the original alpha plus 80, capped at 255, so the result is a
        // grey; an opaque color (alpha 255) becomes white.
        targetPaint.setColor(Color.argb(
                Color.alpha(orgcol),
                Math.min(255, Color.alpha(orgcol)+80),
                Math.min(255, Color.alpha(orgcol)+80),
                Math.min(255, Color.alpha(orgcol)+80)));

        // Example: width 40, density 1, rate 1 and blurRadius 0 give 0.8 px; the 0.02 base keeps
        // the radius above zero when blurRadius is 0.
        targetPaint.setMaskFilter(new BlurMaskFilter(paintWidth * density * rate * (0.02f + blurRadius/100f), getPaintBlurType(blurType)));
    }

    protected void setPaintBlur(Paint targetPaint, float paintWidth, float blurRadius, int blurType, float rate){
        // Same formula with a 0.05 base, so the same inputs give 2 px, a softer edge than the
        // variant paint.
        targetPaint.setMaskFilter(new BlurMaskFilter(paintWidth * density * rate * (0.05f + blurRadius/100f), getPaintBlurType(blurType)));
    }
}
