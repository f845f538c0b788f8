/*
 * Draws a chain of two shapes that alternate along the stroke. createPaint builds two
 * PathDashPathEffects, one stamping getShape1Path's rounded link and one stamping getShape2Path's
 * circle, and combines them with SumPathEffect so that both patterns are drawn from the same
 * source path. Spacing and offsets come from getAdvancePhase, and isRotate chooses whether the
 * stamps turn with the path. Subclasses change the chain by overriding these three hooks.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.SumPathEffect;

public class ShapeChain1Brush extends BaseBrush {

    protected Paint basePaint;
    protected boolean isRotate;
    /**
     * Width in dp used only for the preview in getSampleBitmap.
     */
    protected float sampleStrokeWidth;

    public ShapeChain1Brush(Context context) {
        super(context);
        brushName = "ShapeChain1Brush";
        isRotate = true;
        strokeWidth = 15;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 3;
        strokeWidthMax = 50;
        strokeWidthUnit = 1.0f;
        canBlurRadius = true;
        blurRadius = 0;
        defaultBlurRadius = blurRadius;
        blurRadiusMin = 0;
        blurRadiusMax = 50;
        blurRadiusUnit = 1.0f;
        canBlurType = true;
        sampleStrokeWidth = 8;
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);
    }

    private Paint createPaint(float strokeWidth, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);
        // w is the stroke width in pixels, and every shape size and spacing below is derived from
        // it.
        float w = strokeWidth * density;

        float[] advancePhase = getAdvancePhase(w);
        PathEffect pathEffect1 = new PathDashPathEffect(getShape1Path(w),
                advancePhase[0], advancePhase[1],
                isRotate ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE);
        PathEffect pathEffect2 = new PathDashPathEffect(getShape2Path(w),
                advancePhase[2], advancePhase[3],
                isRotate ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE);
        // SumPathEffect applies each effect to the original path and draws both results, so links
        // and circles appear together rather than one effect being fed into the other.
        paint.setPathEffect(new SumPathEffect(pathEffect1,pathEffect2));

        if (blurRadius > 0) {
            // The blur is a percentage of the pixel width: 15 dp at density 2 with blurRadius 10
            // gives 30 * 10 / 100 = 3 pixels.
            paint.setMaskFilter(new BlurMaskFilter(strokeWidth * density * blurRadius / 100.0f, this.getPaintBlurType(blurType)));
        }
        paint.setColor(color);

        return paint;
    }

    /**
     * Returns advance and phase for shape 1, then advance and phase for shape 2. Both advances are
     * 1.25 w, so links and circles repeat at the same spacing, and only shape 2 has a nonzero
     * phase (0.75 w), which shifts the circles along the path relative to the links.
     */
    protected float[] getAdvancePhase(float w){
        return new float[]{w*1.25f,0,w*1.25f,w*0.75f};
    }

    @Override
    public Paint[] getPaints() {
        // Only colors[0] is used, so the whole chain takes a single color.
        return new Paint[]{createPaint(strokeWidth, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        Paint paint = createPaint(sampleStrokeWidth, 0, defaultBlurType, 0xFF000000);
        int w = (int) (sampleStrokeWidth * density * 0.5f);
        Utils.getLineSamplePath(samplePath, width, height, w);
        sampleCanvas.drawPath(samplePath, paint);
        return bitmap;
    }

    /**
     * After w is halved, w1 is a quarter and h1 0.15 of the original width. The outline is a
     * capsule with straight top and bottom edges and curved ends, spanning the full width
     * lengthwise and 0.3 of it across. At 30 pixels that is x from -15 to 15 and y from -4.5 to
     * 4.5.
     */
    protected Path getShape1Path(float w){
        Path path = new Path();
        w*=0.5f;
        float w1=w*0.5f;
        float h1=w*0.3f;
        path.moveTo(-w1, -h1);
        path.lineTo(w1, -h1);
        path.quadTo(w, -h1, w, 0);
        path.quadTo(w, h1, w1, h1);
        path.lineTo(-w1, h1);
        path.quadTo(-w, h1, -w, 0);
        path.quadTo(-w, -h1, -w1, -h1);
        return path;
    }

    /**
     * A circle whose diameter equals the pixel width.
     */
    protected Path getShape2Path(float w){
        Path path = new Path();
        path.addCircle(0,0, w / 2f, Path.Direction.CW);
        return path;
    }
}
