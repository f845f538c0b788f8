/*
 * Draws one of three outlines chosen by variant: 1 is a quarter-circle sector, 0 is an arrow whose
 * corners cornerRound can soften, and any other value is a teardrop. Only the arrow is
 * cornerEditable.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArrowSectorShape extends Shape
{
    public final int variant;

    public ArrowSectorShape(Context context, int variant)
    {
        super(context);

        this.variant   = variant;

        switch (variant)
        {
            case 1:
                name = "SectorShape";
                break;

            case 2:
                name = "WaterDrop1Shape";
                break;

            default:
                name           = "ArrowShape";
                cornerEditable = true;
                break;
        }
    }

    @Override
    public final void buildPath()
    {
        switch (variant)
        {
            case 1:
                path = new Path();
                // The arc runs from the leftmost point (0,50) through 90 degrees to the top
                // (50,0). Closing through the centre (50,50) gives a wedge that fills the 50 by 50
                // top-left square, so the size is set directly.
                final RectF arcRect = new RectF(0, 0, 100, 100);
                path.arcTo(arcRect, -180, 90);
                path.lineTo(50, 50);
                path.close();

                width  = 50;
                height = 50;
                break;

            default:
                path = new Path();
                final RectF dropRect = new RectF(0, 30, 80, 100);
                // The lower half-ellipse runs from (80,65) through (40,100) to (0,65), and the
                // curves rise to the tip (40,0) and back, so fitToBounds gives 80 by 100.
                path.arcTo(dropRect, 0, 180);
                path.quadTo( 0, 50, 20, 33);
                path.quadTo(35, 20, 40,  0);
                path.quadTo(45, 20, 60, 33);
                path.quadTo(80, 50, 80, 65);
                path.close();

                fitToBounds();
                break;

            case 0:
                path = new Path();

                // The sharp arrow already spans the 100 by 100 size set in the Shape constructor,
                // so no fitting is done.
                if (cornerRound == 0)
                {
                    path.moveTo( 0,  25);
                    path.lineTo(50,  25);
                    path.lineTo(50,   0);
                    path.lineTo(100,  50);
                    path.lineTo(50,  100);
                    path.lineTo(50,  75);
                    path.lineTo( 0,  75);
                    path.lineTo( 0,  25);
                    path.lineTo(50,  25);
                }
                else
                {
                    // d is how far each rounded corner is cut back, up to 25 units: cornerRound 40
                    // gives d 10, turning the tip into a curve from (90,40) to (90,60); the
                    // corners where shaft meets head stay sharp.
                    final float d = cornerRound / 100f * 25f;
                    path.moveTo( 0,          25 + d);
                    path.quadTo( 0,          25, d,       25);
                    path.lineTo(50,          25);
                    path.lineTo(50,           d);
                    path.quadTo(50,           0,          50 + d,  d);
                    path.lineTo(100 - d,      50 - d);
                    path.quadTo(100,          50,         100 - d, 50 + d);
                    path.lineTo(50 + d,       100 - d);
                    path.quadTo(50,          100,         50,      100 - d);
                    path.lineTo(50           ,75);
                    path.lineTo(d,           75);
                    path.quadTo( 0,          75,          0,       75 - d);
                    path.lineTo( 0,          25 + d);
                }

                path.close();
                break;
        }
    }
}
