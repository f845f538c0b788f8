/*
 * A plain eraser that strokes the touch path with a round-capped line in CLEAR mode, so pixels
 * under the stroke become transparent, optionally softened by a blur mask. The constructor sets
 * the width range and a template Paint. getPaints and getSampleBitmap each copy that template
 * through createPaint with the width and blur they need.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class NormalErase extends BaseErase
{
    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public NormalErase(Context context)
    {
        super(context);

        this.eraseName = "NormalErase";

        // Widths are in density-independent units; createPaint multiplies them by density.
        this.strokeWidth = 50.0f;
        this.defaultStrokeWidth = 50.0f;
        this.strokeWidthMin = 1.0f;
        this.strokeWidthMax = 200.0f;
        this.strokeWidthUnit = 1.0f;

        this.canBlurRadius = true;

        this.canBlurType = true;
        this.blurType = 0;
        this.defaultBlurType = 0;

        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setAntiAlias(true);
        this.basePaint.setDither(true);
        this.basePaint.setStyle(Paint.Style.STROKE);
        this.basePaint.setStrokeJoin(Paint.Join.MITER);
        this.basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //==============================================================
    // 私的Paintインスタンス
    //==============================================================
    private Paint basePaint = null;

    // ペイントを生成するメソッド
    private Paint createPaint(float width, float radius, int type)
    {
        // ペイントのコピーを生成
        Paint paint = new Paint(this.basePaint);
        // Example: width 50 at density 2 draws a 100 px stroke.
        paint.setStrokeWidth(NormalErase.density * width);

        if (radius > 0)
        {
            // The blur radius is a percentage of the pixel width: width 50, density 2 and radius
            // 40 give 50*2*40/100 = 40 px. A radius of zero or less adds no mask filter.
            paint.setMaskFilter(new BlurMaskFilter(
                width * NormalErase.density * radius / 100, this.getPaintBlurType(type)));
        }

        // CLEAR makes the drawn pixels transparent instead of painting them, which is what makes
        // this paint erase.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(mode);

        return paint;
    }

    @Override
    public Paint[] getPaints()
    {
        // 線の幅と加えるブラー具合（０～１００）からペイントを生成
        return new Paint[] {this.createPaint(this.strokeWidth, this.blurRadius, this.blurType)};
    }

    //==============================================================
    // サンプル表示
    //==============================================================
    // 表示サンプル用の直線ビットマップ取得
    @Override
    public Bitmap getSampleBitmap(int paintWidth, int paintHeight)
    {
        Bitmap normalBitmap = Bitmap.createBitmap(paintWidth, paintHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(normalBitmap);

        // ペイントのパスを取得
        float normalSampleWidth = 20.0f;
        // A fixed width of 20 with no blur, independent of the current settings.
        Paint paint = this.createPaint(normalSampleWidth, 0, 0);
        // Half the pixel stroke width, so the round caps stay inside the inset line. Density 2
        // gives 20.
        int margin = (int)(NormalErase.density * normalSampleWidth * 0.5f);
        Path path = Utils.getLineSamplePath(paintWidth, paintHeight, margin);

        // サンプルを描画
        c.drawColor(sampleBackColor);
        // Drawn over the background colour, the CLEAR stroke leaves a transparent line in the
        // bitmap.
        c.drawPath(path, paint);

        return normalBitmap;
    }
}
