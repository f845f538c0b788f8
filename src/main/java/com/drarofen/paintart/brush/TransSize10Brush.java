/*
 * Sets up the parent brush under a new name with the center-peak flag on, size and both-edges-size
 * labels, and 25 as the current, default and preview shape rate.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

import com.drarofen.paintart.R;

public class TransSize10Brush extends TransSize9Brush{
    public TransSize10Brush(Context context) {
        super(context);
        brushName="TransSize10Brush";
        isCenterPeak=true;
        lblStrokeWidth=context.getString(R.string.label_size);
        lblDiscrete=context.getString(R.string.label_both_edges_size);
        shapeRate=25f;
        defaultShapeRate=shapeRate;
        sampleShapeRate=shapeRate;

    }
}
