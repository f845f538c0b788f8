/*
 * Draws a stroke as parallel colored bands stacked across its width. createPaints builds one paint
 * per band, and each paint stamps a small circle along the path at that band's sideways offset.
 * getPaints feeds it the current settings, while getSampleBitmap feeds it a fixed gray palette and
 * draws every paint over the shared sample path. getColors and setColors copy only the first
 * colorQuantity entries of the colors array.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

public class RainbowBrush extends BaseBrush {

    private Paint basePaint;

    public RainbowBrush(Context context) {
        super(context);
        brushName = "RainbowBrush";

        isMultiColor = true;

        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10;
        strokeWidthMax = 100;
        strokeWidthUnit = 1.0f;

        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 100;
        blurRadiusUnit = 1.0f;

        canColorQuantity = true;
        colorQuantity = 7;
        defaultColorQuantity = colorQuantity;

        canBlurType = true;
        canCommonTransparency = true;

        // Both arrays hold nine entries, and createPaints reads colors[i] for each i below the
        // truncated colorQuantity, so colorQuantity must stay at or below this length. colors is a
        // separate array from defaultColors, so writes through setColors leave the defaults
        // untouched.
        defaultColors = new int[]{
                0xFFED1C24
                , 0xFFFF7F27
                , 0xFFFFF200
                , 0xFF22B14C
                , 0xFF00A2E8
                , 0xFF3F48CC
                , 0xFFA349A4
                , 0xFFFF7FBF
                , 0xFF880015
        };
        colors = new int[]{
                0xFFED1C24
                , 0xFFFF7F27
                , 0xFFFFF200
                , 0xFF22B14C
                , 0xFF00A2E8
                , 0xFF3F48CC
                , 0xFFA349A4
                , 0xFFFF7FBF
                , 0xFF880015
        };

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * The band count d is colorQuantity truncated to an int. Every paint copies basePaint and uses
     * a dash advance of 1 pixel with ROTATE, so its circle is stamped at each pixel of the path
     * and turned with the path direction, which keeps the sideways offset perpendicular to the
     * stroke.
     */
    private Paint[] createPaints(float strokeWidth, float colorQuantity, float blurRadius, int blurType, int[] colors) {
        int d = (int) colorQuantity;
        Paint[] paints = new Paint[d];
        for (int i = 0; i < d; i++) {
            paints[i] = new Paint(basePaint);
            paints[i].setColor(colors[i]);
            PathEffect pathEffect = new PathDashPathEffect(getShapePath(strokeWidth * density, i, d),
                    1, 0, PathDashPathEffect.Style.ROTATE);
            paints[i].setPathEffect(pathEffect);
            if (blurRadius > 0) {
                // The blur is scaled to one band's width: strokeWidth 30, density 2, colorQuantity
                // 7 and blurRadius 50 give 60 / 7 * 0.5 ≈ 4.29 pixels.
                paints[i].setMaskFilter(new BlurMaskFilter(strokeWidth * density / colorQuantity * blurRadius / 100.0f, getPaintBlurType(blurType)));
            }
        }
        return paints;
    }

    /**
     * Here strokeWidth is already in pixels, and r is half of one band's width. y centres band n
     * across the stroke, so strokeWidth 60 and d 3 give r 10 and y values -20, 0 and 20 for n 0, 1
     * and 2. The circle radius is 1.1 r, so neighbouring bands overlap slightly.
     */
    private Path getShapePath(float strokeWidth, int n, int d) {
        Path path = new Path();
        float r = strokeWidth / d / 2f;
        float y = r * 2 * n + r - (strokeWidth / 2);
        path.addCircle(0, y, r * 1.1f, Path.Direction.CCW);
        path.close();
        return path;
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth, colorQuantity, blurRadius, blurType, colors);
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        // Fixed preview values: width 20, seven bands and no blur. The seven grays match the band
        // count, so every colors[i] read by createPaints exists.
        Paint[] paints = createPaints(
                20
                , 7
                , 0
                , defaultBlurType
                , new int[]{
                        0xFF707070
                        , 0xFFB0B0B0
                        , 0xFF505050
                        , 0xFFF0F0F0
                        , 0xFF909090
                        , 0xFFD0D0D0
                        , 0xFF303030
        });
        int w = (int) (5 * density);
        Utils.getLineSamplePath(samplePath, width, height, w);
        for (Paint p : paints) {
            sampleCanvas.drawPath(samplePath, p);
        }
        return bitmap;
    }

    @Override
    public int[] getColors() {
        // Returns a new array holding the first d colors, so changes the caller makes to it do not
        // reach this brush.
        int d = (int) colorQuantity;
        int[] color = new int[d];
        for (int i = 0; i < d; i++) {
            color[i] = colors[i];
        }
        return color;
    }

    @Override
    public void setColors(int[] colors) {
        // Writes into the existing colors array. The argument needs at least d entries, and stored
        // entries at index d or above keep their old values.
        int d = (int) colorQuantity;
        for (int i = 0; i < d; i++) {
            this.colors[i] = colors[i];
        }
    }
}
