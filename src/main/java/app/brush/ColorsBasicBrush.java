/*
 * A ColorsCircleBrush that keeps every inherited shape and colour and sets only its name and
 * stroke width 3.
 */
package app.brush;

import android.content.Context;

/** Colourful circles in three basic colours. */
public final class ColorsBasicBrush extends ColorsCircleBrush {

    public ColorsBasicBrush(Context context) {
        super(context);
        brushName = "ColorsBasicBrush";
        strokeWidthCurrent = strokeWidthBase = 3;
    }
}
