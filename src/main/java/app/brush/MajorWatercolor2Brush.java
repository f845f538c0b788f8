/*
 * Builds a MajorGrainBrush with 1 as its third argument, under its own name. It stamps the
 * brush_watercolor2 image, decoded anew on each createStampBitmap call.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * 水彩２：brush_watercolor2 の画像をスタンプに使うブラシ。
 */
public final class MajorWatercolor2Brush extends MajorGrainBrush {

    public MajorWatercolor2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs, 1);
        brushName = "MajorWatercolor2Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_watercolor2);
    }
}
