/*
 * Variant of ThreeDText2 that colors the front paint with a radial gradient from ShaderFactory and
 * hides the angle setting.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 立体効果 4
 */
public final class ThreeDText4 extends ThreeDText2
{
   public final Matrix gradientMatrix = new Matrix();

   public ThreeDText4(Context context)
   {
      super(context);
      styleName = "ThreeD4Text";
      // With hasAngle off, angleRange returns null.
      hasAngle = false;
   }

   @Override
   public final void applyShader(Paint[] paints, float y1, float y2, float centerX, float centerY, float radius, int[] colors, int repetition, RenderMode mode)
   {
      // From renderText, the first four arguments are the line box's left, top, right and bottom.
      paints[1].setShader(ShaderFactory.radialShader(y1, y2, centerX, centerY, colors, repetition, true, gradientMatrix));
   }
}
