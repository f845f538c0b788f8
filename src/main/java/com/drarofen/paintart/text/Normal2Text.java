/*
 * Builds two text paints that differ only in color and transfer mode, plus an offset array from
 * getPaintShiftPos that grows with text size and boldness. Both paints take the same size,
 * boldness, blur, alignment, decorations and typeface, picked from sample or live fields by the
 * DrawMode.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

public class Normal2Text extends BaseText {


    public Normal2Text(Context context) {
        super(context);

        textName = "Normal2Text";
        isMultiColor = true;
        canBlurRadius = true;
        canBlurType = true;
        // Exactly two colors: index 0 for the first paint and index 1 for the second; getPaints
        // reads no others.
        colors = new int[]{0xFF000000, 0xFFED1C24};
        defaultColors = new int[]{0xFF000000, 0xFFED1C24};
        sampleColors = new int[]{0xFF000000, 0xFFC0C0C0};
    }

    protected float [][] getPaintShiftPos(DrawMode drawMode) {
        float sTextSize = drawMode == DrawMode.SAMPLE ? this.sampleTextSize : this.textSize;
        float sBoldSize = drawMode == DrawMode.SAMPLE ? this.sampleBoldSize : this.boldSize;
        // Example: textSize 30, density 1, boldSize 20 gives 1.5, plus 30*1*0.3*20/100*0.5 = 0.9,
        // so 2.4 in each first-row entry; boldSize 0 leaves 1.5.
        float shift = sTextSize * density * 0.05f;
        if (sBoldSize > 0)  {
            shift += sTextSize * density * 0.3f * sBoldSize / 100.0f * 0.5f;
        }
        return new float[][]{{shift, shift}, {0, 0}};
    }

    public Paint[] getPaints(String[] textLines, DrawMode drawMode) {
        float sTextSize = drawMode == DrawMode.SAMPLE ? this.sampleTextSize : this.textSize;
        float sBoldSize = drawMode == DrawMode.SAMPLE ? this.sampleBoldSize : this.boldSize;
        float sBlurRadius = drawMode == DrawMode.SAMPLE ? this.sampleBlurRadius : this.blurRadius;
        int sBlurType = drawMode == DrawMode.SAMPLE ? this.defaultBlurType : this.blurType;
        int sTextAlign = drawMode == DrawMode.SAMPLE ? this.defaultTextAlign : this.textAlign;
        boolean sDrawUnderline = drawMode == DrawMode.SAMPLE ? false : this.isDrawUnderline();
        boolean sStrikeThrough = drawMode == DrawMode.SAMPLE ? false : this.isStrikeThrough();
        int [] sColors = drawMode == DrawMode.SAMPLE ? this.sampleColors : this.colors;

        Typeface sTextTypeface = drawMode == DrawMode.SAMPLE ? null : this.textTypeface;

        Paint [] paints = new Paint[2];
        paints[0] = new Paint(this.basePaint);
        paints[1] = new Paint(this.basePaint);
        setBasicPaint(paints[0], sTextSize, sBoldSize, sBlurRadius, getPaintBlurType(sBlurType),
                sColors[0], getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough,
                sTextTypeface);
        setBasicPaint(paints[1], sTextSize, sBoldSize, sBlurRadius, getPaintBlurType(sBlurType),
                sColors[1], getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough,
                sTextTypeface);

        // SRC lets the second paint overwrite whatever is already drawn beneath instead of
        // blending with it, so a translucent second color stays as set.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }


} // end of class
