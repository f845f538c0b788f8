/*
 * Builds a paint of vertical stripes by drawing one background band and one line band side by side
 * into a small bitmap, then repeating that bitmap through a BitmapShader. The constructor sets the
 * adjustable line width, interval and two colours. getPaint passes the current values to
 * createPaint, while getPaintSample passes fixed sample sizes and two greys.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.drarofen.paintart.R;

/**
 * Paint for Stripe fill
 *
 */
public class StripeVerticalFill extends BaseFill {
    /**
     * Every paint built here is copied from this template, so its anti-alias, dither and fill
     * settings reach both the drawing paint and the returned shader paint.
     */
    protected Paint basePaint;

    public StripeVerticalFill(Context context) {
        super(context);
        this.fillName = "StripeVerticalFill";
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setAntiAlias(true);
        this.basePaint.setDither(true);
        this.basePaint.setStyle(Paint.Style.FILL);

        //設計項目は線幅、横間隔、2色
        this.canDesignWidth = true;
        this.designWidth = 10;
        this.defaultDesignWidth = 10;
        this.designWidthMin = 2;
        this.designWidthMax = 100;
        this.designWidthUnit = 1;
        this.lblDesignWidth = context.getString(R.string.label_line_width);
        this.canHorizontalInterval = true;
        this.horizontalInterval = 15;
        this.defaultHorizontalInterval = 15;
        this.horizontalIntervalMin = 2;
        this.horizontalIntervalMax = 100;
        this.horizontalIntervalUnit = 1;
        this.lblHorizontalInterval = context.getString(R.string.label_interval);
        this.canCommonTransparency = true;
        //デフォルトの2色を設定。0:ライン、1:背景
        this.defaultColors = new int[]{
                0xffff7fbf,
                0xffffffff,
        };
        //2色を設定。0:ライン、1:背景
        this.colors = new int[]{
                0xffff7fbf,
                0xffffffff,
        };
    }

    /**
     * Create Paint for Stripe paint
     * @return         Returns a paint to represent a stripe
     */
    @Override
    public Paint getPaint() {
        return createPaint(designWidth, horizontalInterval, colors);
    }
    /**
     * Create Paint for Stripe paint
     * @param lineWidth       Line width in dp
     * @param interval 　横の線間隔(dp)
     * @param colors   Line color and background color. 0:line 1:background.
     * @return         Returns a paint of the specified stripe
     */
    protected Paint createPaint(float lineWidth, float interval, int[] colors) {
        // This drawing paint is kept apart from the returned paint, so the solid colours set here
        // are not carried into the shader paint.
        Paint paint = new Paint(this.basePaint);

        //ビットマップに1つ分のラインを描く
        int x = (int) Math.ceil((lineWidth + interval) * density);
        // One cell is the interval plus the line wide and a fixed 30 dp tall. For example, width
        // 10, interval 15 and density 2 give a cell of 50 by 60 pixels.
        int y = (int) Math.ceil(density * 30);
        Bitmap bmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        //背景塗り
        paint.setColor(colors[1]);
        canvas.drawRect(0, 0, interval * density, y, paint);

        //線塗り
        paint.setColor(colors[0]);
        canvas.drawRect(interval * density, 0, interval * density + lineWidth * density, y, paint);

        //Shaderを生成して戻す
        BitmapShader shader = new BitmapShader(bmp,Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Each band already covers the full cell height, so repeating the cell on both axes gives
        // continuous vertical stripes.
        Paint returnPaint = new Paint(this.basePaint);
        returnPaint.setShader(shader);
        return returnPaint;
    }
    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height,
                createPaint(6 * sampleSizeRatio, 9 * sampleSizeRatio, new int[]{0xff808080, 0xffe0e0e0}));
    }
}
