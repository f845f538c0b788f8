package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * 描画クラス：線で図形を描くクラス
 */
public class RectShapeBrush extends ShapeCircleBrush {


    public RectShapeBrush(Context context){
        super(context);
        brushName = "ShapeRectBrush";
        rotateDash = true;
        // サイズ
        sizeCurrent = 15; sizeBase = 15;
        // angle---------------------------------------------------------
        angleCurrent = 1.5f; angleBase = 1.5f;
        // サンプルモード時の設定
        angleSample = 2;
    }
    @Override
    public Path makeCirclePath(float radius){
        Path path = new Path();
        // A rectangle 0.5 * radius wide and radius tall, centred on the origin.
        path.addRect(-0.25f * radius, -0.5f * radius, 0.25f * radius, 0.5f * radius, Path.Direction.CW);
        return path;
    }
    @Override
    public float computeDashAdvance(float interval, float progress){
        // Step is half the interval, scaled by density and progress. For example, interval 10,
        // BrushBase.density 2 and progress 1 give 10.
        return 0.5f * interval  * BrushBase.density * progress;
    }

}
