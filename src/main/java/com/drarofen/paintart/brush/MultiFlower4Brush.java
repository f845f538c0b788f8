/*
 * Draws a five-petal flower over three layers: paths[0] holds the petals, paths[1] a central disc
 * and paths[2] a ring of five small ovals, which is why the constructor gives three paths and
 * three colors. setPaintBlur blurs these layers separately.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/*
 * 花1
 */
public class MultiFlower4Brush extends MultiFlower1Brush {
    public MultiFlower4Brush(Context context) {
        super(context);
        brushName="MultiFlower4Brush";
        shapePaths =new Path[] {new Path(),new Path(),new Path()};
        defaultColors =new int[] {0xff00a2e8,0xffffffff,0xffa349a4};
        colors =new int[] {0xff00a2e8,0xffffffff,0xffa349a4};
        sampleColors =new int[] {0xff909090,0xffffffff,0xff303030};
    } // constructor
    
    @Override
    protected void setPaintBlur(Paint[] paints, float v, float r, int t, float scale) {
        // With a positive r, paints 0 and 2 blur by half of r and paint 1 by 0.1*v plus r; for v
        // 40, r 10, density 2 and scale 1 that gives 10 and 28. With no r, only paint 1 blurs, by
        // 0.1*v, which gives 8.
        if (r>0) {
            paints[0].setMaskFilter(new BlurMaskFilter(density*0.5f*r*scale, getPaintBlurType(t)));
            paints[2].setMaskFilter(new BlurMaskFilter(density*0.5f*r*scale, getPaintBlurType(t)));
            paints[1].setMaskFilter(new BlurMaskFilter(density*(0.1f*v+r)*scale, getPaintBlurType(t)));
        } else paints[1].setMaskFilter(new BlurMaskFilter(density*0.1f*v*scale, getPaintBlurType(t)));
    }
    @Override
    protected void getShapePaths(Path[] path, DrawMode mode) {
        float vStrokeWidth=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        path[0].reset();
        float width=vStrokeWidth*density*0.5f;
        float width2=vStrokeWidth*density*0.5f;
        // Each petal is drawn at the origin and then everything drawn so far turns 75 degrees, so
        // the petals end 75 degrees apart and the first one is turned five times.
        for (int i=0; i<5; ++i) {
            path[0].moveTo(0, 0);
            path[0].quadTo(-0.45f*width2, -0.05f*width, -0.5f*width2, -0.5f*width);
            path[0].quadTo(-0.45f*width2, -0.95f*width, 0.0f, -1.0f*width);
            path[0].quadTo(0.45f*width2, -0.95f*width, 0.5f*width2, -0.5f*width);
            path[0].quadTo(0.45f*width2, -0.05f*width, 0, 0);
            matrix.setRotate(75, 0, 0);
            path[0].transform(matrix);
        }
        path[1].reset();
        float radius=vStrokeWidth*density*0.25f;
        path[1].addCircle(0, 0, radius, Path.Direction.CW);
        path[2].reset();
        float d=vStrokeWidth*density*0.08f;
        float len=vStrokeWidth*density*0.02f;
        // A thin oval lying on the x axis between -2d and -d, left of the centre; the loop turns
        // copies of it by the same 75-degree steps as the petals.
        RectF rect=new RectF(-2.0f*d,-1.0f*len, -1.0f*d, 1.0f*len);
        for (int i=0; i<5; ++i) {
            path[2].addOval(rect, Path.Direction.CW);
            Matrix matrix=new Matrix();
            matrix.postRotate(75, 0, 0);
            path[2].transform(matrix);
        }
    }
}
