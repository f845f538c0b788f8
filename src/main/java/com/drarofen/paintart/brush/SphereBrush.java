/*
 * Draws a row of beads with two paints that stamp along the same path at the same spacing. The
 * first stamps a colored disc as wide as the stroke, and the second stamps a smaller,
 * always-blurred circle up and to the right of each disc centre. getPaints uses the current
 * settings and colors, and getSampleBitmap uses fixed sizes and a gray and white pair.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

public class SphereBrush extends BaseBrush {

    private Paint basePaint;

    public SphereBrush(Context context) {
        super(context);
        brushName = "SphereBrush";

        strokeWidth=20;
        defaultStrokeWidth=strokeWidth;
        strokeWidthMin=1;
        strokeWidthMax=100;
        strokeWidthUnit=1.0f;
        canBlurRadius=true;
        canInterval=true;
        // Unlike the shape brushes, interval here is a gap in dp added to the stroke width, not a
        // multiple of it.
        interval=20f;
        defaultInterval=interval;
        intervalUnit=1.0f;
        intervalMin=0f;
        intervalMax=100;
        defaultColors = new int[]{
                0xFFED1C24
                ,0xFFFFFFFF
        };
        // createPaints reads colors[0] for the disc and colors[1] for the highlight, so the array
        // needs at least two entries.
        colors = new int[]{
                0xFFED1C24
                ,0xFFFFFFFF
        };
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    private Paint[] createPaints(float strokeWidth, float interval, float blurRadius, int[] colors){
        Paint[] paints=new Paint[2];
        // Stamp spacing in pixels: width 20, interval 20 and density 2 give 80 pixels between
        // 40-pixel discs.
        float w=(interval+strokeWidth)*density;

        Path shapePath=new Path();
        shapePath.addCircle(0,0,strokeWidth*density*0.5f, Path.Direction.CW);
        shapePath.close();
        paints[0] = new Paint(basePaint);
        paints[0].setStrokeWidth(strokeWidth * density);
        paints[0].setColor(colors[0]);
        PathEffect pathEffect = new PathDashPathEffect(shapePath,
                w, 0,PathDashPathEffect.Style.TRANSLATE);
        paints[0].setPathEffect(pathEffect);

        if (blurRadius>0){
            // Uses SOLID blur in every case, so the brush's blur type setting has no effect here.
            paints[0].setMaskFilter(new BlurMaskFilter( strokeWidth*density*blurRadius/100.0f,BlurMaskFilter.Blur.SOLID ));
        }

        shapePath=new Path();
        // The highlight radius is 0.15 of the pixel width, and its centre is 0.2 of the width
        // right and up. At 40 pixels that is radius 6 at (8, -8).
        float w1=strokeWidth*density*0.3f;
        float w2=strokeWidth*density*0.2f;
        shapePath.addCircle(w2,-w2,w1*0.5f,Path.Direction.CW);
        shapePath.close();
        paints[1] = new Paint(basePaint);
        paints[1].setStrokeWidth(w1);
        paints[1].setColor(colors[1]);
        pathEffect =new PathDashPathEffect(shapePath,
                w, 0,PathDashPathEffect.Style.TRANSLATE);
        paints[1].setPathEffect(pathEffect);
        // The highlight is always blurred, with a quarter of w1 as the radius, 3 pixels in the
        // example above, whatever blurRadius is.
        paints[1].setMaskFilter(new BlurMaskFilter(w1*0.25f, BlurMaskFilter.Blur.NORMAL ));

        return paints;
    }

    @Override
    public Paint[] getPaints() {
        return createPaints(strokeWidth,interval,blurRadius,colors);
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        // Preview with width 15, gap 5 and no blur, drawing a gray disc under a white highlight.
        Paint[] paints=createPaints(15,5,0,new int[]{
                0xFF707070
        ,0xFFFFFFFF
        });
        int w=(int)(10*density*0.5f);
        Utils.getLineSamplePath(samplePath, width, height, w);
        for (Paint p:paints){
            sampleCanvas.drawPath(samplePath, p);
        }
        return bitmap;
    }
}
