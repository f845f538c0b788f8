/*
 * Pen brush variant with random stamp rotation, a default spread of 10 and an oval stamp outline.
 */
package app.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 派生クラス：鉛筆ブラシ
 */
public class PencilMajorBrush extends MajorPenBrush {


    public PencilMajorBrush(Context context, SharedPreferences pref){
        super(context, pref);

        brushName = "MajorPencil1Brush";
        randomRotation = true;
        // spread
        spreadCurrent = 10; spreadBase = 10;
    }
    @Override
    public Path createCirclePath(){
        Path path = new Path();
        // An ellipse 24 wide and 16 high, centred on the origin, in fixed units that are not
        // scaled by density here.
        path.addOval(new RectF(-12, -8, 12, 8), Path.Direction.CW);
        return path;
    }


}
