/*
 * Builds a repeating diagonal lattice: createPaint draws two crossing diagonal bands in one bitmap
 * cell and returns a paint whose BitmapShader tiles that cell. designWidth sets the band thickness
 * and the two intervals set the cell's open width and height; getPaint passes the current values
 * and first color, getPaintSample fixed values scaled by sampleSizeRatio.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.drarofen.paintart.R;

public class GridCrossFill extends BaseFill {

    protected Paint basePaint;

    public GridCrossFill(Context context) {
        super(context);
        fillName = "GridCrossFill";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        canDesignWidth = true;
        designWidth = 3f;
        defaultDesignWidth = 3f;
        designWidthMin = 0.5f;
        designWidthMax = 20f;
        designWidthUnit = 0.5f;
        lblDesignWidth = context.getString(R.string.label_line_width);

        canHorizontalInterval = true;
        horizontalInterval = 15f;
        defaultHorizontalInterval = 15f;
        horizontalIntervalMin = 2f;
        horizontalIntervalMax = 50f;
        horizontalIntervalUnit = 1f;

        canVerticalInterval = true;
        verticalInterval = 15f;
        defaultVerticalInterval = 15f;
        verticalIntervalMin = 2f;
        verticalIntervalMax = 50f;
        verticalIntervalUnit = 1f;

        defaultColors = new int[1];
        defaultColors[0] = 0xFF707070;
        colors = new int[1];
        colors[0] = 0xFF707070;
    }

    @Override
    public Paint getPaint() {
        return createPaint(designWidth, horizontalInterval, verticalInterval, colors[0]);
    }

    // 背景を1つ描写して繰り返す方法
    protected Paint createPaint(float designWidth, float horizontalInterval, float verticalInterval, int color) {
        Paint paint = new Paint(basePaint);

        // Angle of the diagonal of the interval rectangle; abs keeps it between 0 and 90 degrees
        // so both cos and sin stay non-negative.
        double angle = Math.atan2(Math.abs(verticalInterval), Math.abs(horizontalInterval));
        double a = Math.cos(angle) * (double)designWidth * 2d * (double)density; // xサイズ
        double b = Math.sin(angle) * (double)designWidth * 2d * (double)density; // yサイズ

        // The cell is (w + w2) by (h + h2); e.g. width 3, both intervals 15, density 2: angle 45
        // degrees, a = b about 8.49, w = h = 9, w2 = h2 = 30, a 39 by 39 cell.
        int w = (int)Math.ceil(a);
        int h = (int)Math.ceil(b);

        int w2 = (int)Math.ceil(((float)horizontalInterval) * density);
        int h2 = (int)Math.ceil(((float)verticalInterval) * density);

        int cw = w + w2;
        int ch = h + h2;

        Bitmap bitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(color);

        // First subpath is a band from the top-left to the bottom-right corner, its ends cut into
        // half-width pieces (w/2, h/2) at opposite corners that join the matching pieces of
        // neighbouring tiles.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(w / 2f, 0);
        path.lineTo(cw, h / 2f + h2);
        path.lineTo(cw, ch);
        path.lineTo(w / 2f + w2, ch);
        path.lineTo(0, h / 2f);
        path.lineTo(0, 0);
        path.lineTo(w / 2f, 0);
        // Second subpath is the band from the bottom-left to the top-right corner; the two bands
        // cross in the middle of the cell to form the X.
        path.moveTo(0, h / 2f + h2);
        path.lineTo(w / 2f + w2, 0);
        path.lineTo(cw, 0);
        path.lineTo(cw, h / 2f);
        path.lineTo(w / 2f, ch);
        path.lineTo(0, ch);
        path.moveTo(0, h / 2f + h2);

        canvas.drawPath(path, paint);

        paint = new Paint(basePaint);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        return paint;
    }

    @Override
    public Bitmap getPaintSample(int width, int height) {
        return Utils.getSampleBitmap(width, height, createPaint(sampleSizeRatio * 3f, sampleSizeRatio * 10f, sampleSizeRatio * 10f, defaultColors[0]));
    }
}
