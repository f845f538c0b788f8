/*
 * Variant of BasicText2 that turns on the repetition setting, which gradientRange then reports as
 * 1 to 20, and fills each line with ShaderFactory's mirrored linear gradient repeated that many
 * times.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.drarofen.paintart.R;

/**
 * ベーシック 3
 */
public class BasicText3 extends BasicText2
{
   /**
    * One matrix per instance, reused for every shader it builds; a clone shares it with the
    * original.
    */
   public final Matrix gradientMatrix = new Matrix();

   public BasicText3(Context context)
   {
      super(context);
      styleName = "Basic3Text";
      hasGradient = true;
      repetitionCount = defaultRepetitionCount = 1;
      gradientStart = 1;
      gradientEnd = 20;
      repetitionLabel = context.getString(R.string.label_repetition);
      repetitionValue = "";
      sampleRepetitionCount = 1;
   }

   @Override
   public void applyShader(Paint[] paints, float x1, float y1, float x2, float y2, float angle, int[] colors, int repetition, RenderMode mode)
   {
      // SAMPLE renders always use sampleRepetitionCount, other modes the user's value; the cast
      // truncates, so 2.9 becomes 2.
      int count = (int)((mode == RenderMode.SAMPLE) ? sampleRepetitionCount : repetitionCount);
      paints[0].setShader(ShaderFactory.mirroredLinearShader(x1, y1, y2, angle, colors, repetition, count, false, gradientMatrix));
   }
}
