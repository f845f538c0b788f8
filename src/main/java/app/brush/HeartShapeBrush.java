/*
 * Shape brush whose stamp outline is drawn by PatternUtils.drawLeaf at the given radius, with
 * defaults of size 20 and angle 2.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;
import pattern.PatternUtils;

/**
 * 派生クラス：Shapeブラシ
 */
public class HeartShapeBrush extends ShapeCircleBrush {

    public HeartShapeBrush(Context context){
        super(context);
        brushName = "ShapeHeartBrush";

        // サイズ
         sizeCurrent = 20; sizeBase = 20;

        // 角度
        angleCurrent = 2; angleBase = 2;
    }
    @Override
    public Path makeCirclePath(float radius){
        Path path = new Path();
        PatternUtils.drawLeaf(path, radius);
        return path;
    }

}
