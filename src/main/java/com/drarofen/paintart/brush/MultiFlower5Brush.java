/*
 * Draws a five-petal flower: paths[0] gets five petals, each with a dip at its tip, and paths[1]
 * gets a five-pointed centre made of curves bent toward the origin and roughened by
 * getDiscretePath.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/*
 * ５重丸弁６
 */
public class MultiFlower5Brush extends MultiFlower1Brush {
    public MultiFlower5Brush(Context context) {
        super(context);
        brushName="MultiFlower5Brush";
        defaultColors =new int[] {0xfffce4ec,0xffec407a};
        colors =new int[] {0xfffce4ec,0xffec407a};
        sampleColors =new int[] {0xffc0c0c0,0xff505050};
    } // constructor
    
    @Override
    protected void getShapePaths(Path[] paths, DrawMode mode) {
        float width=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        float length=(float)(Math.PI*width*density);
        float u=length/5;
        float width2=width*density*0.5f;
        float d=width*density*0.01f; // 間隔
        float j=width*density*0.05f; // 揺らぎ
        paths[0].reset();
        Path path=new Path();
        // Turning by 72 degrees after each petal spreads the five petals over a full circle;
        // unlike the centre, the petals are not roughened.
        for (int i=0; i<5; ++i) {
            float u2=u*0.5f;
            path.reset();
            path.moveTo(0, 0);
            path.quadTo(-1.0f*u2, -0.6f*width2, -0.2f*u2, -1.0f*width2);
            path.quadTo(0*u2, -1.0f*width2, 0*u2, -0.7f*width2);
            path.quadTo(0*u2, -1.0f*width2, 0.2f*u2, -1.0f*width2);
            path.quadTo(1.0f*u2, -0.6f*width2, 0, 0);
            paths[0].addPath(path);
            matrix.setRotate(72, 0, 0);
            paths[0].transform(matrix);
        }
        width2=width*density*0.25f;
        float[][] pp=new float[5][2];
        float rad=126;
        // Five points on a circle of radius width2, 72 degrees apart starting from 126; the last,
        // 414, points the same way as 54. The sine is negated so that angles run counter-clockwise
        // on screen, where y grows downward.
        for (int i=0; i<pp.length; ++i, rad+=72) {
            pp[i][0]=(float)(width2*Math.cos(Math.toRadians(rad)));
            pp[i][1]=(float)(width2*-Math.sin(Math.toRadians(rad)));
        }
        path.reset();
        // Each curve between neighbouring points uses the origin as its control point, so every
        // side bows inward and the outline forms a five-pointed star.
        path.moveTo(pp[0][0], pp[0][1]);
        path.quadTo(0,0, pp[1][0], pp[1][1]);
        path.quadTo(0,0, pp[2][0], pp[2][1]);
        path.quadTo(0,0, pp[3][0], pp[3][1]);
        path.quadTo(0,0, pp[4][0], pp[4][1]);
        path.quadTo(0,0, pp[0][0], pp[0][1]);
        d=width*density*0.01f; // 間隔
        j=width*density*0.05f; // 揺らぎ
        getDiscretePath(paths[1],path,d,j);
    }
}
