/*
 * Builds either a trapezoid (variant 1, named TrapezoidShape, corners editable) or an animal-face
 * outline (variant 0). buildPath draws the trapezoid for any variant other than 0, and the
 * constructor only sets name and flags.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class AnimalFaceTrapezoidShape extends Shape
{
    public final int variant;

    public AnimalFaceTrapezoidShape(Context context, int variant)
    {
        super(context);

        this.variant = variant;

        switch (variant)
        {
            case 1:
                name           = "TrapezoidShape";
                cornerEditable = true;
                break;

            default:
                name = "AnimalFace1Shape";
                break;
        }
    }

    @Override
    public final void buildPath()
    {
        switch (variant)
        {
            default:
                // The top edge runs from x 25 to 75 and the bottom edge from 0 to 100 at y 80;
                // rounding keeps the vertices as control points, so the size stays 100 by 80.
                buildPolygon(new float[][]{{25,  0},
                                           { 0, 80},
                                           {100, 80},
                                           {75,   0}});
                break;

            case 0:
                path = new Path();
                path.moveTo(50, 100);
                path.quadTo( 5,  95,  0,  60);
                path.quadTo( 0,  50,  5,  40);
                path.quadTo( 0,  15,  5,   0);
                path.quadTo(20,   5, 30,  20);
                path.quadTo(50,  15, 70,  20);
                path.quadTo(80,   5, 95,   0);
                path.quadTo(100, 15, 95,  40);
                path.quadTo(100, 50, 100, 60);
                path.quadTo(95,  95, 50,  100);
                path.close();

                // Every point and control point lies in 0..100 on both axes, so the size comes out
                // 100 by 100.
                fitToBounds();
                break;
        }
    }
}
