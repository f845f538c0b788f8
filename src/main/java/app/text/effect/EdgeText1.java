/*
 * Outline style built from two paints drawn at the same spot: a back paint in colors[0], made
 * thicker than the front paint in colors[1], so a border shows around each glyph.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

/**
 * エッジ効果 1
 */
public class EdgeText1 extends TextStyle
{
   public EdgeText1(Context context)
   {
      super(context);
      styleName = "Edge1Text";
      hasShadow = true;
      hasEdge = true;
      colors = new int[]{0xFF000000, 0xFFFFFFFF};
      defaultColors = new int[]{0xFF000000, 0xFFFFFFFF};
      sampleColors = new int[]{0xFF000000, 0xFFFFFFFF};
   }

   @Override
   public final Paint[] createPaints(float textSize, float blur, float opacity, float edge, int edgeType, int align, boolean underline, boolean strike, int[] colors, Typeface tf)
   {
      // renderText draws index 0 first, so it is the back layer; colors needs at least two
      // entries.
      Paint[] paints = new Paint[2];
      for(int i=0; i<paints.length; i++)
         paints[i] = new Paint(basePaint);
      // Adding 30 keeps blur above zero, so this paint is always filled and stroked; at size 30 on
      // density 2, blur 0 gives 2 × 30 × 0.3 × 30 / 100 = 5.4 px of stroke.
      applyPaintSettings(paints[0], textSize, blur + 30f, opacity, edge, toBlur(edgeType), colors[0], toAlign(align), underline, strike, tf);
      applyPaintSettings(paints[1], textSize, 0.5f * blur, opacity, edge, toBlur(edgeType), colors[1], toAlign(align), underline, strike, tf);
      // SRC makes the front glyphs replace the back paint's pixels instead of blending over them.
      paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      return paints;
   }
}
