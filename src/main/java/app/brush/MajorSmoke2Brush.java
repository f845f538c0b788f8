/*
 * Keeps every MajorSmokeBrush setting and changes only the name and the stamp image. The image is
 * decoded from brush_smoke2 on each createStampBitmap call.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * 煙ブラシ２：brush_smoke2 の画像をスタンプに使うブラシ。
 */
public final class MajorSmoke2Brush extends MajorSmokeBrush {

    public MajorSmoke2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorSmoke2Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_smoke2);
    }
}
