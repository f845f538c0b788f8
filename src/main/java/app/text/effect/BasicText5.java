/*
 * Variant of BasicText3 that fills each line with a striped bitmap shader from ShaderFactory,
 * starting at 2 repetitions and a 45 degree angle, and showing 5 repetitions in samples.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * ベーシック 5
 */
public final class BasicText5 extends BasicText3
{
   /**
    * This matrix and canvas are handed to ShaderFactory and reused for every stripe shader this
    * instance builds.
    */
   public final Matrix stripeMatrix = new Matrix();
   public final Canvas stripeCanvas = new Canvas();

   public BasicText5(Context context)
   {
      super(context);
      styleName = "Basic5Text";
      repetitionCount = defaultRepetitionCount = 2;
      angle = defaultAngle = 45f;
      sampleRepetitionCount = 5;
   }

   @Override
   public final void applyShader(Paint[] paints, float y1, float y2, float centerX, float centerY, float radius, int[] colors, int repetition, RenderMode mode)
   {
      int count = (int)((mode == RenderMode.SAMPLE) ? sampleRepetitionCount : repetitionCount);
      // From renderText, the forwarded coordinates are the line box's left, top and bottom and the
      // angle.
      paints[0].setShader(ShaderFactory.stripeBitmapShader(y1, y2, centerY, radius, colors, repetition, count, false, stripeMatrix, stripeCanvas));
   }
}
