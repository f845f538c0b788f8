/*
 * Base for text styles that render a string into a new ARGB_8888 bitmap. Fields hold the user's
 * settings, their defaults and the values used for SAMPLE renders, plus the flags and range
 * methods a settings screen can read. renderText drives the drawing: splitLines, then
 * createPaintsFor (which calls the overridable createPaints), then measureLines, then for each
 * line an optional applyShader and one drawText per paint, shifted by offsets. Subclasses override
 * those three hooks and change fields in their constructors after this one has run.
 */
package app.text.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarofen.paintart.R;

/**
 * テキストスタイルの基底クラス
 */
public abstract class TextStyle implements Cloneable
{
   /**
    * 描画モード
    */
   public enum RenderMode
   {
      /** キャンバスに描画 */
      CANVAS,
      /** サンプルとして描画 */
      SAMPLE,
      /** プレビューに描画 */
      PREVIEW,
   };

   /** 画面の密度 */
   public float density;
   /** スタイル名 */
   public String styleName;

   /** 処理用キャンバス */
   public Canvas canvas;
   /** 基本ペイント */
   public Paint basePaint;

   /** テキストサイズ */
   public float textSize = 30f;
   /** 色数 */
   public float layerCount = 2f;
   /** デフォルトの色数 */
   public float defaultLayerCount = 2f;
   public float edge = 2f;
   /** 色数の最小値 */
   public float edgeWidth = 2f;
   /** 角度 */
   public float angle = 0f;
   /** デフォルトの角度 */
   public float defaultAngle = 0f;
   /** 太さ */
   public float blur = 0f;
   /** デフォルトの太さ */
   public float defaultBlur = 0f;
   /** サンプルの太さ */
   public float shadowOffset = 10f;
   /** 行間隔 */
   public float lineSpacing = 0f;
   /** 文字間隔 */
   public float charSpacing = 0f;
   /** 繰り返し回数 */
   public float repetitionCount = 0f;
   /** デフォルトの繰り返し回数 */
   public float defaultRepetitionCount = 0f;
   /** サンプルの繰り返し回数 */
   public float sampleRepetitionCount = 0f;
   /** 繰り返し回数の最小値 */
   public float gradientStart = 0f;
   /** 繰り返し回数の最大値 */
   public float gradientEnd = 100f;
   /** ぼかし */
   public float shadowBlur = 0f;

   /** ぼかし種類 */
   public int blurType = 0;
   /** 揃え */
   public int align = 0;
   /** サンプルの揃え */
   public int sampleAlign = 0;
   /** 下線 */
   public int underline = 0;
   /** 取り消し線 */
   public int strike = 0;
   public int gradientType = 1;
   /** フォント名 */
   public String fontName;
   /** タイプフェース */
   public Typeface tf;

   /** 太さの設定有効 */
   public boolean hasBlur = true;
   /** 角度有効 */
   public boolean hasAngle = false;
   /** 色数有効 */
   public boolean hasLayerCount = false;
   /** 繰り返し有効 */
   public boolean hasGradient = false;
   public boolean hasEdge = false;
   public boolean hasShadow = false;

   /** 色 */
   public int[] colors = {0xFF000000};
   /** デフォルトの色 */
   public int[] defaultColors = {0xFF000000};
   /** サンプルの色 */
   public int[] sampleColors = {0xFF000000};
   /** 行ごとにシェーダーを適用する */
   public boolean bgFill = false;

   /** サイズ表記 */
   public String sizeLabel;
   /** サイズの単位 */
   public String unitLabel;
   /** 角度表記 */
   public String angleLabel;
   /** 角度の単位 */
   public String angleUnit;
   /** 太文字表記 */
   public String boldSizeLabel;
   /** 太文字の単位 */
   public String boldUnit;
   /** ぼかし表記 */
   public String blurLabel;
   /** ぼかしの単位 */
   public String blurUnit;
   /** 行間隔表記 */
   public String lineSpacingLabel;
   /** 行間隔の単位 */
   public String lineSpacingUnit;
   /** 文字間隔表記 */
   public String charSpacingLabel;
   /** 文字間隔の単位 */
   public String charSpacingUnit;
   /** 繰り返し表記 */
   public String repetitionLabel;
   /** 繰り返しの単位 */
   public String repetitionValue;
   /** 余白の比率 */
   public float[] scaleFactors;

