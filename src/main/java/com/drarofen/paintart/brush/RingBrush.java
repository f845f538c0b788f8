/*
 * Draws a dashed line whose dashes are hollow circles. The constructor sets the slider ranges and
 * a shared stroke paint. getPaints and getPaintSample both go through createPaint, which copies
 * that paint and adds a PathDashPathEffect that stamps the ring from getShapePath along the line.
 * Ring diameter follows the line width, spacing is width plus dash interval, and shapeRate sets
 * ring thickness as a percentage of the radius.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

import com.drarofen.paintart.R;

public class RingBrush extends BaseBrush {

    /**
     * Template for every paint this brush returns; createPaint copies it, so per-call width,
     * effect, blur and colour never change it.
     */
    private Paint basePaint;

    public RingBrush(Context context) {
        super(context);

        brushName = "RingBrush";

        // 線の幅
        strokeWidth = 30.0f;
        defaultStrokeWidth = 30.0f;
        strokeWidthMin = 1.0f;
        strokeWidthMax = 200.0f;
        strokeWidthUnit = 1.0f;

        // ブラシぼかし半径（0＝ぼかさない）
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = 0.0f;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 100.0f;
        blurRadiusUnit = 1.0f;

        // 破線の隙間の長さ
        canDashInterval = true;
        dashInterval = 30.0f;
        defaultDashInterval = 30.0f;
        dashIntervalUnit = 1.0f;
        dashIntervalMin = 0.0f;
        dashIntervalMax = 200.0f;

        // 線の幅
        canShapeRate = true;
        lblShapeRate = context.getString(R.string.label_line_width);
        shapeRate = 20.0f;
        defaultShapeRate = 20.0f;
        shapeRateUnit = 1.0f;
        shapeRateMin = 1.0f;
        // Inner radius is outer minus shapeRate percent of it, so the 1..99 range keeps it between
        // 99% and 1% of the outer radius and a hole always remains.
        shapeRateMax = 99.0f;

        // ブラシぼかし種類
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        // 基礎のペイント作成
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //基本のペイント設定変更
        basePaint.setAntiAlias(true);//アンチエイリアス
        basePaint.setDither(true);
        // 塗りつぶしは行わない
        basePaint.setStyle(Paint.Style.STROKE);
        // 点のつなぎ目は丸くする
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        // ブラシ先端の形状指定
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public Paint[] getPaints() {
        Paint[] paints = { createPaint(strokeWidth, dashInterval, shapeRate, blurRadius, blurType, colors[0]) };

        return paints;
    }

    /**
     * Width and interval arrive in unscaled units and are multiplied by density here. With both at
     * 30 and density 2, rings 60 px across are stamped every 120 px, leaving 60 px gaps. TRANSLATE
     * moves each stamp along the path without turning it.
     */
    private Paint createPaint(float drawLineWidth, float drawDashInterval, float drawShapeRate, float drawBlurRadius, int drawBlurType, int paintColor) {
        Paint paint = new Paint(basePaint);

        // 線の幅
        paint.setStrokeWidth(drawLineWidth * density);

        // 破線の形を指定
        Path path = getShapePath(drawLineWidth * density, drawShapeRate);
        PathEffect effect = new PathDashPathEffect(path, (drawLineWidth + drawDashInterval) * density, 0.0f, PathDashPathEffect.Style.TRANSLATE);
        paint.setPathEffect(effect);

        // ぼかし指定
        if (drawBlurRadius > 0.0f) {
            MaskFilter mask = new BlurMaskFilter(0.5f * (drawBlurRadius * density), getPaintBlurType(drawBlurType));
            paint.setMaskFilter(mask);
        }

        paint.setColor(paintColor);
        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        // 見本を作成する
        Paint samplePaint = createPaint(13.0f * sampleSizeRatio, 5.0f * sampleSizeRatio, defaultShapeRate, 0.0f, defaultBlurType, Color.BLACK);
        Path samplePath = Utils.getLineSamplePath(width, height, (int) ((13.0f * density) * 0.5f * sampleSizeRatio));
        canvas.drawPath(samplePath, samplePaint);

        return ret;
    }

    /**
     * Expects a width already in pixels. The outer circle winds clockwise and the inner
     * counter-clockwise, so under the default non-zero winding fill the inner disc cancels and a
     * ring remains: width 60 and rate 20 give radii 30 and 24, a 6 px band.
     */
    private Path getShapePath(float drawLineWidth, float drawShapeRate) {
        Path path = new Path();
        float outRadius = drawLineWidth * 0.5f;
        float inRadius  = outRadius - (outRadius * (drawShapeRate / 100.0f));
        path.addCircle(0.0f, 0.0f, outRadius, Path.Direction.CW);
        path.addCircle(0.0f, 0.0f, inRadius , Path.Direction.CCW);
        path.close();
        return path;
    }
}
