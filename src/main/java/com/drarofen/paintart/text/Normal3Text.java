/*
 * Builds a heavy back paint in the first color and a thinner front paint in the second. Both share
 * size, blur, alignment, decorations and typeface, chosen from sample or live fields by the
 * DrawMode; any layer offset comes from the inherited getPaintShiftPos.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

public class Normal3Text extends BaseText {

    public Normal3Text(Context context) {
        super(context);

        textName = "Normal3Text";
        isMultiColor = true;
        canBlurRadius = true;
        canBlurType = true;
        canCommonTransparency = true;
        // Two colors, black then white, in every mode; index 0 is the backing and index 1 the
        // face.
        colors = new int[]{0xFF000000, 0xFFFFFFFF};
        defaultColors = new int[]{0xFF000000, 0xFFFFFFFF};
        sampleColors = new int[]{0xFF000000, 0xFFFFFFFF};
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
        // Example: boldSize 20 gives a back paint at 50 and a front paint at 10; at boldSize 0 the
        // back is 30 and the front 0.
        setBasicPaint(paints[0], sTextSize, sBoldSize + 30.0f, sBlurRadius,
                getPaintBlurType(sBlurType), sColors[0],
                getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough,
                sTextTypeface);
        setBasicPaint(paints[1], sTextSize, sBoldSize * 0.5f, sBlurRadius,
                getPaintBlurType(sBlurType), sColors[1],
                getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough,
                sTextTypeface);

        // SRC makes the front paint overwrite the backing's pixels rather than blend with them.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }


} // end of class
