/*
 * Draws a two-ring flower. getShapePaths fills paths[0] with an outer ring of teardrop petals and
 * paths[1] with an inner ring, and getDiscretePath roughens each petal. Petal widths are drawn at
 * random from three sizes, so each call gives a slightly different flower.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

/*
 * ２重円１
 */
public class MultiFlower2Brush extends MultiFlower1Brush {
    public MultiFlower2Brush(Context context) {
        super(context);
        brushName="MultiFlower2Brush";
        defaultColors =new int[] {0xfffff200,0xffffc90e};
        colors =new int[] {0xfffff200,0xffffc90e};
        sampleColors =new int[] {0xffa0a0a0,0xff707070};
    } // constructor
    
    @Override
    protected void getShapePaths(Path[] paths, DrawMode mode) {
        float width=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        // Ring circumference: for width 10 and density 1 it is about 31.42, which makes u about
        // 2.09 and petal widths 1.05, 1.40 or 1.75.
        float length=(float)(Math.PI*width*density);
        float u=length/15;
        float width2=width*density*0.5f; // 花弁の幅
        float d=width*density*0.005f; // 間隔
        float j=width*density*0.005f; // 揺らぎ
        Path path=new Path();
        Path path2=new Path();
        paths[0].reset();
        // After each petal is added, the whole path turns by that petal's share of 360 degrees, so
        // the ring closes once the widths sum to length; a 1.05 petal on a 31.42 ring turns it 12
        // degrees.
        for (float width3, x=0; x<length; x+=width3) {
            width3=u*(0.5f+0.5f*(random.nextInt(3)/3.0f));
            // If less than half u would be left after this petal, this petal becomes half u
            // instead; the next line clips the last petal to what remains.
            width3=(x+width3+0.5f*u>length)?0.5f*u:width3;
            width3=(x+width3>length)?length-x:width3;
            float u2=width3*0.6f;
            path.reset();
            path.moveTo(0, 0);
            path.quadTo(-0.5f*u2, -0.4f*width2, -0.5f*u2, -0.8f*width2);
            path.quadTo(-0.5f*u2, -width2, 0, -width2);
            path.quadTo(0.5f*u2, -width2, 0.5f*u2, -0.8f*width2);
            path.quadTo(0.5f*u2, -0.4f*width2, 0, 0);
            getDiscretePath(path2,path,d,j);
            paths[0].addPath(path2);
            matrix.setRotate(width3*360/length, 0, 0);
            paths[0].transform(matrix);
        }
        // ２重円のうち内側の花弁
        length=(float)(Math.PI*width*0.7f*density);
        u=length/12;
        width2=width*density*0.35f; // 花弁の幅
        path.reset();
        paths[1].reset();
        for (float width3, width4=0, x=0; x<length; ) {
            width3=u*(0.5f+0.5f*(random.nextInt(3)/3.0f));
            width3=(x+width3+0.5f*u>length)?length-x:width3;
            width3=(x+width3>length)?length-x:width3;
            float u2=width3*0.5f;
            path.reset();
            path.moveTo(0, 0);
            path.quadTo(-0.5f*u2, -0.4f*width2, -0.5f*u2, -0.8f*width2);
            path.quadTo(-0.5f*u2, -width2, 0, -width2);
            path.quadTo(0.5f*u2, -width2, 0.5f*u2, -0.8f*width2);
            path.quadTo(0.5f*u2, -0.4f*width2, 0, 0);
            getDiscretePath(path2,path,d,j);
            // Here the rotation comes before the add, by the mean of this and the previous width,
            // so neighbouring petal centres sit half of each width apart; the first petal, with
            // width4 still 0, is not rotated.
            if (width4>0) {
                matrix.setRotate(0.5f*(width3+width4)*360/length, 0, 0);
                paths[1].transform(matrix);
            }
            paths[1].addPath(path2);
            x+=width3;
            width4=width3;
        }
    }
}
