/*
 * Configures TransSize9Brush with reversed set, relabels the size sliders for a size shared by
 * both ends, and sets the blur value to 25 for current, base and SAMPLE alike.
 */
package app.brush;

import android.content.Context;

import com.drarofen.paintart.R;

/**
 * 線サイズⅩ：両端が同じサイズで、中央に向かってサイズが変わるブラシ。
 */
public final class TransSize10Brush extends TransSize9Brush {

    public TransSize10Brush(Context context) {
        super(context);
        brushName = "TransSize10Brush";

        reversed = true;

        sizeLabel = context.getString(R.string.label_size);

        deviationLabel = context.getString(R.string.label_both_edges_size);

        blurBase = 25;

        blurCurrent = 25;

        blurSample = 25;
    }
}
