/*
 * Outlines a speech bubble: a rounded rectangle from y 0 to 85 whose corners curve over 20 units,
 * plus a tail on the lower left with its tip at (30,100).
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class SpeechBubble2Shape extends Shape
{
    public SpeechBubble2Shape(Context context)
    {
        super(context);

        name = "SpeechBubble2Shape";
    }

    @Override
    public final void buildPath()
    {
        path = new Path();
        path.moveTo( 30,  100);
        path.lineTo( 20,  85);
        path.quadTo(  0,  85,   0,  65);
        path.lineTo(  0,  20);
        path.quadTo(  0,   0,  20,  0);
        path.lineTo( 80,   0);
        path.quadTo(100,   0, 100, 20);
        path.lineTo(100,  65);
        path.quadTo(100,  85,  80, 85);
        path.lineTo( 40,  85);
        path.close();

        // Set directly because the path already spans 0..100; cornerRound is not applied.
        width  = 100;
        height = 100;
    }
}
