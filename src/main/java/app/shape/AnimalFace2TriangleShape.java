/*
 * Draws one of two outlines chosen by variant. The constructor names variant 1 RightTriangleShape
 * and lets its corners be rounded. buildPath draws the animal-face curve only for variant 0 and
 * the triangle for every other value, so it must run before path, width and height hold the
 * outline.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class AnimalFace2TriangleShape extends Shape
{
    public final int variant;

    public AnimalFace2TriangleShape(Context context, int variant)
    {
        super(context);

        this.variant = variant;

        switch (variant)
        {
            case 1:
                name           = "RightTriangleShape";
                cornerEditable = true;
                break;

            default:
                name = "AnimalFace2Shape";
                break;
        }
    }

    @Override
    public final void buildPath()
    {
        switch (variant)
        {
            default:
                // The right angle is at (0,100); buildPolygon applies cornerRound and shifts the
                // result to the origin.
                buildPolygon(new float[][]{{0,   0},
                                           {0, 100},
                                           {100, 100}});
                break;

            case 0:
                path = new Path();
                path.moveTo(50, 90);
                path.quadTo(15, 90, 10, 60);
                path.quadTo(10, 50, 15, 40);
                path.quadTo( 2, 38,  0, 20);
                path.quadTo( 2,  2, 20,  0);
                path.quadTo(38,  2, 40, 20);
                path.quadTo(50, 15, 60, 20);
                path.quadTo(62,  2, 80,  0);
                path.quadTo(98,  2, 100, 20);
                path.quadTo(98, 38, 85,  40);
                path.quadTo(90, 50, 90,  60);
                path.quadTo(85, 90, 50,  90);
                path.close();
                // All points and control points lie within x 0..100 and y 0..90, so this gives
                // width 100 and height 90 with no shift.
                fitToBounds();
                break;
        }
    }
}