   /**
    * インスタンスを生成する
    * @param context コンテキスト
    */
   public TextStyle(Context context)
   {
      // density turns the size values into pixels in applyPaintSettings and ThreeDText1.offsets.
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      density = metrics.density;
      sizeLabel = context.getString(R.string.label_size);
      angleLabel = context.getString(R.string.label_angle);
      boldSizeLabel = context.getString(R.string.label_bold_size);
      blurLabel = context.getString(R.string.label_blur);
      lineSpacingLabel = context.getString(R.string.label_line_spacing);
      charSpacingLabel = context.getString(R.string.label_char_spacing);

      unitLabel = "";
      angleUnit = "\u00b0";
      boldUnit = "%";
      blurUnit = "%";
      lineSpacingUnit = "%";
      charSpacingUnit = "%";

      // レイアウトが RTL の場合
      if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
      {
         // 2 maps to Paint.Align.RIGHT in toAlign; setting sampleAlign as well means resetDefaults
         // keeps right alignment.
         align = 2;
         sampleAlign = 2;
      }
      // Margins around the text in renderText, as fractions of the pixel text size: 0.5
      // horizontally, 0.35 vertically.
      scaleFactors = new float[]{0.5f, 0.35f};
      // Every paint is created as a copy of this one, so settings made here reach all paints built
      // later; the flag and setAntiAlias(true) both turn on anti-aliasing.
      basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      basePaint.setAntiAlias(true);
      basePaint.setDither(true);
      // One canvas per instance, rebound to a new bitmap by each renderText call.
      canvas = new Canvas();
      new Path();
   }

   /**
    * スタイルのコピーを作成する
    * @return コピー
    */
   @Override
   public final Object clone()
   {
      try
      {
         // Object.clone copies fields shallowly, so the copy shares canvas, basePaint, the color
         // arrays and subclass matrices with the original; null comes back if cloning throws.
         return super.clone();
      }
      catch(Exception e)
      {
         return null;
      }
   }

   public final float[] sizeRange()
   {
      // Each range method returns four values: lower bound, upper bound, 1 (5 in angleRange), and
      // the current setting.
      return new float[]{5f, 200f, 1f, textSize};
   }

   public final float[] blurRange()
   {
      // Null marks a setting that is switched off for this style; angleRange, layerRange and
      // gradientRange follow the same rule.
      return hasBlur ? new float[]{0, 100f, 1f, blur} : null;
   }

   public final float[] charSpacingRange()
   {
      return new float[]{0, 200f, 1f, charSpacing};
   }

   public final float[] lineSpacingRange()
   {
      return new float[]{0, 200f, 1f, lineSpacing};
   }

   public final float[] shadowBlurRange()
   {
      return new float[]{0, 100f, 1f, shadowBlur};
   }

   public final float[] angleRange()
   {
      return hasAngle ? new float[]{-180f, 180f, 5f, angle} : null;
   }

   public final float[] layerRange()
   {
      // The lower bound is edgeWidth, which EdgeText2 and ThreeDText2 raise to 3.
      return hasLayerCount ? new float[]{edgeWidth, 9f, 1f, layerCount} : null;
   }

   public final int[] layerColors()
   {
      if(hasLayerCount)
      {
         // Takes the first (int)layerCount colors, so colors must hold at least that many;
         // layerCount 3.7 yields 3 entries.
         int[] result = new int[(int)layerCount];
         for(int i=0; i<(int)layerCount; i++)
            result[i] = colors[i];
         return result;
      }
      // Without layer counts the live array is returned, not a copy.
      return colors;
   }

