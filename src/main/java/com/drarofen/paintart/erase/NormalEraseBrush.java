/*
 * Sets up an eraser whose strokes wipe pixels to transparent. The constructor fixes the ranges and
 * defaults for stroke width and blur, and prepares a round-capped stroke paint as a template.
 * getPaints copies that template on each call, scales the width by density, adds a blur mask only
 * when blurRadius is positive, and sets the CLEAR transfer mode.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

//--------------------------
// 通常の消しゴム
//--------------------------
public class NormalEraseBrush extends BaseErase {
    //------------------------------------------------------------------------
    //  private
    //------------------------------------------------------------------------
    private Paint basePaint;

    //------------------------------------------------------------------------
    //  public
    //------------------------------------------------------------------------
    public NormalEraseBrush(Context context) {
        super(context);
        eraseName = "NormalEraseBrush";

        // 線の幅
        strokeWidth = 50f;
        // 線の幅の初期値
        defaultStrokeWidth = strokeWidth;
        // 線の幅の下限値
        strokeWidthMin = 1f;
        // 線の幅の上限値
        strokeWidthMax = 300f;
        // 線の幅の１flickの変化の大きさ
        strokeWidthUnit = 1f;

        // ぼかしの幅の変更を可能にする
        canBlurRadius = true;
        // ぼかしの幅
        blurRadius = 0;
        // ぼかしの幅の初期値
        defaultBlurRadius = 0;
        // ぼかしの幅の下限値
        blurRadiusMin = 0;
        // ぼかしの幅の上限値
        blurRadiusMax = 100;
        // ぼかしの幅の1flickの変化の大きさ
        blurRadiusUnit = 1;
        // ぼかしの種類の変更を可能にする
        canBlurType = true;
        // ぼかしの種類
        blurType = 0;
        // ぼかしの種類の初期値
        defaultBlurType = 0;

        // This template is never handed out directly. createPaint copies it, so per-stroke width,
        // blur and mode changes do not build up on it.
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.MITER);
        // Round caps give the stroke ends a rounded shape instead of square ones.
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //------------------------------------------------------------------------
    //  public override
    //------------------------------------------------------------------------
    // 描画用のペイントを取得
    @Override
    public Paint[] getPaints() {
        return new Paint[] {createPaint(strokeWidth, blurRadius, blurType)};
    }

    //------------------------------------------------------------------------
    //  private
    //------------------------------------------------------------------------
    // 描画用のペイントを生成
    private Paint createPaint(float strokeWidth, float blurRadius, int blurType) {
        // Copying keeps basePaint unchanged between calls.
        Paint paint = new Paint(basePaint);
        // The width becomes pixels here. For example, 50 at density 2 gives a 100-pixel stroke.
        paint.setStrokeWidth(strokeWidth * density);
        // A radius of 0, the default, leaves out the mask filter entirely, so the erased edge
        // stays sharp. Larger values are scaled by density, like the width.
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * density, getPaintBlurType(blurType)));
        }
        // CLEAR makes every pixel under the stroke fully transparent, whatever colour the paint
        // carries.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
}
