/*
 * Reuses the parent border brush as is, except for its registered name and a size range of 1 to
 * 200 that starts at 10.
 */
package app.brush;

import android.content.Context;

/**
 * 枠線ブラシのクラス。
 */
public final class BorderBasic2Brush extends BorderBasic1Brush {

    public BorderBasic2Brush(final Context context) {
        super(context);

        brushName = "BorderBasic2Brush";

        // サイズ（基準）
        sizeCurrent = 10;
        sizeBase = sizeCurrent;
        sizeMin = 1;
        sizeMax = 200;
        sizeStep = 1;
    }
}
