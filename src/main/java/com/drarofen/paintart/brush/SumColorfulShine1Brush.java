/*
 * Turns the foam dab into a sparkle. Each dab is four unclipped shapes drawn in order: a colored
 * dot, a colored four-pointed star, then a smaller white dot and a smaller white star on top. The
 * parent's placement walk, color cycling and random scale are reused, and only the paints, blur
 * sizes and shapes differ.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class SumColorfulShine1Brush  extends SumColorfulFoam1Brush {

    public SumColorfulShine1Brush(Context context) {
        super(context);
        brushName = "SumColorfulShine1Brush";
        isClip = false;
        // Four paths match the four paints from getShapePaints; getShapePaths writes into indices
        // 0 to 3.
        shapePaths = new Path[]{new Path(), new Path(), new Path(), new Path()};
    }

    @Override
    protected Paint[] getShapePaints(DrawMode drawMode) {
        // Paint i draws shapePaths[i]. The last three use SRC, so each replaces the pixels beneath
        // it instead of blending over the earlier layers.
        Paint[] paints = new Paint[4];
        paints[0] = new Paint(this.basePaint);
        paints[1] = new Paint(this.basePaint);
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paints[2] = new Paint(this.basePaint);
        paints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paints[3] = new Paint(this.basePaint);
        paints[3].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paints;
    }
    
    @Override
    protected void setPaintProperty(Paint[] paints, float strokeWidth, float scale, int color) {
        // Blur is 5%, 3%, 4% and 2% of the scaled pixel width for the four paints; width 40 at
        // density 2 gives 4, 2.4, 3.2 and 1.6.
        float blurRadius = strokeWidth * this.density * scale * 0.05f;
        paints[0].setColor(color);
        paints[0].setMaskFilter(new BlurMaskFilter(blurRadius, getPaintBlurType(blurType)));
        blurRadius = strokeWidth * this.density * scale * 0.03f;
        paints[1].setColor(color);
        paints[1].setMaskFilter(new BlurMaskFilter(blurRadius, getPaintBlurType(blurType)));
        blurRadius = strokeWidth * this.density * scale * 0.04f;
        paints[2].setColor(Color.WHITE);
        // The white highlights take the palette color's alpha, so a translucent color gets equally
        // translucent highlights.
        paints[2].setAlpha(Color.alpha(color));
        paints[2].setMaskFilter(new BlurMaskFilter(blurRadius, getPaintBlurType(blurType)));
        blurRadius = strokeWidth * this.density * scale * 0.02f;
        paints[3].setColor(Color.WHITE);
        paints[3].setAlpha(Color.alpha(color));
        paints[3].setMaskFilter(new BlurMaskFilter(blurRadius, getPaintBlurType(blurType)));
    }
    
    @Override
    protected void getShapePaths(Path[] paths, Path clipPath, DrawMode drawMode) {
        // r is half the stroke width in pixels, for example 40 at density 2. clipPath is left
        // untouched here because isClip is false, so draw never clips.
        final float strokeWidth = ((drawMode == DrawMode.SAMPLE) ? this.sampleStrokeWidth :  this.strokeWidth) * this.density * 0.5f;
        float r = strokeWidth;
        paths[0] = new Path();
        paths[0].addCircle(0, 0, r * 0.20f, Path.Direction.CW);
        paths[1] = new Path();
        // Forms a four-pointed star with tips at (±r, ±r) and inner corners 0.1r from the center
        // on each axis, closing back at its start point.
        paths[1].moveTo(0 * r, -0.1f * r);
        paths[1].lineTo( 1.0f * r,-1.0f * r);
        paths[1].lineTo( 0.1f  * r, 0 * r);
        paths[1].lineTo( 1.0f  * r, 1.0f  * r);
        paths[1].lineTo( 0 * r,  0.1f  * r);
        paths[1].lineTo(-1.0f  * r,  1.0f  * r);
        paths[1].lineTo(-0.1f  * r, 0 * r);
        paths[1].lineTo(-1.0f  * r, -1.0f  * r);
        paths[1].lineTo(0 * r, -0.1f * r);
        paths[2] = new Path();
        paths[2].addCircle(0, 0, r * 0.13f, Path.Direction.CW);
        paths[3] = new Path();
        // The same star at 0.7 scale, with inner corners at 0.05r, sits inside the colored star.
        paths[3].moveTo(0 * r, -0.05f * r);
        paths[3].lineTo( 0.7f * r,-0.7f * r);
        paths[3].lineTo( 0.05f  * r, 0 * r);
        paths[3].lineTo( 0.7f  * r, 0.7f  * r);
        paths[3].lineTo( 0 * r,  0.05f  * r);
        paths[3].lineTo(-0.7f  * r,  0.7f  * r);
        paths[3].lineTo(-0.05f  * r, 0 * r);
        paths[3].lineTo(-0.7f  * r, -0.7f  * r);
        paths[3].lineTo(0 * r, -0.05f * r);
    }
}
