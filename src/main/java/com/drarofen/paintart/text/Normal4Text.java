/*
 * Builds a two-layer text style: a very bold, extra-blurred back paint in the first color under a
 * thinner front paint in the second color. The constructor sets the style's flags and its
 * black-and-white colors. getPaints turns either the current settings or the fixed sample settings
 * into the two Paint objects.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

public class Normal4Text extends BaseText {


    /**
     * The color arrays hold exactly two entries because getPaints reads indexes 0 and 1. The three
     * arrays start equal but are separate instances, so editing colors leaves the default and
     * sample colors unchanged.
     */
    public Normal4Text(Context context) {
        super(context);

        textName = "Normal4Text";
        isMultiColor = true;
        canBlurRadius = true;
        canBlurType = true;
        canCommonTransparency = true;
        colors = new int[] {Color.BLACK, Color.WHITE};
        defaultColors = new int[] {Color.BLACK, Color.WHITE};
        sampleColors = new int[] {Color.BLACK, Color.WHITE};

    }


    @Override
    public Paint[] getPaints(String[]texts, DrawMode drawMode) {


        //サンプルとの場合に変更する項目
        float sampleTextSize = (drawMode== DrawMode.SAMPLE) ? this.sampleTextSize : this.textSize;
        // In SAMPLE mode every setting comes from the sample or default fields, with underline and
        // strike-through off and the typeface null. In any other mode the user's current fields
        // are used.
        float sampleBoldSize = (drawMode== DrawMode.SAMPLE) ? this.sampleBoldSize : this.boldSize;
        float sampleBlurRadius = (drawMode== DrawMode.SAMPLE) ? this.sampleBlurRadius : this.blurRadius;
        int sampleBlurType = (drawMode== DrawMode.SAMPLE) ? this.defaultBlurType : this.blurType;
        int sampleTextAlign = (drawMode== DrawMode.SAMPLE) ? this.defaultTextAlign : this.textAlign;
        boolean sampleUnderLine = (drawMode== DrawMode.SAMPLE) ? false : isDrawUnderline();
        boolean sampleStrikeThrough = (drawMode== DrawMode.SAMPLE) ? false: isStrikeThrough();
        int[] sampleColors = (drawMode== DrawMode.SAMPLE) ? this.sampleColors : this.colors;
        Typeface sampleTypeface = (drawMode== DrawMode.SAMPLE) ? null : this.textTypeface;


        // Each layer is its own copy of basePaint, so the shared settings carry over while a
        // change to one layer never reaches the other.
        Paint paints[] = {new Paint(basePaint), new Paint(basePaint)};


        // For the back layer, bold and blur radius are each raised by 30 and the blur type index
        // is fixed at 0, so the user's blur type affects only the front. For example, bold 10 and
        // blur 5 give 40 and 35, while the front gets bold 5.
        setBasicPaint(paints[0], sampleTextSize, sampleBoldSize + 30, sampleBlurRadius + 30, getPaintBlurType(0),  sampleColors[0], getPaintTextAlign(sampleTextAlign),
                sampleUnderLine, sampleStrikeThrough, sampleTypeface);

        setBasicPaint(paints[1], sampleTextSize, sampleBoldSize * 0.5f, sampleBlurRadius, getPaintBlurType(sampleBlurType), sampleColors[1], getPaintTextAlign(sampleTextAlign),
                sampleUnderLine, sampleStrikeThrough, sampleTypeface);
        // SRC makes the front text replace the destination pixels it covers instead of blending
        // with them.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));


        return paints;
    }
}