   /**
    * With layer counts, copies the first (int)layerCount entries of c into the existing array, so
    * c needs at least that many and later entries keep their values; otherwise stores c itself, so
    * later changes to c show up in colors.
    */
   public final void setColors(int[] c)
   {
      if(hasLayerCount)
      {
         for(int i=0; i<(int)layerCount; i++)
            colors[i] = c[i];
      }
      else
         colors = c;
   }

   public final float[] gradientRange()
   {
      return hasGradient ? new float[]{gradientStart, gradientEnd, 1f, repetitionCount} : null;
   }

   public final void resetDefaults()
   {
      textSize = 30f;
      layerCount = defaultLayerCount;
      angle = defaultAngle;
      repetitionCount = defaultRepetitionCount;
      blur = defaultBlur;
      shadowBlur = 0f;
      // Restores the constructor's alignment, which is right-aligned under RTL layouts.
      align = sampleAlign;
      blurType = 0;
      lineSpacing = charSpacing = underline = strike = 0;
      gradientType = 1;
      // Cloned because setColors writes into colors in place, which would otherwise overwrite the
      // defaults.
      colors = defaultColors.clone();
      fontName = null;
      tf = null;
   }

   /**
    * 文字列を複数行に分割する
    * @param text 文字列
    * @return 行の文字列配列
    */
   public final String[] splitLines(String text)
   {
      // Null yields one empty line, so callers always get at least one line.
      if(text != null)
      {
         // \r\n is checked first so no line keeps a trailing \r; once any \r\n is present, a lone
         // \n does not split. The -1 limit keeps trailing empty strings, so "a\n" gives two lines.
         if(text.contains("\r\n"))
            return text.split("\r\n", -1);
         if(text.contains("\n"))
            return text.split("\n", -1);
         return new String[]{text};
      }
      return new String[]{""};
   }

   public final boolean isUnderlined()
   {
      // Only the value 1 counts as on.
      return underline == 1;
   }

   public final boolean isStrikeThrough()
   {
      return strike == 1;
   }

   public final BlurMaskFilter.Blur toBlur(int type)
   {
      // Any value outside 0 to 3 yields null.
      switch(type)
      {
      case 0:
         return BlurMaskFilter.Blur.NORMAL;

      case 1:
         return BlurMaskFilter.Blur.SOLID;

      case 2:
         return BlurMaskFilter.Blur.INNER;

      case 3:
         return BlurMaskFilter.Blur.OUTER;
      }
      return null;
   }

   public final Paint.Align toAlign(int align)
   {
      // 0 is left, 1 center, 2 right (the RTL default); other values give null.
      if(align != 0)
      {
         if(align == 1)
            return Paint.Align.CENTER;
         if(align == 2)
            return Paint.Align.RIGHT;
         return null;
      }
      return Paint.Align.LEFT;
   }

   public final void applyPaintSettings(Paint paint, float size, float blur, float opacity, float edge, BlurMaskFilter.Blur blurType, int color, Paint.Align align, boolean underline, boolean strike, Typeface tf)
   {
      // Sizes are scaled by density: 30 at density 2 gives 60 px text.
      paint.setTextSize(density * size);
      // At zero or below, the style and stroke width copied from basePaint stay as they are.
      if(blur > 0)
      {
         paint.setStyle(Paint.Style.FILL_AND_STROKE);
         // Stroke width is 30% of the pixel size times the blur percentage: 60 px and blur 50 give
         // 9 px.
         paint.setStrokeWidth(density * size * 0.3f * blur / 100f);
      }
      // Only a positive edge adds a mask filter; its radius grows with blur and size, e.g. 60 px,
      // blur 50, edge 10 gives 1.5 × 12 × 0.1 = 1.8 px.
      if(edge > 0)
         paint.setMaskFilter(new BlurMaskFilter((1 + blur / 100f) * (density * size * 0.2f) * edge / 100f, blurType));
      paint.setUnderlineText(underline);
      paint.setColor(color);
      paint.setTextAlign(align);
      paint.setStrikeThruText(strike);
      paint.setTypeface(tf);
      // Round joins keep thick strokes from forming pointed corners.
      paint.setStrokeJoin(Paint.Join.ROUND);
      // Letter spacing is in ems: 10 becomes 0.1 em, and 0 leaves the copied spacing.
      if(opacity != 0)
         paint.setLetterSpacing(opacity / 100f);
   }

