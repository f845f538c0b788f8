/*
 * Sets reversed on TransSize1Brush, relabels the size and deviation controls, and raises the
 * default spread and blur.
 */
package app.brush;

import android.content.Context;

import com.drarofen.paintart.R;

/**
 * [Trans] 細い間隔ブラシ
 */
public class TransSize2Brush extends TransSize1Brush {

    public TransSize2Brush(Context ctx) {
        super(ctx);

        brushName = "TransSize2Brush";

        reversed = true;

        sizeLabel = ctx.getString(R.string.label_size);
        deviationLabel = ctx.getString(R.string.label_both_edges_size);

        spreadCurrent = 10.0f;
        spreadBase = 10.0f;
        blurBase = 25.0f;
        blurCurrent = 25.0f;

        spreadSample = 5.0f;
        blurSample = 25.0f;
    }
}
