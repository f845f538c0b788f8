/*
 * Hair brush with a different drawable and angle 4 instead of 5; every other setting comes from
 * the Hair1Brush constructor.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/** 髪の毛２ブラシ */
public final class Hair2Brush extends Hair1Brush {

    public Hair2Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorHair2Brush";
        angleCurrent = angleBase = 4;
    }

    @Override
    public final Bitmap createStampBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_hair2);
    }
}
