/*
 * Renders one argyle tile and returns a paint that repeats it. getPaint picks the sample or user
 * size, colours and angle, and draws into the inherited canvas with the inherited path and matrix.
 * It then wraps the bitmap in a repeating BitmapShader rotated about the centre of the given box.
 * The tile has a colors[2] ground, colors[0] diamonds on one diagonal, colors[1] diamonds on the
 * other, and thin colors[3] lines over them.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckArgyle1Fill extends BaseFill {
    public CheckArgyle1Fill(Context context) {
        super(context);
        fillName = "CheckArgyle1Fill";

        isMultiColor = true;
        canSize = true;
        size = 60;
        defaultSize = size;
        sizeMin = 10;
        sizeMax = 200;
        canCommonTransparency = true;

        // defaultColors and colors get equal values but are separate arrays, so changing colors
        // leaves the defaults as they are.
        defaultColors = new int[4];
        defaultColors[0] = 0xFF99D9EA;
        defaultColors[1] = 0xFFFFFFFF;//白
        defaultColors[2] = 0xFFFFC1E0;
        defaultColors[3] = 0xFF00A2E8;

        colors = new int[4];
        colors[0] = 0xFF99D9EA;
        colors[1] = 0xFFFFFFFF;//白
        colors[2] = 0xFFFFC1E0;
        colors[3] = 0xFF00A2E8;

        sampleSize = 42;
        sampleColors = new int[4];
        sampleColors[0] = 0xFFA0A0A0;
        sampleColors[1] = 0xFFFFFFFF;
        sampleColors[2] = 0xFFD0D0D0;
        sampleColors[3] = 0xFF707070;
    }

    protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sampleSize : this.size;
        size *= density;

        int[] colors = (drawMode == DrawMode.SAMPLE) ? sampleColors : this.colors;
        float angle = (drawMode == DrawMode.SAMPLE) ? sampleAngle : this.angle;

        // The angle is cut to whole degrees, so 37.8 becomes 37.
        angle = (int)angle;

        float widthP = size;
        float width = widthP;
        // Height is width times tan 60°, about 1.732: size 60 at density 2 gives 120 by about
        // 207.8, which createBitmap truncates to 120×207.
        float heightP = (float)((double)widthP * Math.tan(Math.toRadians(60)));
        float height = heightP;

        Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        canvas.drawColor(colors[2]);

        Paint paint = new Paint(basePaint);
        // SRC lets each diamond replace the pixels under it, alpha included, rather than blend
        // with them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        path.reset();
        path.moveTo(0.25f * widthP, 0);
        path.lineTo(0, 0.25f * heightP);
        path.lineTo(0.25f * widthP, 0.5f * heightP);
        path.lineTo(0.5f * widthP, 0.25f * heightP);
        path.lineTo(0.25f * widthP, 0);

        paint.setColor(colors[0]);

        canvas.drawPath(path, paint);

        // 右下
        matrix.setTranslate(0.5f * widthP, 0.5f * heightP);
        // path.transform moves the path in place, so the shifts add up: bottom-right here, then
        // bottom-left, then top-right. Changing one offset or their order also moves every later
        // diamond.
        path.transform(matrix);
        canvas.drawPath(path, paint);

        paint.setColor(colors[1]);

        // 左下
        matrix.setTranslate(-0.5f * widthP, 0f);
        path.transform(matrix);
        canvas.drawPath(path, paint);

        // 右上
        matrix.setTranslate(0.5f * widthP, -0.5f * heightP);
        path.transform(matrix);
        canvas.drawPath(path, paint);

        //-------------
        // picture3
        //-------------

        Paint picture3Paint = new Paint(linePaint);
        picture3Paint.setStrokeWidth(width * 0.02f);
        picture3Paint.setColor(colors[3]);

        path.reset();
        path.moveTo(0, 0);
        // Both corner-to-corner diagonals and a diamond through the edge midpoints, stroked at 2%
        // of the width.
        path.lineTo(width, height);

        path.moveTo(width, 0);
        path.lineTo(0, height);

        path.moveTo(0.5f * widthP, 0);
        path.lineTo(0, 0.5f * heightP);
        path.lineTo(0.5f * widthP, height);
        path.lineTo(width, 0.5f * heightP);
        path.lineTo(0.5f * widthP, 0);

        canvas.drawPath(path, picture3Paint);

        // 作成したパターンをシェーダー、マトリクス、ペイントに変換
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // setRotate replaces the translation still held in the shared matrix; the pivot is the
        // centre of the box from (x0,y0) to (x1,y1).
        matrix.setRotate(angle, 0.5f * (x0 + x1), 0.5f * (y0 + y1));
        shader.setLocalMatrix(matrix);
        Paint shaderPaint = new Paint(basePaint);
        shaderPaint.setShader(shader);

        return shaderPaint;
    }
}
