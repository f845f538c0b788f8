package app.shape;

import android.content.Context;
import android.graphics.Path;

/**
 * Shine: points on a circle of radius 50, every skew degrees, joined by curves whose control
 * point lies between two rays at radius (1 - ratio) * 50.
 */
public class ParallelogramShape extends Shape
{
    public int   skew  = 90;
    public float ratio = 0.9f;

    public ParallelogramShape(Context context)
    {
        super(context);

        name             = "Shine1Shape";
        joinStyle        = 1;
        defaultJoinStyle = 1;
    }

    @Override
    public final void buildPath()
    {
        path = new Path();
        path.moveTo(0, -50);
        // skew must divide 360 so the last point lands back on the start.
        for (int angle = 0; angle < 360; angle += skew)
        {
            matrix.setRotate(angle + 0.5f * skew, 0, 0);
            float[] control = {0, (1.0f - ratio) * -50};
            matrix.mapPoints(control);
            matrix.setRotate(angle + skew, 0, 0);
            float[] next = {0, -50};
            matrix.mapPoints(next);
            path.quadTo(control[0], control[1], next[0], next[1]);
        }
        path.close();
        fitToBounds();
    }
}
