/*
 * Draws a line of repeated stamps: a rounded bar and a circle are laid down along the stroke path
 * by two PathDashPathEffect instances joined with SumPathEffect, filled in a single color.
 * createPaint builds this paint from width, blur, blur type and color, and both getPaints and
 * getSampleBitmap go through it. The two shape methods and getAdvancePhase supply the geometry and
 * spacing.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.SumPathEffect;

public class SumShape1Brush extends BaseBrush {
    /**
     * Template that every paint is copied from: filled, anti-aliased and dithered.
     */
    protected Paint basePaint;
    /**
     * When true, stamps turn with the path direction (ROTATE); when false, they stay upright
     * (TRANSLATE).
     */
    protected boolean isRotate;
    /**
     * Width used for the preview bitmap instead of the user's strokeWidth.
     */
    protected float sampleStrokeWidth;

    public SumShape1Brush(Context context) {
        super(context);
        brushName = "SumShape1Brush";
        isRotate = true;

        strokeWidth = 15.0f;
        defaultStrokeWidth = 15.0f;
        strokeWidthMin = 3.0f;
        strokeWidthMax = 50.0f;
        strokeWidthUnit = 1f;
        canBlurRadius = true;
        blurRadius = 0.0f;
        defaultBlurRadius = 0.0f;
        blurRadiusMin = 0.0f;
        blurRadiusMax = 50.0f;
        blurRadiusUnit = 1.0f;
        canBlurType = true;

        sampleStrokeWidth = 8f;

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public Paint[] getPaints() {
        // Returns a single paint, colored with colors[0].
        return new Paint[] {createPaint(strokeWidth, blurRadius, blurType, colors[0])};
    }

    private Paint createPaint(float width, float blur, int type, int color) {
        Paint paint = new Paint(basePaint);

        // Shapes and spacing are built in pixels, so the width is scaled by density first.
        float strokeWidth = width * density;
        float[] advances = getAdvancePhase(strokeWidth);
        // Both effects share the rotate setting. The advances array holds spacing, then phase, for
        // each shape in turn.
        PathDashPathEffect effect1 = new PathDashPathEffect(getShape1Path(strokeWidth), advances[0], advances[1], (isRotate) ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE);
        PathDashPathEffect effect2 = new PathDashPathEffect(getShape2Path(strokeWidth), advances[2], advances[3], (isRotate) ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE);
        paint.setPathEffect(new SumPathEffect(effect1, effect2));
        if (blur > 0) {
            // Blur is a percentage of the scaled width: width 15, density 2 and blur 20 give 6 px.
            paint.setMaskFilter(new BlurMaskFilter(density * width * blur / 100f, getPaintBlurType(type)));
        }
        paint.setColor(color);

        return paint;
    }

    @Override
    public Bitmap getSampleBitmap(int bw, int bh) {
        Bitmap sampleBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        // The shared sampleCanvas is rebound to each new bitmap, so the drawing below lands only
        // on this one.
        sampleCanvas.setBitmap(sampleBitmap);

        // The preview is black and unblurred, drawn at sampleStrokeWidth with the default blur
        // type.
        Paint paint = createPaint(sampleStrokeWidth, 0.0f, defaultBlurType, Color.BLACK);
        // The last argument is half the sample width in pixels, truncated to int.
        Utils.getLineSamplePath(samplePath, bw, bh, (int)(sampleStrokeWidth * density * 0.5f));
        sampleCanvas.drawPath(samplePath, paint);

        return sampleBitmap;
    }

    protected Path getShape1Path(float strokeWidth) {
        // Builds a capsule as wide as the stroke and 0.3 of it tall: straight top and bottom from
        // -quarter to +quarter, with rounded ends reaching ±half.
        Path path = new Path();
        float half = strokeWidth / 2f;
        float quarter = strokeWidth / 4f;
        path.moveTo(-quarter, -quarter * 0.6f); // left-top
        path.lineTo(quarter, -quarter * 0.6f); // right-top
        path.quadTo(half, -quarter * 0.6f, half, 0);
        path.quadTo(half, quarter * 0.6f, quarter, quarter * 0.6f); // right-bottom
        path.lineTo(-quarter, quarter * 0.6f); // left-bottom
        path.quadTo(-half, quarter * 0.6f, -half, 0);
        path.quadTo(-half, -quarter * 0.6f, -quarter, -quarter * 0.6f);
        return path;
    }

    protected Path getShape2Path(float strokeWidth) {
        Path path = new Path();
        float half = strokeWidth / 2f;
        path.addCircle(0, 0, half, Path.Direction.CW);
        return path;
    }

    protected float[] getAdvancePhase(float strokeWidth) {
        // Both shapes repeat every 1.25 stroke widths, and the circle's phase of 0.75 widths
        // offsets it from the bars so the two alternate. At 30 px this gives an advance of 37.5
        // and phases 0 and 22.5.
        return new float[] {
                strokeWidth * 5f / 4f, 0,
                (strokeWidth * 5f) / 4f, (strokeWidth * 3f) / 4f,
        };
    }
}
