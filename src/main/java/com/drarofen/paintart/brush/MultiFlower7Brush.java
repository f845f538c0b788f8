/*
 * Draws a flower with snow. getShapePaint builds four paints and getShapePaths four paths (petals,
 * centre disc, a short diagonal stick and twenty random snow dots), matching the four-entry
 * shapePaths set in the constructor. Every paint uses PorterDuff SRC, so each layer replaces the
 * pixels beneath it rather than blending with them.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/*
 * 花クリスマス
 */
public class MultiFlower7Brush extends MultiFlower1Brush {
    public MultiFlower7Brush(Context context) {
        super(context);
        brushName="MultiFlower7Brush";
        shapePaths=new Path[] {new Path(),new Path(),new Path(),new Path()};
        defaultColors =new int[] {0xffed1c24,0xfffff200};
        colors =new int[] {0xffed1c24,0xfffff200};
        sampleStrokeWidth = 20.0f;
        sampleShapeRate = 0.0f;
        sampleColors =new int[] {0xffa0a0a0,0xfff0f0f0};
    } // constructor
    
    @Override
    protected Paint[] getShapePaint(int[] colors,float strokeWidth) {
        Paint[] paints=new Paint[4];
        paints[0]=new Paint(basePaint);
        paints[0].setColor(colors[0]);
        paints[0].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // inner shadow
        paints[1]=new Paint(basePaint);
        int color=Color.argb(Color.alpha(colors[0]),
            (int)(0.5f*Color.red(colors[0])),
            (int)(0.5f*Color.green(colors[0])),
            (int)(0.5f*Color.blue(colors[0])));
        paints[1].setColor(color);
        paints[1].setMaskFilter(new BlurMaskFilter(density*strokeWidth*0.1f, BlurMaskFilter.Blur.NORMAL));
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Built from linePaint rather than basePaint, with a line width of 0.07 of the scaled
        // stroke.
        paints[2]=new Paint(linePaint);
        paints[2].setColor(colors[0]);
        paints[2].setStrokeWidth(strokeWidth*density*0.07f);
        paints[2].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paints[3]=new Paint(basePaint);
        paints[3].setColor(colors[1]);
        paints[3].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paints;
    }
    @Override
    protected void getShapePaths(Path[] paths, DrawMode mode) {
        float width=(mode==DrawMode.SAMPLE)?sampleStrokeWidth:strokeWidth;
        // Scaled once here, so the sizes below do not multiply by density again.
        width*=density;
        float width2=width*0.5f;
        float length=(float)(Math.PI*width);
        float u=length/5;
        // 花
        float radius=width*0.5f; // 花弁の幅
        float len=u*0.04f;
        float j=u*0.1f;
        paths[0].reset();
        Path path=new Path();
        Path path2=new Path();
        // Rotating before every add except the first leaves the last petal upright and each
        // earlier petal 72 degrees further round.
        matrix.setRotate(72, 0, 0);
        for (int i=0; i<5; ++i) {
            float u2=u*0.6f;
            path.reset();
            path.moveTo(0, 0);
            path.quadTo(-0.5f*u2, -0.4f*radius, -0.5f*u2, -0.7f*radius);
            path.quadTo(-0.5f*u2, -1.0f*radius, 0, -1.0f*radius);
            path.quadTo(0.5f*u2, -1.0f*radius, 0.5f*u2, -0.7f*radius);
            path.quadTo(0.5f*u2, -0.4f*radius, 0, 0);
            getDiscretePath(path2,path,len,j);
            if (i>0) paths[0].transform(matrix);
            paths[0].addPath(path2);
        }
        paths[1].reset();
        paths[1].addCircle(0, 0, width*0.17f, Path.Direction.CW);
        // stick
        paths[2].reset();
        paths[2].moveTo(0, 0);
        // The stick ends up and to the left of the centre, at 0.2 of width2 on each axis.
        paths[2].lineTo(-0.2f*width2, -0.2f*width2);
        // 雪
        paths[3].reset();
        // Each dot sits up and to the left of the centre. Its x and y each range from 0.12 to 0.39
        // of width2 in steps of 0.03, and its radius is 3 to 9 times 0.005 of width2.
        for (int i=0; i<20; ++i) {
            float yuragi=0.12f*width2;
            float x=yuragi+random.nextInt(10)*width2*0.03f;
            float y=yuragi+random.nextInt(10)*width2*0.03f;
            radius=(random.nextInt(7)+3)*width2*0.005f;
            paths[3].addCircle(-x, -y, radius, Path.Direction.CW);
        }
    }
}
