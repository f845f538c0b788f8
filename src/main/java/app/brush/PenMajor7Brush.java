/*
 * Alpha-stamp pen brush that passes 1 as the extra argument to MajorAlpha1Brush and takes its
 * stamp image from the brush_pen5 drawable.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarofen.paintart.R;

/**
 * 派生クラス：ペンブラシ
 */
public final class PenMajor7Brush  extends MajorAlpha1Brush {


    public PenMajor7Brush(Context context, SharedPreferences pref){
        super(context, pref, 1);

        brushName = "MajorPen7Brush";

    }
    @Override
    public final Bitmap createStampBitmap(){
        // Decodes a new bitmap from the resources on every call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.brush_pen5);
    }
}
