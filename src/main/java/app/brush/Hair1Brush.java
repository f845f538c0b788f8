/*
 * Hair brush that stamps a bitmap decoded from a drawable resource, and turns each stamp to follow
 * the stroke direction instead of a random angle.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/** 髪の毛1ブラシ */
public class Hair1Brush extends MajorPenBrush {

    public Hair1Brush(Context context, SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorHair1Brush";
        useBitmap = true;
        randomRotation = false;
        followRotation = true;
        flagS = false;
        flagW = false;
        flagT = false;
        flagX = false;
        sizeCurrent = sizeBase = 20;
        sizeMin = 5;
        sizeMax = 100;
        sizeStep = 1;
        angleCurrent = angleBase = 5;
        spreadCurrent = spreadBase = 40;
        sampleSize = 20;
    }

    @Override
    public Bitmap createStampBitmap() {
        // Each call decodes a new Bitmap from the resource rather than reusing one.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_hair1);
    }
}
