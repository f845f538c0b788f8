/*
 * Changes the parent fill in two ways: it adds a user stroke width given in percent, and it draws
 * a different motif. The motif is made of stepped, notched outlines drawn in the same zoom-sized
 * square. That square is turned 45° and squashed into the same 1.7·size × size tile, then tiled
 * through a repeating, angle-rotated BitmapShader. Only getPaint, the name and the stroke-width
 * settings differ from the parent.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class JpSayagata2Fill extends JpSayagata1Fill {

    //-------------------------------------------------------------------

    public JpSayagata2Fill(Context context) {
        super(context);

        fillName = "JpSayagata2Fill";
        // Turns on the stroke-width control with a percent label; the starting width is whatever
        // the parent chain sets.
        canStrokeWidth = true;
        lblUnitStrokeWidth = "%";
    }

    //-------------------------------------------------------------------

    @Override
    protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode mode) {

        float size = (int) (((mode == DrawMode.SAMPLE) ? sampleSize : this.size) * density);
        int color = (mode == DrawMode.SAMPLE) ? sampleColors[0] : this.colors[0];
        float angle = (int) ((mode == DrawMode.SAMPLE) ? sampleAngle : this.angle);
        float strokeWidth = (int) ((mode == DrawMode.SAMPLE) ? sampleStrokeWidth : this.strokeWidth);

        // The geometry matches the parent: zoom = 2√2·size, so size 30 gives an 84 px pattern
        // square and a 51 × 30 tile.
        float zoom = (float)((size * 2) * Math.cos(Math.toRadians(45)) * 2);
        Bitmap canvasBitmap = Bitmap.createBitmap((int)(1.7f * size), (int)(size), Bitmap.Config.ARGB_8888);

        int patternSide = (int)zoom;
        Bitmap patternBitmap = Bitmap.createBitmap(patternSide, patternSide, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(patternBitmap);

        Paint p = new Paint(linePaint);
        p.setColor(color);
        // The stroke is 0.28·size scaled by the percentage, for example 8.4 px for size 30 px at
        // 100, before the squash below changes its width on screen.
        p.setStrokeWidth(size * 0.28f * strokeWidth / 100.0f);
        p.setStrokeCap(Paint.Cap.BUTT);

        path.reset();

        // The left stepped outline leaves the top edge at 0.35·zoom, steps out to a column at
        // 0.05·zoom and runs down it. It then steps back to the bottom edge at 0.35·zoom, with a
        // notch near each end.
        path.moveTo(zoom * 0.35f, 0);
        path.lineTo(zoom * 0.35f, zoom * 0.15f);
        path.lineTo(zoom * 0.25f, zoom * 0.15f);
        path.lineTo(zoom * 0.25f, zoom * 0.25f);
        path.lineTo(zoom * 0.15f, zoom * 0.25f);
        path.lineTo(zoom * 0.15f, zoom * 0.15f);
        path.lineTo(zoom * 0.05f, zoom * 0.15f);
        path.lineTo(zoom * 0.05f, zoom * 0.85f);
        path.lineTo(zoom * 0.15f, zoom * 0.85f);
        path.lineTo(zoom * 0.15f, zoom * 0.75f);
        path.lineTo(zoom * 0.25f, zoom * 0.75f);
        path.lineTo(zoom * 0.25f, zoom * 0.85f);
        path.lineTo(zoom * 0.35f, zoom * 0.85f);
        path.lineTo(zoom * 0.35f, zoom);
        // Mirror of the left outline about x = 0.5·zoom.
        path.moveTo(zoom * 0.65f, 0);
        path.lineTo(zoom * 0.65f, zoom * 0.15f);
        path.lineTo(zoom * 0.75f, zoom * 0.15f);
        path.lineTo(zoom * 0.75f, zoom * 0.25f);
        path.lineTo(zoom * 0.85f, zoom * 0.25f);
        path.lineTo(zoom * 0.85f, zoom * 0.15f);
        path.lineTo(zoom * 0.95f, zoom * 0.15f);
        path.lineTo(zoom * 0.95f, zoom * 0.85f);
        path.lineTo(zoom * 0.85f, zoom * 0.85f);
        path.lineTo(zoom * 0.85f, zoom * 0.75f);
        path.lineTo(zoom * 0.75f, zoom * 0.75f);
        path.lineTo(zoom * 0.75f, zoom * 0.85f);
        path.lineTo(zoom * 0.65f, zoom * 0.85f);
        path.lineTo(zoom * 0.65f, zoom);

        // The upper piece runs down from the top edge at 0.45·zoom and steps out to a crossbar at
        // height 0.45·zoom spanning 0.15 to 0.85. It then climbs back to the top edge at
        // 0.55·zoom.
        path.moveTo(zoom * 0.45f, 0);
        path.lineTo(zoom * 0.45f, zoom * 0.35f);
        path.lineTo(zoom * 0.35f, zoom * 0.35f);
        path.lineTo(zoom * 0.35f, zoom * 0.25f);
        path.lineTo(zoom * 0.25f, zoom * 0.25f);
        path.lineTo(zoom * 0.25f, zoom * 0.35f);
        path.lineTo(zoom * 0.15f, zoom * 0.35f);
        path.lineTo(zoom * 0.15f, zoom * 0.45f);
        path.lineTo(zoom * 0.85f, zoom * 0.45f);
        path.lineTo(zoom * 0.85f, zoom * 0.35f);
        path.lineTo(zoom * 0.75f, zoom * 0.35f);
        path.lineTo(zoom * 0.75f, zoom * 0.25f);
        path.lineTo(zoom * 0.65f, zoom * 0.25f);
        path.lineTo(zoom * 0.65f, zoom * 0.35f);
        path.lineTo(zoom * 0.55f, zoom * 0.35f);
        path.lineTo(zoom * 0.55f, 0);

        // Mirror of the upper piece about y = 0.5·zoom, leaving a 0.1·zoom gap between the two
        // crossbars.
        path.moveTo(zoom * 0.45f, zoom);
        path.lineTo(zoom * 0.45f, zoom * 0.65f);
        path.lineTo(zoom * 0.35f, zoom * 0.65f);
        path.lineTo(zoom * 0.35f, zoom * 0.75f);
        path.lineTo(zoom * 0.25f, zoom * 0.75f);
        path.lineTo(zoom * 0.25f, zoom * 0.65f);
        path.lineTo(zoom * 0.15f, zoom * 0.65f);
        path.lineTo(zoom * 0.15f, zoom * 0.55f);
        path.lineTo(zoom * 0.85f, zoom * 0.55f);
        path.lineTo(zoom * 0.85f, zoom * 0.65f);
        path.lineTo(zoom * 0.75f, zoom * 0.65f);
        path.lineTo(zoom * 0.75f, zoom * 0.75f);
        path.lineTo(zoom * 0.65f, zoom * 0.75f);
        path.lineTo(zoom * 0.65f, zoom * 0.65f);
        path.lineTo(zoom * 0.55f, zoom * 0.65f);
        path.lineTo(zoom * 0.55f, zoom);
        canvas.drawPath(path, p);

        canvas.setBitmap(canvasBitmap);
        matrix.setRotate(45, zoom * 0.5f, zoom * 0.5f);
        // Same placement as the parent: the pattern center ends at the tile center, and the
        // squashed diamond's edges pass through the tile's corners.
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
