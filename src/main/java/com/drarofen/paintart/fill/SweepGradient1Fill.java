/*
 * Builds a Paint whose colours sweep around the midpoint of the start and end points. The colours
 * are spaced evenly because no positions are passed, and the gradient is rotated about that same
 * point by the chosen angle, truncated to whole degrees. SAMPLE mode uses the fixed grey sample
 * colours and sample angle instead of the user's.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class SweepGradient1Fill extends BaseFill {
    public SweepGradient1Fill(Context c){
        super(c);
        fillName = "SweepGradient1Fill";
        isMultiColor = true;
        canColorQuantity = true;
        colorQuantity = 9;
        defaultColorQuantity = 9;
        // SweepGradient needs at least two colours.
        colorQuantityMin = 2;
        colorQuantityMax = 9;
        colorQuantityUnit = 1;
        canCommonTransparency = true;
        // The first and last default colours are equal, so the sweep shows no seam where it wraps
        // back to its start angle. The sample colours also end with their first entry.
        defaultColors = new int[]{0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xffed1c24};
        colors = new int[]{0xffed1c24, 0xffff7f27, 0xfffff200, 0xff22b14c, 0xff00a2e8, 0xff3f48cc, 0xffa349a4, 0xffff7fbf, 0xffed1c24};
        sampleColorQuantity = 8;
        sampleColors = new int[]{0xff707070, 0xffb0b0b0, 0xff505050, 0xfff0f0f0, 0xff909090, 0xffd0d0d0, 0xff303030, 0xff707070};

    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode){

        int colorNum = (int)(drawMode == DrawMode.SAMPLE ? sampleColorQuantity : colorQuantity);
        float angleValue = (int)(drawMode == DrawMode.SAMPLE ? sampleAngle : angle);

        int[] arColor = new int[colorNum];

        for(int i=0; i<colorNum; i++){
            arColor[i] = drawMode == DrawMode.SAMPLE ? sampleColors[i] : colors[i];
        }

        float xPos;
        float yPos;
        Paint ret = new Paint(basePaint);

        xPos = (startX + endX) * 0.5f;
        yPos = (startY + endY) * 0.5f;
        Shader s = new SweepGradient(xPos, yPos, arColor, null);
        matrix.setRotate(angleValue, xPos, yPos);
        s.setLocalMatrix(matrix);
        ret.setShader(s);

        return ret;

    }
}
