/*
 * Switches the MajorPenBrush base to bitmap stamps through useBitmap; createStampBitmap supplies
 * the image from the app's drawable resources. randomRotation is on and followRotation is off.
 * Size ranges from 5 to 200, with a preview sample size of 20.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.drarofen.paintart.R;

/**
 * 用意された砂の絵を描く
 * Shows dust like figure
 */
@SuppressWarnings("unused")
public class MajorDust1Brush extends MajorPenBrush {

    @SuppressWarnings("WeakerAccess")
    public MajorDust1Brush(@NonNull Context context, @NonNull SharedPreferences prefs) {
        super(context, prefs);
        brushName = "MajorDust1Brush";
        useBitmap = true;
        randomRotation = true;
        followRotation = false;
        flagW = false;
        flagS = false;
        flagX = false;
        flagT = false;
        float size = 30.0f;
        sizeCurrent = size;
        sizeBase = size;
        sizeMin = 5.0f;
        sizeMax = 200.0f;
        sizeStep = 1.0f;
        float angle = 20.0f;
        angleCurrent = angle;
        angleBase = angle;
        float spread = 50.0f;
        spreadCurrent = spread;
        spreadBase = spread;
        sampleSize = 20.0f;
    }

    /**
     * 砂のビットマップを読み込む
     * Loads the dust stamp bitmap
     * @return 砂のビットマップ
     */
    @NonNull
    @Override
    public Bitmap createStampBitmap() {
        // Decodes a new Bitmap from the resources reachable through context each time it is
        // called.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_dust1);
    }

}
