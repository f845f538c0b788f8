/*
 * A shape eraser that stamps a small filled square repeatedly along the touch path instead of
 * stroking it, using CLEAR mode so each stamp erases. createPaint asks getShapePath for a shape
 * sized to the pixel width and wraps it in a PathDashPathEffect. Subclasses override only
 * getShapePath to get other stamps. The template Paint is static, so each construction of this
 * class or a subclass replaces the one they all copy.
 */
package com.drarofen.paintart.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Shape1Erase extends BaseErase
{
    //==============================================================
    // コンストラクタ・インスタンス化
    //==============================================================
    public Shape1Erase(Context context)
    {
        super(context);

        this.eraseName = "Shape1Erase";
        // getShapePath with a width overwrites this same Path, so the no-argument accessor returns
        // the stamp built most recently.
        this.isShapeErase = true;
        this.shapePath = new Path();

        this.strokeWidth = 50.0f;
        this.defaultStrokeWidth = 50.0f;
        this.strokeWidthMin = 1.0f;
        this.strokeWidthMax = 200.0f;
        this.strokeWidthUnit = 1.0f;

        this.canBlurRadius = true;
        this.blurRadius = 0.0f;
        this.defaultBlurRadius = 0.0f;
        this.blurRadiusMin = 0.0f;
        this.blurRadiusMax = 100.0f;
        this.blurRadiusUnit = 1.0f;

        this.canBlurType = true;
        this.blurType = 0;
        this.defaultBlurType = 0;

        Shape1Erase.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shape1Erase.basePaint.setAntiAlias(true);
        Shape1Erase.basePaint.setDither(true);
        // FILL rather than STROKE, because the stamps are filled shapes; the stroke width is not
        // used for drawing.
        Shape1Erase.basePaint.setStyle(Paint.Style.FILL);
    }

    //==============================================================
    // 私的Paintインスタンス
    //==============================================================
    protected static Paint basePaint = null;

    // ペイントを生成するメソッド
    private Paint createPaint(float width, float radius, int type)
    {
        // ペイントのコピーを生成
        Paint paint = new Paint(Shape1Erase.basePaint);

        // 形のパスのサイズを登録：線幅
        Path path = this.getShapePath(Shape1Erase.density * width);
        // One stamp per density pixel along the path. Each stamp is at least that wide, so
        // neighbouring stamps touch or overlap.
        float advance = Shape1Erase.density * 1.0f;
        // 形をスタンプする移動ピッチ
        PathDashPathEffect pathDashPathEffect = new PathDashPathEffect(path, advance, 0,
                PathDashPathEffect.Style.TRANSLATE);
        // TRANSLATE keeps each stamp unrotated whatever the path direction and puts the shape's
        // origin on the path, which is why every stamp is centred on (0,0).
        paint.setPathEffect(pathDashPathEffect);

        if (radius > 0)
        {
            // The same percentage-of-width blur as the plain eraser; radius 0 skips it.
            paint.setMaskFilter(new BlurMaskFilter(
                    width * density * radius / 100, this.getPaintBlurType(type)));
        }

        // モードはＣＬＥＡＲ
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(mode);

        return paint;
    }

    /**
     * The default stamp is a square of side width centred on the origin: width 40 gives corners
     * (-20,-20) and (20,20). It reuses shapePath, so each call replaces the previous shape.
     */
    protected Path getShapePath(float width)
    {
        this.shapePath.reset();
        this.shapePath.addRect(-0.5f * width, -0.5f * width, 0.5f * width, 0.5f * width,
                Path.Direction.CW);

        return this.shapePath;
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
        float tileSampleWidth = 20.0f;
        // The preview uses a fixed width of 20 and no blur.
        Paint paint = this.createPaint(tileSampleWidth, 0, 0);
        // Half the stamp's pixel size, so stamps at both ends stay inside the inset line.
        int margin = (int)(Shape1Erase.density * tileSampleWidth * 0.5f);
        Path path = Utils.getLineSamplePath(paintWidth, paintHeight, margin);

        // サンプルを描画
        c.drawColor(sampleBackColor);
        c.drawPath(path, paint);

        return normalBitmap;
    }
}
