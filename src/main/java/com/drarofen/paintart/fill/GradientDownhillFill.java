/*
 * Builds a gradient fill paint running diagonally from the point (x0, y0) to (x1, y1). getPaint
 * copies the first colorQuantity entries of colors and passes them, with those points, to
 * createPaint. createPaint applies a linear gradient that mirrors beyond its end points. The
 * horizontal, radial and uphill subclasses inherit this setup and getPaint and replace only
 * createPaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

//--------------------------
// グラデーション(右下がり)
//--------------------------
public class GradientDownhillFill extends BaseFill {
    //------------------------------------------------------------------------
    //  protected
    //------------------------------------------------------------------------
    // 基準のPaint
    protected Paint basePaint;

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public GradientDownhillFill(Context context) {
        super(context);
        fillName = "GradientDownhillFill";

        // Template copied by this class's createPaint and by every subclass's createPaint.
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        // グラデーションの塗りとする
        isGradient = true;
        // 色の数の変更を可能にする
        canColorQuantity = true;
        // 部分の色の数
        colorQuantity = 2;
        // 部分の色の数の初期値
        defaultColorQuantity = colorQuantity;
        // 部分の色の数の下限値
        colorQuantityMin = 2;
        // 部分の色の数の上限値
        colorQuantityMax = 9;
        // 部分の色の数の1flickの変化の大きさ
        colorQuantityUnit = 1;

        // 共通の透明度の変更を可能にする
        canCommonTransparency = true;

        // 初期の部分の色
        defaultColors = new int[] {0xFFFFF200, 0xFFED1C24, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
        // 部分の色
        colors = new int[] {0xFFFFF200, 0xFFED1C24, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    @Override
    public Paint getPaint() {
        // Only the active colours are passed on. For example, a colorQuantity of 3 gives cs
        // holding colors[0], colors[1] and colors[2]. The later entries stay stored for when the
        // count is raised again.
        int[] cs = new int[(int)colorQuantity];
        for (int i = 0; i < (int)colorQuantity; i++) {
            cs[i] = colors[i];
        }
        // The end points are fields held outside this class. Every call builds a new paint from
        // their current values.
        return createPaint(x0, y0, x1,  y1, cs);
    }

    //------------------------------------------------------------------------
    //  protected override
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    protected Paint createPaint(float x0, float y0, float x1, float y1, int[] colors) {
        // Each call copies the template and attaches a new shader, so returned paints do not share
        // state.
        Paint paint = new Paint(basePaint);
        // With no positions array, the colours are spaced evenly along the line. MIRROR reflects
        // the gradient back and forth beyond the two end points instead of clamping to the end
        // colours.
        paint.setShader(new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.MIRROR));
        return paint;
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    // サンプルのペイントを取得
    @Override
    public Bitmap getPaintSample(int width, int height) {
        // The sample runs from the top-left corner to 80% of the width and height, so the last
        // fifth mirrors back toward the light grey.
        return Utils.getSampleBitmap(width, height, createPaint(width * 0, height * 0, width * 0.8f, height * 0.8f, new int[] {0xFFF0F0F0, 0xFF505050 }));
    }
}
