/*
 * Draws text with a single paint in the first color, taking size, boldness, blur, alignment,
 * decorations and typeface from either the sample defaults or the live settings, depending on the
 * DrawMode.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Normal1Text extends BaseText {

    public Normal1Text(Context context) {
        super(context);

        textName = "Normal1Text";
        canBlurRadius = true;
        canBlurType = true;
    }

    public Paint[] getPaints(String[] textLines, DrawMode drawMode) {
        float sTextSize = drawMode == DrawMode.SAMPLE ? this.sampleTextSize : this.textSize;
        float sBoldSize = drawMode == DrawMode.SAMPLE ? this.sampleBoldSize : this.boldSize;
        float sBlurRadius = drawMode == DrawMode.SAMPLE ? this.sampleBlurRadius : this.blurRadius;
        int sBlurType = drawMode == DrawMode.SAMPLE ? this.defaultBlurType : this.blurType;
        // Sample mode uses the default blur type and alignment, no underline or strike-through,
        // and passes a null typeface.
        int sTextAlign = drawMode == DrawMode.SAMPLE ? this.defaultTextAlign : this.textAlign;
        boolean sDrawUnderline = drawMode == DrawMode.SAMPLE ? false : this.isDrawUnderline();
        boolean sStrikeThrough = drawMode == DrawMode.SAMPLE ? false : this.isStrikeThrough();
        // Only index 0 of the color array is read, so a one-entry array is enough.
        int sColor = drawMode == DrawMode.SAMPLE ? this.sampleColors[0] : this.colors[0];
        Typeface sTextTypeface = drawMode == DrawMode.SAMPLE ? null : this.textTypeface;

        Paint [] paints = new Paint[1];
        paints[0] = new Paint(this.basePaint);
        setBasicPaint(paints[0], sTextSize, sBoldSize, sBlurRadius, getPaintBlurType(sBlurType),
                sColor, getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough,
                sTextTypeface);

        return paints;
    }


} // end of class
