/*
 * Same pen as its parent except for the registered name and the stamp image, which
 * createStampBitmap decodes from the brush_pen3 drawable on each call.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * ペンのブラシのクラス。
 */
public final class MajorPen4Brush extends MajorPen2Brush {

    public MajorPen4Brush(final Context context, final SharedPreferences pref) {
        super(context, pref);

        brushName = "MajorPen4Brush";
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_pen3);
    }
}
