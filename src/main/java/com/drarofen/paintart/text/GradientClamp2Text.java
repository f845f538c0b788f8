/*
 * Renders text as two stacked paints: a solid one in the first color and one filled with a
 * gradient over the remaining colors. getPaints measures the lines with a blur-free paint, passes
 * that measurement and the angle to the inherited getGradientShader, and puts the shader on the
 * second paint; getPaintShiftPos returns an offset that grows with text size and boldness. Sample
 * or live fields are chosen from the DrawMode on every call.
 */
package com.drarofen.paintart.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;

public class GradientClamp2Text extends GradientClamp1Text {

    public GradientClamp2Text(Context context) {
        super(context);

        textName = "GradientClamp2Text";
        // Index 0 colors the solid layer and indices 1 to 3 the gradient; a minimum of 3 keeps at
        // least two gradient stops.
        colorQuantity = sampleColorQuantity = defaultColorQuantity = 4;
        colorQuantityMin = 3;
        canCommonTransparency = true;
        defaultColors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
                0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
        colors = new int[]{0xFF000000, 0xFFED1C24, 0xFFFF7F27, 0xFFFFF200,
                0xFF22B14C, 0xFF00A2E8, 0xFF3F48CC, 0xFFA349A4, 0xFFFF7FBF};
        sampleColors = new int[]{0xFF000000, 0xFF505050, 0xFFA0A0A0, 0xFFE0E0E0};
    }

    protected float [][] getPaintShiftPos(DrawMode drawMode) {
        float sTextSize = drawMode == DrawMode.SAMPLE ? this.sampleTextSize : this.textSize;
        float sBoldSize = drawMode == DrawMode.SAMPLE ? this.sampleBoldSize : this.boldSize;
        // Example: textSize 20, density 2, boldSize 50 gives 2, plus 20*2*0.3*50/100*0.5 = 3, so 5
        // in both first-row entries; boldSize 0 or less leaves 2, and the second row stays zero.
        float shift = sTextSize * density * 0.05f;
        if (sBoldSize > 0)  {
            shift += sTextSize * density * 0.3f * sBoldSize / 100.0f * 0.5f;
        }
        return new float[][]{{shift, shift}, {0, 0}};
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
        // The gradient takes colors 1 to quantity-1; the quantity must not exceed the chosen
        // array's length (4 for samples, 9 otherwise), or the copy throws.
        int sGrdColorsLen = sColorQuantity - 1;
        int [] sGrdColors = new int[sGrdColorsLen];
        for (int i = 1; i < sColorQuantity; i++) {
            sGrdColors[i-1] = sColors[i];
        }

        // Blur-free paint used only to measure the lines that set the gradient's extent.
        Paint pShadow = new Paint(this.basePaint);
        setBasicPaint(pShadow, sTextSize, sBoldSize,0,null, sColors[0],
                getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough, sTextTypeface);
        float[] grdTextDrawInfo = getTextDrawInfo(pShadow, textLines);
        Shader stroke = getGradientShader(grdTextDrawInfo, sAngle, sGrdColors);

        Paint [] paints = new Paint[2];
        paints[0] = new Paint(this.basePaint);
        paints[1] = new Paint(this.basePaint);
        // Blur radius and type come from the live fields in both draw modes.
        setBasicPaint(paints[0], sTextSize, sBoldSize, this.blurRadius, getPaintBlurType(this.blurType),
                sColors[0], getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough, sTextTypeface);
        setBasicPaint(paints[1], sTextSize, sBoldSize, this.blurRadius, getPaintBlurType(this.blurType),
                sColors[1], getPaintTextAlign(sTextAlign), sDrawUnderline, sStrikeThrough, sTextTypeface);

        paints[1].setShader(stroke);
        // SRC makes this layer replace the pixels below rather than blend over them.
        paints[1].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        return paints;
    }


} // end of class
