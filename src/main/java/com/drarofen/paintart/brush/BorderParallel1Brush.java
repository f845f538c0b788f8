/*
 * Draws a stroke of several parallel lines by stamping a column of dots along the path with
 * PathDashPathEffect. getShapePath builds the column across the stroke width, and createPaint
 * wraps it in the effect with blur and colour. getPaints uses the current width, line count and
 * first colour, while getSampleBitmap draws a preview with fixed settings.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

/**
 * ブラシ
 * 平行線 1
 */

public class BorderParallel1Brush extends BaseBrush {
    protected Paint basePaint;

    protected float sampleStrokeWidth;
    protected float sampleItemQuantity;

    /**
     * When true, the dot column turns with the path tangent so it stays across the stroke;
     * otherwise it is only translated and keeps its vertical orientation.
     */
    protected boolean isRotate;

    public BorderParallel1Brush(Context context) {
        super(context);

        brushName = "BorderParallel1Brush";

        isRotate = true;  // 接線方向に回転を許可

        strokeWidth = 30f;
        defaultStrokeWidth = 30f;
        strokeWidthMin = 10f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 1f;

        canInterval = true;
        interval = 4f;
        defaultInterval = 4f;
        intervalUnit = 1f;
        intervalMin = 2f;
        intervalMax = 10f;
        // interval is reused as the number of parallel lines, from 2 to 10.
        lblInterval = context.getString(R.string.label_number);

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = 0;

        sampleStrokeWidth = 20f;
        sampleItemQuantity = 4f;

        // 描画処理用基本Paint
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    private Paint createPaint(float strokeWidth, float itemQuantity, float blurRadius, int blurType, int color){
        // 処理用Paint定義
        Paint paint = new Paint(basePaint);
        PathDashPathEffect.Style style = isRotate ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE;
        // An advance of 1 px with phase 0 stamps the column at every pixel, so each dot merges
        // into a continuous line.
        paint.setPathEffect(new PathDashPathEffect(getShapePath(density * strokeWidth, itemQuantity), 1.0F, 0.0F, style));

        // The blur radius is a percentage of the scaled width; with zero or less no mask filter is
        // set.
        if(blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(density * strokeWidth * blurRadius / 100f, getPaintBlurType(blurType)));
        }
        paint.setColor(color);

        return paint;
    }

    @Override
    public Paint[] getPaints(){
        return new Paint[]{createPaint(strokeWidth, interval, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height){
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);

        Paint sampleP = createPaint(sampleStrokeWidth, sampleItemQuantity, 0f, defaultBlurType, Color.BLACK);

        // The margin is 30% of the scaled preview width, truncated to an int.
        Utils.getLineSamplePath(samplePath, width, height, (int)(sampleStrokeWidth * density * 0.3f));
        sampleCanvas.drawPath(samplePath, sampleP);

        return bitmap;
    }

    protected Path getShapePath(float width, float itemQuantity) {
        Path path = new Path();

        // Dots and gaps are equal, so n dots and n-1 gaps fill the width: width 30 and 4 lines
        // give dotWidth 30/7 ≈ 4.29, with circles centred near -12.86, -4.29, 4.29 and 12.86.
        float dotWidth = width / ((itemQuantity * 2f) - 1f);
        float r = dotWidth * 0.5f;
        float posY = (width * -0.5f) + r;
        // The loop stops once the next centre, here about 21.43, passes half the width, so a
        // whole-number count adds exactly that many circles.
        while(posY < width * 0.5f){
            path.addCircle(0, posY, r, Path.Direction.CW);
            posY += dotWidth * 2f;
        }
        return path;
    }
}
