/*
 * Sets up BaseFill with a single default color and the angle option off, and overrides no drawing.
 */
package com.drarofen.paintart.fill;

import android.content.Context;

public class SimpleColorFill extends BaseFill {

    public SimpleColorFill(Context context) {
        super(context);

        fillName = "SimpleColorFill";

        canAngle = false;

        colors = new int[] { 0xFF00A2E8 };
        defaultColors = colors.clone();
    }

}
