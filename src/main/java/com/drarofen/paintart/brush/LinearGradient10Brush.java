/*
 * Reuses LinearGradient5Brush under its own brush name and switches the isAngleRotate flag on.
 * Because this happens after the parent constructor, it overrides whatever value the parent set.
 */
package com.drarofen.paintart.brush;

import android.content.Context;

/**
 ********************************************************************************************************
 * LinearGradient10Brush
 ********************************************************************************************************
 */
public class LinearGradient10Brush extends LinearGradient5Brush {

    public LinearGradient10Brush(Context context) {
        super(context);
        //---
        brushName = "LinearGradient10Brush";
        //--- 回転するか
        isAngleRotate = true;
    }
}
