/*
 * Builds a diamond net fill in the same steps as its parent, but each tile holds its two
 * diagonals. The tiles repeat into a lattice of rhombi whose proportions follow the horizontal and
 * vertical percentages. The resulting shader is rotated and set on a copy of basePaint.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;

//菱形のタイル状の網パターン
public class LineNet2Fill extends LineNet1Fill {

    public LineNet2Fill(Context context) {
        super(context);
        fillName = "LineNet2Fill";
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
        // Here the float sides are clamped to 1 before truncation, so a side of 0.4 becomes 1 and
        // a side of 1.7 also becomes 1, and the diagonals are drawn to these clamped float
        // corners.
        float width = Math.max(1.0f, drawSize * horizontal / 100.0f);
        float height = Math.max(1.0f, drawSize * vertical / 100.0f);

        Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Paint p = new Paint(linePaint);
        p.setStrokeWidth(lineWidth);
        p.setColor(color);
        if (blurRadius > 0) {
            p.setMaskFilter(new BlurMaskFilter(lineWidth * blurRadius / 100.0f, getPaintBlurType(blurType)));
        }
        // Each diagonal runs corner to corner, so in the repeated tiles the lines of neighbouring
        // tiles meet and form the diamond grid.
        canvas.drawLine(0, 0, width, height, p);
        canvas.drawLine(width, 0, 0, height, p);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(iDrawAngle, (fx1 + fx2) * 0.5f, (fy1 + fy2) * 0.5f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint);
        paint.setShader(shader);
        return paint;
    }

}
