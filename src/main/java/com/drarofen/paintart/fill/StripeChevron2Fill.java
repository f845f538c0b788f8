/*
 * Produces the same striped fill as StripeChevron1Fill but with rounded arches instead of straight
 * edges, because the parent's getPaint calls this overridden setShapePath.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

// version2対応
public class StripeChevron2Fill extends StripeChevron1Fill {
    public StripeChevron2Fill(Context c){
        super(c);
        fillName = "StripeChevron2v2Fill";
    }

    @Override
    protected void setShapePath(float hLength, float yHeight, float strokeWidthValue){
        // yHeight2 is the baseline of the upper edge. At the ends and at the peak, each control
        // point is level with its endpoint, giving flat tangents there so repeated tiles join
        // smoothly.
        float yHeight2 = yHeight - strokeWidthValue;
        path.reset();
        path.moveTo(0, yHeight);
        path.quadTo(hLength * 0.1f, yHeight, hLength * 0.25f, yHeight2 * 0.5f + strokeWidthValue);
        path.quadTo(hLength * 0.4f, strokeWidthValue, hLength * 0.5f, strokeWidthValue);
        path.quadTo(hLength * 0.6f, strokeWidthValue, hLength * 0.75f, yHeight2 * 0.5f + strokeWidthValue);
        path.quadTo(hLength * 0.9f, yHeight, hLength, yHeight);
        path.lineTo(hLength, yHeight2);
        path.quadTo(hLength * 0.9f, yHeight2, hLength * 0.75f, yHeight2 * 0.5f);
        path.quadTo(hLength * 0.6f, 0, hLength * 0.5f, 0);
        path.quadTo(hLength * 0.4f, 0, hLength * 0.25f, yHeight2 * 0.5f);
        path.quadTo(hLength * 0.1f, yHeight2 , 0, yHeight2);
        path.lineTo(0, yHeight);
    }

}
