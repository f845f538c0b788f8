/*
 * Supplies a ring as the shape for the PrintCircle1Fill base, as two circles that share a centre.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

/**
 * 小円ベース－リングのフィル
 */

public class PrintRing1Fill extends PrintCircle1Fill {
    public PrintRing1Fill(Context context) {
        super(context);

        fillName = "PrintRing1Fill";
    }

    @Override
    protected void setShapePath(float size) {
        path.reset();

        //リング
        path.addCircle(0, 0, size, Path.Direction.CW);
        // This circle runs opposite to the outer one, so the inner disc stays unfilled under both
        // winding and even-odd rules. Size 10 gives radii 10 and 4.5.
        path.addCircle(0, 0, size * 0.45f, Path.Direction.CCW);
    }
}
