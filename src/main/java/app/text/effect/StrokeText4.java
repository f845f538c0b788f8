/*
 * Variant of StrokeText2 that colors each outline with a radial gradient from ShaderFactory and
 * hides the angle setting.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * センター線 4
 */
public final class StrokeText4 extends StrokeText2
{
   public final Matrix gradientMatrix = new Matrix();

   public StrokeText4(Context context)
   {
      super(context);
      styleName = "Stroke4Text";
      // With hasAngle off, angleRange returns null.
      hasAngle = false;
   }

   @Override
   public final void applyShader(Paint[] paints, float y1, float y2, float centerX, float centerY, float radius, int[] colors, int repetition, RenderMode mode)
   {
      // From renderText, the first four arguments are the line box's left, top, right and bottom.
      paints[0].setShader(ShaderFactory.radialShader(y1, y2, centerX, centerY, colors, repetition, false, gradientMatrix));
   }
}
