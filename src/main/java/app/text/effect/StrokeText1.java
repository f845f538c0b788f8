/*
 * Outline-only style: one paint set up like the base fill paint, then switched to STROKE so glyphs
 * are traced rather than filled, with the blur value setting the line width.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * センター線 1
 */
public class StrokeText1 extends TextStyle
{
   public StrokeText1(Context context)
   {
      super(context);
      styleName = "Stroke1Text";
      // The default gives a 1.8 px line at size 30 on density 2 (2 × 30 × 0.3 × 10 / 100).
      blur = defaultBlur = 10f;
      // createPaintsFor uses this as the blur of SAMPLE renders.
      shadowOffset = 10f;
   }

   @Override
   public final Paint[] createPaints(float textSize, float blur, float opacity, float edge, int edgeType, int align, boolean underline, boolean strike, int[] colors, Typeface tf)
   {
      Paint[] paints = new Paint[1];
      paints[0] = new Paint(basePaint);
      applyPaintSettings(paints[0], textSize, blur, opacity, edge, toBlur(edgeType), colors[0], toAlign(align), underline, strike, tf);
      // Must follow applyPaintSettings, which sets FILL_AND_STROKE whenever blur is positive.
      paints[0].setStyle(Paint.Style.STROKE);
      return paints;
   }
}
