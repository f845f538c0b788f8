/*
 * Builds a fill paint that repeats a motif of straight strokes: outer verticals, a split center
 * line, two crossbars and four short posts. The motif is drawn in a square scratch bitmap, then
 * turned 45° and squashed into a 1.7·size × size tile. The tile goes into a repeating BitmapShader
 * rotated by the fill angle. JpSayagata2Fill inherits these constructor defaults and the tile
 * geometry.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class JpSayagata1Fill extends BaseFill {

    //-------------------------------------------------------------------

    public JpSayagata1Fill(Context context) {
        super(context);

        fillName = "JpSayagata1Fill";
        canSize = true;
        size = 30;
        defaultSize = size;

        defaultColors = new int[] { 0xFF3f48cc };
        colors = new int[] { 0xFF3f48cc };

        sampleColors = new int[] { 0xFF505050 };
    }

    //-------------------------------------------------------------------

    @Override
    protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode mode) {

        float size = (int) (((mode == DrawMode.SAMPLE) ? sampleSize : this.size) * density);
        int color = (mode == DrawMode.SAMPLE) ? sampleColors[0] : this.colors[0];
        float angle = (int) ((mode == DrawMode.SAMPLE) ? sampleAngle : this.angle);

        // zoom = 2√2·size, so the square's diagonal after the 45° turn is 4·size; size 30 gives
        // zoom ≈ 84.85 and an 84 px pattern square.
        float zoom = (float)((size * 2) * Math.cos(Math.toRadians(45)) * 2);
        Bitmap canvasBitmap = Bitmap.createBitmap((int)(1.7f * size), (int)(size), Bitmap.Config.ARGB_8888);

        int patternSide = (int)zoom;
        Bitmap patternBitmap = Bitmap.createBitmap(patternSide, patternSide, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(patternBitmap);

        Paint p = new Paint(linePaint);
        p.setColor(color);
        p.setStrokeWidth(zoom * 0.1f);
        // BUTT caps keep each line end at its endpoint, so the gaps between 0.4 and 0.6 stay open.
        p.setStrokeCap(Paint.Cap.BUTT);

        path.reset();
        path.moveTo(0, 0);
        // The edge lines lie on x = 0 and x = zoom, so only part of each stroke lands inside the
        // bitmap.
        path.lineTo(0, zoom);
        path.moveTo(zoom, 0);
        path.lineTo(zoom, zoom);

        float h = zoom * 0.5f;
        path.moveTo(h, 0);
        path.lineTo(h, zoom * 0.4f);
        path.moveTo(h, zoom * 0.6f);
        path.lineTo(h, zoom);

        float g = zoom * 0.15f;
        float q = zoom * 0.85f;
        path.moveTo(g, zoom * 0.4f);
        path.lineTo(q, zoom * 0.4f);
        path.moveTo(g, zoom * 0.6f);
        path.lineTo(q, zoom * 0.6f);

        float j = zoom * 0.3f;
        path.moveTo(j, zoom * 0.25f);
        path.lineTo(j, zoom * 0.4f);
        path.moveTo(j, zoom * 0.6f);
        path.lineTo(j, zoom * 0.75f);
        float k = zoom * 0.7f;
        path.moveTo(k, zoom * 0.25f);
        path.lineTo(k, zoom * 0.4f);
        path.moveTo(k, zoom * 0.6f);
        path.lineTo(k, zoom * 0.75f);

        canvas.drawPath(path, p);

        canvas.setBitmap(canvasBitmap);
        matrix.setRotate(45, h, h);
        // Turning about the center and then shifting by (zoom − 2·size)/2 moves the center to
        // (size, size). The scale then brings it to (0.85·size, 0.5·size), the tile's center, and
        // stretches the diamond to 3.4·size × 2·size, so its edges pass through the tile's
        // corners.
        matrix.postTranslate(-(zoom - 2 * size) * 0.5f, -(zoom - 2 * size) * 0.5f);
        matrix.postScale(0.85f, 0.5f);
        Paint canvasPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(patternBitmap, matrix, canvasPaint);

        BitmapShader shader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        matrix.setRotate(angle, (x0 + x1) / 2, (y0 + y1) / 2);
        shader.setLocalMatrix(matrix);
        Paint p3 = new Paint(basePaint);
        p3.setShader(shader);

        return p3;
    }
}
