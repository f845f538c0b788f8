/*
 * Builds a fill paint that repeats a narrow tile holding one hexagon outline with a short vertical
 * stem above and below. Tiled copies form a grid of hexagons, joined stem to stem vertically and
 * side to side horizontally. getPaint draws the outline straight into the tile and wraps it in a
 * repeating BitmapShader rotated by the fill angle about the region's center.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class JpTurtleShell1Fill extends BaseFill {

    //-------------------------------------------------------------------

    public JpTurtleShell1Fill(Context context) {
        super(context);

        fillName = "JpTurtleShell1Fill";
        canSize = true;
        size = 30;
        defaultSize = size;
        canStrokeWidth = true;
        strokeWidth = 20;
        defaultStrokeWidth = strokeWidth;

        defaultColors = new int[] { 0xFF22b14c };
        colors = new int[] { 0xFF22b14c };

        sampleStrokeWidth = 20;
        sampleColors = new int[] { 0xFF909090 };
    }

    //-------------------------------------------------------------------

    @Override
    protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode mode) {

        // The cast truncates the setting rather than its product with density, so size can carry a
        // fraction of a pixel.
        float size = (int) ((mode == DrawMode.SAMPLE) ? sampleSize : this.size) * density;
        int color = (mode == DrawMode.SAMPLE) ? sampleColors[0] : this.colors[0];
        float angle = (int)((mode == DrawMode.SAMPLE) ? sampleAngle : this.angle);
        float strokeWidth = (int)((mode == DrawMode.SAMPLE) ? sampleStrokeWidth : this.strokeWidth);

        // sq30 = size·√3/2 in whole pixels, the width of a regular hexagon with side size/2, so
        // the path's width matches the tile's. For size 30 px it is 25 (from ≈ 25.98), giving a
        // 25 × 45 tile.
        float sq30 = (int)(size * 0.5f / Math.tan(Math.toRadians(30)));

        Bitmap canvasBitmap = Bitmap.createBitmap((int)sq30, (int)(size * 1.5f), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(canvasBitmap);
        Paint p = new Paint(linePaint);
        p.setColor(color);
        // The stroke is 0.8·sq30 scaled by the percentage: size 30 px at the default 20 gives 25 ×
        // 0.8 × 0.2 = 4 px.
        p.setStrokeWidth(sq30 * 0.8f * strokeWidth / 100.0f);

        path.reset();
        path.moveTo(sq30 * 0.5f, 0);
        path.lineTo(sq30 * 0.5f, size * 0.25f);
        path.lineTo(sq30 * 0, size * 0.5f);
        // The vertical sides lie on x = 0 and x = sq30, the tile edges, so each tile holds half of
        // each side stroke and its horizontal neighbors complete them.
        path.lineTo(sq30 * 0, size);
        path.lineTo(sq30 * 0.5f, size * 1.25f);
        path.lineTo(sq30, size);
        path.lineTo(sq30, size * 0.5f);
        path.lineTo(sq30 * 0.5f, size * 0.25f);

        // The bottom stem reaches the tile's lower edge at 1.5·size, where it meets the next
        // tile's top stem starting at y = 0.
        path.moveTo(sq30 * 0.5f, size * 1.5f);
        path.lineTo(sq30 * 0.5f, size * 1.25f);

        canvas.drawPath(path, p);

        BitmapShader shader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        matrix.setRotate(angle, (x0 + x1) / 2, (y0 + y1) / 2);
        shader.setLocalMatrix(matrix);
        Paint p3 = new Paint(basePaint);
        p3.setShader(shader);

        return p3;
    }
}
