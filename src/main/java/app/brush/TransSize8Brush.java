/*
 * Blends colors the same way as TransSize7Brush, but sets reversed, uses the size and
 * both-edge-size labels, and sets the current, base and sample blur values to 25.
 */
package app.brush;

import android.content.Context;

import com.drarofen.paintart.R;

public final class TransSize8Brush extends TransSize7Brush {

    public TransSize8Brush(Context context) {
        super(context);
        brushName = "TransSize8Brush";

        reversed = true;

        sizeLabel = context.getString(R.string.label_size);
        deviationLabel = context.getString(R.string.label_both_edges_size);

        blurBase = 25.0f;
        blurCurrent = 25.0f;
        blurSample = 25.0f;
    }

}
