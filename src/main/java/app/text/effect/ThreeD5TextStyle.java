/*
 * ThreeD5Text style: it builds on ThreeDText3 and puts a square bitmap of horizontal colour bands
 * on the second paint, tiled both ways and rotated by the main angle. The colours after the first
 * are cycled in order. The constructor resets repetition to 2 and the angle to 45 degrees.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * ThreeD5Text
 * Rotated stripe bitmap shader on the second paint.
 */
public final class ThreeD5TextStyle extends ThreeDText3 {

    public final Matrix stripeMatrix = new Matrix();
    public final Canvas stripeCanvas = new Canvas();

    public ThreeD5TextStyle(Context context) {
        super(context);
        styleName = "ThreeD5Text";
        repetitionCount = 2.0f;
        defaultRepetitionCount = 2.0f;
        angle = 45.0f;
        defaultAngle = 45.0f;
        sampleRepetitionCount = 5.0f;
    }

    @Override
    public final void applyShader(Paint[] paints, float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle, int[] colors,
            int repetition, RenderMode renderMode) {

        // SAMPLE rendering draws five cycles; otherwise repetitionCount is used, truncated to an
        // int. For example, colours A,B with count 2 give bands A B A B, since colors[0] is
        // skipped.
        int useRepetition = (int) (renderMode == RenderMode.SAMPLE ? sampleRepetitionCount : repetitionCount);
        paints[1].setShader(ShaderFactory.stripeBitmapShader(
                paintLeft, paintTop, paintBottom, mainAngle, colors,
                repetition, useRepetition, true, stripeMatrix, stripeCanvas));
    }
}
