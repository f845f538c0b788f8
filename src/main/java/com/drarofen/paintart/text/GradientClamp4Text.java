/*
 * Draws gradient-filled text over a heavier, more blurred backing in the first color. getPaints
 * measures the lines with a blur-free paint, builds the gradient from colors 1 onward with the
 * inherited getGradientShader, then gives the back paint 30 more bold and 30 more blur radius than
 * the settings and the front paint half the boldness. Layer offsets come from the inherited
 * getPaintShiftPos.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;

public class GradientClamp4Text extends GradientClamp1Text {

    public GradientClamp4Text(Context context) {
        super(context);

        textName = "GradientClamp4Text";
        // Four colors by default: index 0 for the backing and 1 to 3 as gradient stops; the
        // minimum is 3.
        colorQuantity = sampleColorQuantity = defaultColorQuantity = 4;
        colorQuantityMin = 3;
        canCommonTransparency = true;
        defaultColors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
                0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
        colors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
                0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
        sampleColors = new int[]{0xFF000000, 0xFF505050, 0xFFA0A0A0, 0xFFE0E0E0};
    }

    public Paint[] getPaints(String[] textLines, DrawMode drawMode) {
        float sTextSize = drawMode == DrawMode.SAMPLE ? this.sampleTextSize : this.textSize;
        float sBoldSize = drawMode == DrawMode.SAMPLE ? this.sampleBoldSize : this.boldSize;
        int sColorQuantity = (int) (drawMode == DrawMode.SAMPLE ? this.sampleColorQuantity
                : this.colorQuantity);
        float sAngle = drawMode == DrawMode.SAMPLE ? this.sampleAngle : this.angle;
        int sTextAlign = drawMode == DrawMode.SAMPLE ? this.defaultTextAlign : this.textAlign;
        boolean sDrawUnderline = drawMode == DrawMode.SAMPLE ? false : this.isDrawUnderline();
        boolean sStrikeThrough = drawMode == DrawMode.SAMPLE ? false : this.isStrikeThrough();
        int [] sColors = drawMode == DrawMode.SAMPLE ? this.sampleColors : this.colors;
        Typeface sTextTypeface = drawMode == DrawMode.SAMPLE ? null : this.textTypeface;
        // The gradient array holds colors 1 to quantity-1; a quantity above the chosen array's
        // length (4 sample, 9 live) would throw on the copy.
        int sGrdColorsLen = sColorQuantity - 1;
        int [] sGrdColors = new int[sGrdColorsLen];
        for (int i = 1; i < sColorQuantity; i++) {
            sGrdColors[i - 1] = sColors[i];
        }

        // Measurement ignores the back layer's extra bold and blur, so the gradient spans the
        // normal glyphs.
        Paint pShadow = new Paint(this.basePaint);
        setBasicPaint(pShadow, sTextSize, sBoldSize, 0, null, sColors[0],
                getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough, sTextTypeface);

        float[] grdTextDrawInfo = getTextDrawInfo(pShadow, textLines);
        Shader stroke = getGradientShader(grdTextDrawInfo, sAngle, sGrdColors);

        Paint [] paints = new Paint[2];
        paints[0] = new Paint(this.basePaint);
        paints[1] = new Paint(this.basePaint);
        // Example: blurRadius 5 and boldSize 20 give a backing with radius 35 and bold 50, and a
        // front with radius 5 and bold 10; the blur settings come from live fields even in sample
        // mode.
        setBasicPaint(paints[0], sTextSize, sBoldSize + 30.0f, this.blurRadius + 30.0f,
                getPaintBlurType(this.blurType), sColors[0], getPaintTextAlign(sTextAlign),
                sDrawUnderline, sStrikeThrough, sTextTypeface);
        setBasicPaint(paints[1], sTextSize, sBoldSize * 0.5f, this.blurRadius,
                getPaintBlurType(this.blurType), sColors[1], getPaintTextAlign(sTextAlign),
                sDrawUnderline, sStrikeThrough, sTextTypeface);

        paints[1].setShader(stroke);
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }


} // end of class
