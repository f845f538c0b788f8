/*
 * Builds a square net fill: getPaint draws one tile with a vertical and a horizontal line through
 * its centre, repeats it with a BitmapShader, and returns a copy of basePaint that carries the
 * shader. Each setting comes from the sample fields in SAMPLE mode and from the user fields
 * otherwise. The shared canvas and matrix are overwritten on every call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

//正方形のタイル状の網パターン
public class LineNet1Fill extends LineStraight1Fill {

    public LineNet1Fill(Context context) {
        super(context);
        fillName = "LineNet1Fill";

        canSize = true;
        size = defaultSize = 30.0f;
        canInterval = false;
        canHorizontalSize = true;
        canVerticalSize = true;
        sampleSize = 14.0f;
    }

    protected Paint getPaint(float fx1, float fy1, float fx2, float fy2, DrawMode mode) {
        float drawSize = (mode == DrawMode.SAMPLE ? sampleSize : size) * density;
        float lineWidth = (mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density;
        float blurRadius = (mode == DrawMode.SAMPLE ? sampleBlurRadius : this.blurRadius) * density;
        int blurType = mode == DrawMode.SAMPLE ? defaultBlurType : this.blurType;
        float horizontal = mode == DrawMode.SAMPLE ? sampleHorizontalSize : horizontalSize;
        float vertical = mode == DrawMode.SAMPLE ? sampleVerticalSize : verticalSize;
        int color = mode == DrawMode.SAMPLE ? sampleColors[0] : colors[0];
        float drawAngle = mode == DrawMode.SAMPLE ? sampleAngle : angle;

        int iDrawAngle = (int)drawAngle;
        // Tile sides are drawSize scaled by the horizontal and vertical percentages, and cx, cy
        // mark the tile's centre; for example, size 30, density 2, horizontal 100 and vertical 50
        // give a 60 by 30 tile crossed at x 30 and y 15.
        float cx = drawSize * 0.5f * horizontal / 100.0f;
        float cy = drawSize * 0.5f * vertical / 100.0f;
        float width = drawSize * horizontal / 100.0f;
        float height = drawSize * vertical / 100.0f;

        // Each side is clamped to at least one pixel because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)width), Math.max(1, (int)height), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Paint p = new Paint(linePaint);
        p.setStrokeWidth(lineWidth);
        p.setColor(color);
        if (blurRadius > 0) {
            p.setMaskFilter(new BlurMaskFilter(lineWidth * blurRadius / 100.0f, getPaintBlurType(blurType)));
        }
        canvas.drawLine(cx, 0, cx, height, p);
        canvas.drawLine(0, cy, width, cy, p);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The angle is truncated to whole degrees, and the tile grid rotates about the midpoint of
        // the two given points.
        matrix.setRotate(iDrawAngle, (fx1 + fx2) * 0.5f, (fy1 + fy2) * 0.5f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }

}