   public Paint[] createPaints(float textSize, float blur, float opacity, float edge, int edgeType, int align, boolean underline, boolean strike, int[] colors, Typeface tf)
   {
      // The default is one fill paint in colors[0]; overrides return more paints, which renderText
      // draws in array order.
      Paint fillPaint = new Paint(basePaint);
      applyPaintSettings(fillPaint, textSize, blur, opacity, edge, toBlur(edgeType), colors[0], toAlign(align), underline, strike, tf);
      return new Paint[]{fillPaint};
   }

   public float[][] offsets(RenderMode mode)
   {
      // Null draws every paint at the same origin; overrides return one {dx, dy} pair in pixels
      // per paint, in paint order.
      return null;
   }

   /**
    * renderText calls this only when bgFill is set, once per line, with the line's box (left, top,
    * right, bottom) in pixels inside the margins, the angle, the colors and the layer count as
    * repetition.
    */
   public void applyShader(Paint[] paints, float x1, float y1, float x2, float y2, float angle, int[] colors, int repetition, RenderMode mode)
   {
   }

   public final Paint[] createPaintsFor(RenderMode mode)
   {
      // SAMPLE renders use a fixed size of 40, shadowOffset as blur, the sample colors and
      // alignment, and the default typeface, with no spacing, edge or decoration; CANVAS and
      // PREVIEW both use the current settings.
      float useSize = (mode == RenderMode.SAMPLE) ? 40 : textSize;
      float useBlur = (mode == RenderMode.SAMPLE) ? shadowOffset : blur;
      float useSpacing = (mode == RenderMode.SAMPLE) ? 0 : charSpacing;
      float useOpacity = (mode == RenderMode.SAMPLE) ? 0 : shadowBlur;
      int useEdgeType = (mode == RenderMode.SAMPLE) ? 0 : blurType;
      int useAlign = (mode == RenderMode.SAMPLE) ? sampleAlign : align;
      boolean useUnderline = (mode != RenderMode.SAMPLE) && isUnderlined();
      boolean useStrike = (mode != RenderMode.SAMPLE) && isStrikeThrough();
      int[] useColors = (mode == RenderMode.SAMPLE) ? sampleColors : colors;
      Typeface useTypeface = (mode == RenderMode.SAMPLE) ? null : tf;
      // Arguments go by position: charSpacing fills the opacity slot, which applyPaintSettings
      // turns into letter spacing, and shadowBlur fills the edge slot, which sizes the blur mask.
      return createPaints(useSize, useBlur, useSpacing, useOpacity, useEdgeType, useAlign, useUnderline, useStrike, useColors, useTypeface);
   }

   public final float[] measureLines(Paint paint, String[] lines)
   {
      // Uses the paint's pixel text size, so every result is in pixels.
      float size = paint.getTextSize();
      float spacing = size * lineSpacing / 100f;
      // One size per line plus spacing between lines: 60 px text, lineSpacing 50 and three lines
      // give 180 + 2 × 30 = 240, and the descent is added below.
      float height = size * lines.length + spacing * (lines.length - 1);
      float maxHeight = (float)Math.ceil(height);
      float maxWidth = 0;

      for(String line : lines)
      {
         // An empty line is measured as one space so it still has a width.
         if(line.equals(""))
            line = " ";
         maxWidth = Math.max(maxWidth, (float)Math.ceil(paint.measureText(line)));
      }
      Paint.FontMetrics metrics = paint.getFontMetrics();
      // ascent is negative, so baseline is the positive distance from a line box's top to its
      // baseline.
      float baseline = -metrics.ascent;
      maxHeight += metrics.descent;
      // Paint anchors centered text at its middle and right-aligned text at its end, so the
      // drawing x moves by half or all of the widest line.
      float align = (paint.getTextAlign() == Paint.Align.CENTER) ? 0.5f * maxWidth : (paint.getTextAlign() == Paint.Align.RIGHT) ? maxWidth : 0;

      // Order: width, height, anchor x, baseline, size, line spacing; renderText reads them by
      // index.
      return new float[]{maxWidth, maxHeight, align, baseline, size, spacing};
   }

