/*
 * Draws a four-petal flower: getShapePaths puts four roughened petals into paths[0] and a
 * roughened central disc into paths[1], and the constructor sets the name and palettes over
 * MultiFlower1Brush.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

public class MultiFlower3Brush extends MultiFlower1Brush {
    public MultiFlower3Brush(Context context) {
        super(context);
        brushName="MultiFlower3Brush";
        defaultColors =new int[] {0xffc8bfe7,0xffefe4b0};
        colors =new int[] {0xffc8bfe7,0xffefe4b0};
        sampleColors =new int[] {0xffc0c0c0,0xff707070};
    } // constructor
    
    @Override
        protected void getShapePaths(Path[] paths, DrawMode mode) {
        float width=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        float length=(float)(Math.PI*width*density);
        float u=length/4;
        float width2=width*density*0.5f;
        float d=width*density*0.02f; // 間隔
        float j=width*density*0.05f; // 揺らぎ
        Path path=new Path();
        Path path2=new Path();
        paths[0].reset();
        // u is a quarter of length, so each turn of u*360/length is 90 degrees and the four petals
        // close the circle; u2 sets the sideways reach, up to 2.5*u2 on each side.
        for (int i=0; i<4; ++i) {
            float u2=u*0.1f;
            path.reset();
            path.moveTo(0, 0);
            path.quadTo(-1.5f*u2, -0.2f*width2, -2.5f*u2, -0.5f*width2);
            path.quadTo(-2.5f*u2, -0.8f*width2, 0, -width2);
            path.quadTo(2.5f*u2, -0.8f*width2, 2.5f*u2, -0.5f*width2);
            path.quadTo(1.5f*u2, -0.2f*width2, 0, 0);
            getDiscretePath(path2,path,d,j);
            paths[0].addPath(path2);
            matrix.setRotate(u*360/length, 0, 0);
            paths[0].transform(matrix);
        }
        path.reset();
        // The centre disc's radius is a fifth of the petal length, and it gets finer d and j
        // values than the petals.
        width2=width*density*0.10f;
        d=width*density*0.01f; // 間隔
        j=width*density*0.01f; // 揺らぎ
        path.addCircle(0, 0, width2, Path.Direction.CW);
        getDiscretePath(paths[1],path,d,j);
    }
}
