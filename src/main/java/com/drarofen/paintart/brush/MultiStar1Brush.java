/*
 * Draws a glowing dot: a blurred outer circle in paths[0] around a smaller, lightly blurred core
 * in paths[1]. The blur-radius setting is relabelled as shine in percent and sets both the outer
 * circle's size and its blur.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

/*
 * 丸星光
 */
public class MultiStar1Brush extends MultiBasicBrush {
    public MultiStar1Brush(Context context) {
        super(context);
        brushName="MultiStar1Brush";
        strokeWidth=defaultStrokeWidth = 40.0f;
        strokeWidthMin = 2.0f;
        strokeWidthMax = 100.0f;
        strokeWidthUnit = 1.0f;
        shapeRate=defaultShapeRate = 0.0f;
        canShadowRate = false;
        canTransRate=false;
        canBlurType=false;
        canBlurRadius = true;
        blurRadius=defaultBlurRadius = 70.0f;
        blurRadiusMin = 1.0f;
        blurRadiusMax = 300.0f;
        lblBlurRadius = context.getString(R.string.label_shine);
        lblUnitBlurRadius = "%";
        defaultColors =new int[] {0xff00a2e8,0xffffffff};
        colors =new int[] {0xff00a2e8,0xffffffff};
        sampleStrokeWidth = 20.0f;
        sampleShapeRate = 0.f;
        sampleColors =new int[] {0xff505050,0xffffffff};
    } // constructor
    
    /**
     * Sample strokes are three points on the diagonal from the origin, at 35, 50 and 70 percent of
     * x and y, each with 0.5 as its third value.
     */
    @Override
    protected float[][] getSampleTouch(int x,int y)
    {
        return new float[][] {
            {x*0.35f,y*0.35f,0.5f},
            {x*0.50f,y*0.50f,0.5f},
            {x*0.70f,y*0.70f,0.5f}
        };
    }
    @Override
    protected void getShapePaths(Path[] path, DrawMode mode) {
        float vStrokeWidth=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        // Sample previews use the default shine, not the user's setting.
        float vBlurRadius=(mode==DrawMode.SAMPLE)?defaultBlurRadius:blurRadius;
        vStrokeWidth=vStrokeWidth*density;
        path[0].reset();
        // The radius grows with shine: stroke 40, density 1 and shine 70 give 40*1.2/2 = 24, while
        // the core below has radius 10.
        path[0].addCircle(0, 0, vStrokeWidth*((50+vBlurRadius)/100)/2, Path.Direction.CW);
        path[1].reset();
        path[1].addCircle(0, 0, vStrokeWidth*0.5f/2, Path.Direction.CW);
    }
    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float vBlurRadius, int vBlurType, float scale) {
        // The blur type argument goes unused and both blurs are NORMAL. For stroke 40, density 1,
        // shine 70 and scale 1, the glow blurs by 19.2 and the core by 4.
        float r=strokeWidth*density;
        paints[0].setMaskFilter(
            new BlurMaskFilter(0.4f*r*((50+vBlurRadius)/100)*scale, BlurMaskFilter.Blur.NORMAL));
        paints[1].setMaskFilter(
            new BlurMaskFilter(0.2f*r*0.5f*scale, BlurMaskFilter.Blur.NORMAL));
    }
}
