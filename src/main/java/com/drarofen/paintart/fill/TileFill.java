/*
 * Builds a paint of rectangular, optionally rounded tiles on a background colour by drawing one
 * tile cell into a bitmap and repeating it through a BitmapShader. The constructor sets the
 * adjustable width, height, gap, corner rate and two colours. getPaint feeds the current values to
 * createPaint, while getPaintSample feeds fixed sample sizes and two greys.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.drarofen.paintart.R;

/**
 * フィルパレットタイル
 *
 *
 */
public class TileFill extends BaseFill {
    //タイルの基本ペイント
    protected Paint basePaint;
    /**
     * Construction
     */
    public TileFill(Context context) {
        //初期設定
        super(context);
        this.fillName = "TileFill";
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.basePaint.setAntiAlias(true);
        this.basePaint.setDither(true);
        this.basePaint.setStyle(Paint.Style.FILL);
        //設計項目は横、高さ、間隔、角丸、2色
        this.canDesignWidth = true;
        this.designWidth = 30;
        this.defaultDesignWidth = 30;
        this.designWidthMin = 5;
        this.designWidthMax = 100;
        this.designWidthUnit = 1;
        this.canDesignHeight = true;
        this.designHeight = 30;
        this.defaultDesignHeight = 30;
        this.designHeightMin = 5;
        this.designHeightMax = 100;
        this.designHeightUnit = 1;
        this.canHorizontalInterval = true;
        this.horizontalInterval = 3;
        this.defaultHorizontalInterval = 3;
        // A minimum of 0 lets the tiles touch with no background showing between them.
        this.horizontalIntervalMin = 0;
        this.horizontalIntervalMax = 50;
        this.horizontalIntervalUnit = 1;
        this.lblHorizontalInterval = context.getString(R.string.label_interval);
        this.canCornerRate = true;
        // The corner rate is a percentage: 0 gives square corners and 100 makes the radius half
        // the shorter tile side.
        this.cornerRate = 0;
        this.defaultCornerRate = 0;
        this.cornerRateMin = 0;
        this.cornerRateMax = 100;
        this.cornerRateUnit = 1;
        this.canCommonTransparency = true;
        //デフォルトの2色を設定。0:塗り、1:背景
        this.defaultColors = new int[]{
                0xffffffff,
                0xff808080,
        };
        //2色を設定。0:塗り、1:背景
        this.colors = new int[]{
                0xffffffff,
                0xff808080,
        };
    }
    /**
     * Create Paint for tile paint
     * @return         Returns a paint of the specified tile
     */
    @Override
    public Paint getPaint() {
        return createPaint(designWidth, designHeight, horizontalInterval, cornerRate, colors);
    }
    /**
     * Create Paint for tile paint
     * @param x        Horizontal size in dp
     * @param y        Vertical size in dp
     * @param interval Interval between tiles in dp
     * @param corner   Rounded rectangular shape. 0:square 100:round
     * @param colors   Tile color and background color. 0:tile 1:background.
     * @return         Returns a paint of the specified tile
     */
    protected Paint createPaint(float x, float y, float interval, float corner, int[] colors) {
        Paint paint = new Paint(this.basePaint);

        //タイルを1つ分ビットマップに描く
        int x_ = (int) ((x + interval) * density);
        int y_ = (int) ((y + interval) * density);
        Bitmap bmp = Bitmap.createBitmap(x_, y_, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        //背景塗り
        canvas.drawColor(colors[1]);
        //タイル塗り
        paint.setColor(colors[0]);
        // The values are scaled only after the cell size is taken, because that size already
        // multiplied by density and scaling earlier would apply it twice.
        x *= density;
        y *= density;
        interval *= density;
        // The tile is offset by the gap on the left and top and runs to the cell's right and
        // bottom edges, so repeated cells leave exactly one gap between neighbours.
        RectF rect = new RectF(interval, interval, interval + x, interval + y);
        // The radius is the shorter side times half the rate. For example, a 60 by 40 px tile at
        // rate 50 gives 40 * 0.5 * 0.5 = 10 px.
        corner = Math.min(x, y) * 0.5f * corner / 100.0f;
        canvas.drawRoundRect(rect, corner, corner, paint);

        //Shaderを生成して戻す
        BitmapShader shader = new BitmapShader(bmp,Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // A fresh copy of the template is used so the tile colour set on the drawing paint does
        // not reach the returned shader paint.
        Paint returnPaint = new Paint(this.basePaint);
        returnPaint.setShader(shader);
        return returnPaint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height,
                createPaint(15 * sampleSizeRatio, 15 * sampleSizeRatio, 2 * sampleSizeRatio, 0,
                        new int[]{0xffe0e0e0, 0xff808080}));
    }
}
