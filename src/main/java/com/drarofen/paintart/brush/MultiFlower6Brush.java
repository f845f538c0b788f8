/*
 * Draws a five-petal flower into paths[0] and a roughened central disc into paths[1]; the
 * constructor sets only the name, so the colors come from the parent.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/*
 * 花弁６重
 */
public class MultiFlower6Brush extends MultiFlower1Brush {
    public MultiFlower6Brush(Context context) {
        super(context);
        brushName="MultiFlower6Brush";
    } // constructor
    
    @Override
    protected void getShapePaths(Path[] paths, DrawMode mode) {
        float width=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        float length=(float)(Math.PI*width*density);
        float u=length/5;
        float width2=width*density*0.5f;
        float d=width*density*0.005f; // 間隔
        float j=width*density*0.005f; // 揺らぎ
        // Set once before the loop: each petal is drawn at the origin and then the whole path
        // turns 72 degrees, and five turns make a full circle.
        matrix.setRotate(72, 0, 0);
        paths[0].reset();
        for (int i=0; i<5; ++i) {
            float u2=u*0.52f;
            paths[0].moveTo(0, 0);
            paths[0].quadTo(-0.5f*u2, -0.4f*width2, -0.5f*u2, -0.7f*width2);
            paths[0].quadTo(-0.5f*u2, -1.0f*width2, 0, -1.0f*width2);
            paths[0].quadTo(0.5f*u2, -1.0f*width2, 0.5f*u2, -0.7f*width2);
            paths[0].quadTo(0.5f*u2, -0.4f*width2, 0, 0);
            paths[0].transform(matrix);
        }
        Path path=new Path();
        // The disc radius is 0.12 of the scaled width, and it is roughened with the same d and j
        // values as the settings above.
        path.addCircle(0, 0, width*density*0.12f, Path.Direction.CW);
        getDiscretePath(paths[1],path,d,j);
    }
}
