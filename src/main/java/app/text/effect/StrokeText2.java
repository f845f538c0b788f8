/*
 * Stroke style with BasicText2's settings and per-line linear gradient; it keeps StrokeText1's
 * final createPaints, so the gradient colors only the outline.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;

/**
 * センター線 2
 */
public class StrokeText2 extends StrokeText1
{
   public StrokeText2(Context context)
   {
      super(context);
      styleName = "Stroke2Text";
      bgFill = true;
      hasShadow = true;
      hasAngle = true;
      hasLayerCount = true;
      // layerRange offers 2 to 9 layers, starting at 3, and resetDefaults returns to 3.
      layerCount = defaultLayerCount = 3f;
      hasEdge = true;
      // Nine entries cover the layerRange maximum, so layerColors stays in bounds.
      defaultColors = new int[]{0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};
      colors = new int[]{0xFFED1C24, 0xFFFF7F27, 0xFFFFF200, 0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF, 0xFF880015};
      edge = 3f;

      sampleColors = new int[]{0xFF505050, 0xFFA0A0A0, 0xFFE0E0E0};
   }

   @Override
   public void applyShader(Paint[] paints, float x1, float y1, float x2, float y2, float angle, int[] colors, int repetition, RenderMode mode)
   {
      // The repetition argument carries the layer count that renderText passes.
      paints[0].setShader(ShaderFactory.linearShader(x1, y1, x2, y2, angle, colors, repetition, false));
   }
}
