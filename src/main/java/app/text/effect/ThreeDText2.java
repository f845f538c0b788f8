/*
 * Variant of ThreeDText1 that gives the front paint a per-line linear gradient, while the shifted
 * back copy keeps the plain colors[0] color.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;

/**
 * 立体効果 2
 */
public class ThreeDText2 extends ThreeDText1
{
   public ThreeDText2(Context context)
   {
      super(context);
      styleName = "ThreeD2Text";
      bgFill = true;
      hasAngle = true;
      hasLayerCount = true;
      // edgeWidth 3 makes layerRange offer 3 to 9 layers, starting at 4.
      layerCount = defaultLayerCount = 4f;
      edgeWidth = 3f;
      // The first entry is the back copy's color; nine entries cover the layerRange maximum.
      defaultColors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
      colors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
      edge = 4f;

      sampleColors = new int[]{0xFF000000, 0xFF505050, 0xFFA0A0A0, 0xFFE0E0E0};
   }

   @Override
   public void applyShader(Paint[] paints, float x1, float y1, float x2, float y2, float angle, int[] colors, int repetition, RenderMode mode)
   {
      // Only the front paint gets the shader, and the last flag is true here where the
      // single-paint styles pass false.
      paints[1].setShader(ShaderFactory.linearShader(x1, y1, x2, y2, angle, colors, repetition, true));
   }
}
