/*
 * Raised-text style: a back paint in colors[0], thickened by 70 on the blur scale, is drawn
 * shifted right and down under an unshifted front paint in colors[1]. renderText asks offsets for
 * each paint's shift by index.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

/**
 * 立体効果 1
 */
public class ThreeDText1 extends TextStyle
{
   public ThreeDText1(Context context)
   {
      super(context);
      styleName = "ThreeD1Text";
      hasShadow = true;
      hasEdge = true;
      colors = new int[]{0xFF000000, 0xFFFFFFFF};
      defaultColors = new int[]{0xFF000000, 0xFFFFFFFF};
      sampleColors = new int[]{0xFF000000, 0xFFFFFFFF};
   }

   @Override
   public final float[][] offsets(RenderMode mode)
   {
      // Picks size and blur the same way createPaintsFor does, so the shift matches the paints it
      // builds.
      float useSize = (mode == RenderMode.SAMPLE) ? 40 : textSize;
      float useBlur = (mode == RenderMode.SAMPLE) ? shadowOffset : blur;
      float scaledSize = useSize * density;
      // 5% of the pixel size plus 15% of the stroke width that blur alone gives; at size 30,
      // density 2 and blur 50: 3 + 1.35 = 4.35 px.
      float shift = 0.05f * scaledSize + ((useBlur > 0) ? scaledSize * 0.3f * useBlur / 100f * 0.15f : 0f);
      // Rows follow paint order: back paint shifted, front paint in place.
      return new float[][]{{shift, shift}, {0, 0}};
   }

   @Override
   public final Paint[] createPaints(float textSize, float blur, float opacity, float edge, int edgeType, int align, boolean underline, boolean strike, int[] colors, Typeface tf)
   {
      Paint[] paints = new Paint[2];
      for(int i=0; i<paints.length; i++)
         paints[i] = new Paint(basePaint);
      // Adding 70 keeps this paint filled and stroked even at blur 0.
      applyPaintSettings(paints[0], textSize, blur + 70f, opacity, edge, toBlur(edgeType), colors[0], toAlign(align), underline, strike, tf);
      applyPaintSettings(paints[1], textSize, 0.5f * blur, opacity, edge, toBlur(edgeType), colors[1], toAlign(align), underline, strike, tf);
      // SRC makes the front glyphs replace the back paint's pixels instead of blending over them.
      paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      return paints;
   }
}
