/*
 * Builds a one-color repeating line pattern. getPaint strokes zigzags, a rhombus and a centre line
 * into a bitmap whose height comes from a 30-degree slope, then tiles it through a rotated
 * repeating BitmapShader on a copy of basePaint. The tile and the stroke both scale with size. The
 * shared path, canvas and matrix are reset or rewritten on each call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class Geometric1Fill extends BaseFill {
    public Geometric1Fill(Context context) {
        super(context);

        fillName = "Geometric1Fill";

        canSize = true;
        size = 30f;
        defaultSize = 30f;

        canStrokeWidth = true;
        strokeWidth = 10f;
        defaultStrokeWidth = 10f;

        canCommonTransparency = true;

        defaultColors = new int[]{0xFF000000};
        colors = new int[]{0xFF000000};

        sampleStrokeWidth = 10f;

        sampleColors = new int[]{0xFF000000};
    }

    @Override
    protected Paint getPaint(float left, float top, float right, float bottom, DrawMode drawMode) {
        // fsize is truncated to whole pixels, and the stroke-width setting is truncated to an int.
        float fsize = (int)(((drawMode == DrawMode.SAMPLE) ? sampleSize : size) * density);
        int fcolor = (drawMode == DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int fangle = (int)((drawMode == DrawMode.SAMPLE) ? sampleAngle : angle);
        int fsWidth = (int)((drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        // The tile is fsize wide and about 6·(fsize/2)·tan 30° tall, so the slanted segments rise
        // at close to 30 degrees; fsize 30 gives xcount 15, ycount and h 51, w 30.
        float xcount = fsize * 0.5f;
        float ycount = (int)(xcount * Math.tan(Math.toRadians(30)) * 6.0);
        float w = (int)(xcount * 2f);
        float h = (int)ycount;

        Bitmap bitmap = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Paint paint = new Paint(linePaint);
        paint.setColor(fcolor);
        // Each unit of stroke width adds 0.4% of the tile width: 0.4 × 30 × 10 / 100 = 1.2 px for
        // fsize 30 and width 10.
        paint.setStrokeWidth(0.4f * w * fsWidth / 100f);
        path.reset();
        // Two mirrored zigzags run from the top edge to the bottom edge. For fsize 30 the left one
        // passes (0,0), (0,25.5), (30,42.5), (30,51), ending where the other starts in the tile
        // below.
        path.moveTo(0f, 0f);
        path.lineTo(0f, ycount * 0.5f);
        path.lineTo(w, ycount * 5f / 6f);
        path.lineTo(w, ycount);
        path.moveTo(w, 0f);
        path.lineTo(w, ycount * 0.5f);
        path.lineTo(0f, ycount * 5f / 6f);
        path.lineTo(0f, ycount);
        // A rhombus through (15,17), (0,8.5), (15,0), (30,8.5) sits at the top centre, and from
        // its lower vertex a centre line runs down to the bottom edge.
        path.moveTo(xcount, h / 3f);
        path.lineTo(0f, ycount / 6f);
        path.lineTo(xcount, 0f);
        path.lineTo(w, ycount / 6f);
        path.lineTo(xcount, h / 3f);
        path.lineTo(xcount, ycount);
        path.lineTo(0f, ycount * 7f / 6f);
        path.lineTo(xcount, ycount * 4f / 3f);
        path.lineTo(w, ycount * 7f / 6f);
        path.lineTo(xcount, ycount);
        canvas.drawPath(path, paint);
        // Repeating the tile in both axes joins the zigzags and centre lines across tiles. The
        // angle pivots on the bounds' centre in whole degrees.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(fangle, (left + right) * 0.5f, (top + bottom) * 0.5f);
        shader.setLocalMatrix(matrix);
        Paint p = new Paint(basePaint);
        p.setShader(shader);
        return p;
    }
}
