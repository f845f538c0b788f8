package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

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
        // The stamp image is the brush_pen5 drawable, loaded with the context given at
        // construction.
        return androidx.appcompat.widget.c0_2.a(context, R.drawable.brush_pen5);
    }
}
