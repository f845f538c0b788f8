/*
 * Builds a two-layer drop-shadow text style: a much bolder back paint in the first color, offset
 * down and right, under a thinner front paint in the second color at the original position.
 * getPaintShiftPos and getPaints choose sample or current sizes with the same DrawMode test. The
 * row order of the offsets matches the order of the paints, with index 0 as the back layer.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

public class Normal5Text extends BaseText {


    public Normal5Text(Context context) {
        super(context);

        textName = "Normal5Text";
        isMultiColor = true;
        canBlurRadius = true;
        canBlurType = true;
        canCommonTransparency = true;
        colors = new int[] {Color.BLACK, Color.WHITE};
        defaultColors = new int[] {Color.BLACK, Color.WHITE};
        sampleColors = new int[] {Color.BLACK, Color.WHITE};

    }


    /**
     * The offset grows with text size and screen density, so the shadow keeps the same proportion
     * to the glyphs at any scale.
     */
    @Override
    protected float[][] getPaintShiftPos(DrawMode drawMode) {

        //サンプルとの場合に変更する項目
        float sampleTextSize = (drawMode== DrawMode.SAMPLE) ? this.sampleTextSize : this.textSize;
        float sampleBoldSize = (drawMode== DrawMode.SAMPLE) ? this.sampleBoldSize : this.boldSize;


        // Example: textSize 100 and density 2 give shift = 10. Bold 50 adds 200 * 0.3 * 50 / 100 *
        // 0.15 = 4.5, so shift = 14.5. Bold 0 or less adds nothing.
        float shift = sampleTextSize * density * 0.05f +
                (sampleBoldSize > 0 ? sampleTextSize * density * 0.3f * sampleBoldSize / 100 * 0.15f : 0);

        // Only the back layer moves, down and right by shift. The front layer stays in place.
        float[][] pos = {
                //    {x,          y}
                {shift, shift},
                {0, 0}
        };


        // There is one row per paint returned by getPaints, so the two arrays keep the same length
        // and order.
        return pos;
    }


    @Override
    public Paint[] getPaints(String[]texts, DrawMode drawMode) {

        //サンプルとの場合に変更する項目
        float sampleTextSize = (drawMode== DrawMode.SAMPLE) ? this.sampleTextSize : this.textSize;
        float sampleBoldSize = (drawMode== DrawMode.SAMPLE) ? this.sampleBoldSize : this.boldSize;
        float sampleBlurRadius = (drawMode== DrawMode.SAMPLE) ? this.sampleBlurRadius : this.blurRadius;
        int sampleBlurType = (drawMode== DrawMode.SAMPLE) ? this.defaultBlurType : this.blurType;
        int sampleTextAlign = (drawMode== DrawMode.SAMPLE) ? this.defaultTextAlign : this.textAlign;
        boolean sampleUnderLine = (drawMode== DrawMode.SAMPLE) ? false : isDrawUnderline();
        boolean sampleStrikeThrough = (drawMode== DrawMode.SAMPLE) ? false : isStrikeThrough();
        int[] sampleColors = (drawMode== DrawMode.SAMPLE) ? this.sampleColors : this.colors;
        Typeface sampleTypeface = (drawMode== DrawMode.SAMPLE) ? null : this.textTypeface;

        Paint paints[] = {new Paint(basePaint), new Paint(basePaint)};


        // For the back layer, bold is raised by 70 while blur keeps the user's radius and type.
        // For example, bold 20 gives the back layer 90 and the front 10, so the back is drawn far
        // thicker than the front.
        setBasicPaint(paints[0], sampleTextSize, sampleBoldSize + 70, sampleBlurRadius, getPaintBlurType(sampleBlurType),  sampleColors[0], getPaintTextAlign(sampleTextAlign),
                sampleUnderLine, sampleStrikeThrough, sampleTypeface);
        setBasicPaint(paints[1], sampleTextSize, sampleBoldSize * 0.5f, sampleBlurRadius, getPaintBlurType(sampleBlurType), sampleColors[1], getPaintTextAlign(sampleTextAlign),
                sampleUnderLine, sampleStrikeThrough, sampleTypeface);
        // SRC replaces the destination pixels the front text covers rather than blending with
        // them.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));


        return paints;
    }
}
