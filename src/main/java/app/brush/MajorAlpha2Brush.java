/*
 * Reuses MajorAlpha1Brush's variant 0 settings under its own name, and stamps the brush_alpha2
 * image instead of brush_alpha1.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * アルファブラシ２：brush_alpha2 の画像をスタンプに使うブラシ。
 */
public final class MajorAlpha2Brush extends MajorAlpha1Brush {

    public MajorAlpha2Brush(Context context, SharedPreferences prefs) {
        // Variant 0 sends the parent constructor through its alpha settings branch.
        super(context, prefs, 0);
        brushName = "MajorAlpha2Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_alpha2);
    }
}