   /**
    * 文字列を描画したビットマップを作成する
    * @param text 文字列
    * @return ビットマップ
    */
   public final Bitmap renderText(String text)
   {
      RenderMode mode = RenderMode.CANVAS;
      float useAngle = angle;
      int[] useColors = colors;
      // The layer count goes to applyShader's repetition parameter, truncated to an int.
      int count = (int)layerCount;
      String[] lines = splitLines(text);
      Paint[] paints = createPaintsFor(mode);
      // Measured with the first paint only, so sizes follow its typeface, size and alignment.
      float[] metrics = measureLines(paints[0], lines);
      // 60 px text gives 30 px margins on the left and right and 21 px at the top and bottom.
      float marginX = paints[0].getTextSize() * scaleFactors[0];
      float marginY = paints[0].getTextSize() * scaleFactors[1];
      // A 200 × 80 px text block yields a 260 × 122 bitmap.
      Bitmap bitmap = Bitmap.createBitmap((int)(marginX * 2f + metrics[0]), (int)(2f * marginY + metrics[1]), Bitmap.Config.ARGB_8888);
      // Rebinds the shared canvas, so calls on this instance and on its clones, which share the
      // canvas, must not overlap.
      canvas.setBitmap(bitmap);
      // Paired save and restore calls leave the canvas matrix unchanged for the next call.
      canvas.save();
      canvas.translate(marginX, marginY);
      float[][] shifts = offsets(mode);
      for(int i=0; i<lines.length; i++)
      {
         // Each line sits size plus spacing below the previous one: 90 px apart for 60 px text
         // with 30 px spacing.
         float lineTop = (metrics[4] + metrics[5]) * i;
         canvas.save();
         canvas.translate(0f, lineTop);
         if(bgFill)
         {
            // 行の描画範囲に合わせてシェーダーを設定する
            Rect rect = new Rect();
            // Bounds come from the last paint, the one drawn on top, measured from the line's
            // start point and baseline.
            paints[paints.length - 1].getTextBounds(lines[i], 0, lines[i].length(), rect);
            // Lines with empty bounds, such as blank lines, get no new shader.
            // Bounds start at the line's left edge, so move them to where the aligned line is drawn.
            float lineWidth = paints[paints.length - 1].measureText(lines[i]);
            Paint.Align lineAlign = paints[paints.length - 1].getTextAlign();
            float left = metrics[2] - ((lineAlign == Paint.Align.CENTER) ? 0.5f * lineWidth : (lineAlign == Paint.Align.RIGHT) ? lineWidth : 0);
            // Adding the baseline turns the bounds' negative top into a distance from the top of
            // the line box.
            if(rect.right - rect.left > 0 && rect.bottom - rect.top > 0)
               applyShader(paints, left + rect.left, metrics[3] + rect.top, left + rect.right, rect.bottom + metrics[3], useAngle, useColors, count, mode);
         }
         // Paints draw in array order, so index 0 is the bottom layer.
         for(int j=0; j<paints.length; j++)
         {
            float x = metrics[2];
            float y = metrics[3];
            if(shifts != null)
            {
               // offsets rows are indexed like paints, so an override must return a row for every
               // paint.
               x += shifts[j][0];
               y += shifts[j][1];
            }
            canvas.drawText(lines[i], x, y, paints[j]);
         }
         canvas.restore();
      }
      // Undoes the margin translation.
      canvas.restore();
      return bitmap;
   }
}
