/*
 * Reuses the ColorsStone1Brush settings but replaces the ellipse with a shape picked at random on
 * every getShapePath call: a circle, a tilted square or a tilted triangle. That outline is then
 * handed to getDiscretePath along with mainpath. The orientation, curvature and transparency
 * controls are switched off.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

//カラーズブラシ：丸石2
public class ColorsStone2Brush extends ColorsStone1Brush {

    public ColorsStone2Brush(Context context){
        super(context);

        brushName = "ColorsStone2Brush";

        //ランダム形状
        isRandomShape = true;

        //影（明るい色）しない
        isAddDark = false;

        //ランダム形状なので姿勢指定なし
        canAngle = false;
        canFlexRate = false;
        canTransRate = false;
    }

    // 形状の設定（円・四角・三角をランダムに選択）
    protected void getShapePath(Path mainpath, Path subpath, DrawMode drawMode){

        float paintWidth = (drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;

        int randVal;

        float radius ;
        Path path = new Path();

        radius = paintWidth * density * 0.5f;

        // nextInt(10) gives 0..9: values 0-5 pick a circle (6 in 10), 6-8 a square (3 in 10) and 9
        // a triangle (1 in 10).
        randVal = random.nextInt(10);

        float discreteVal = radius * 0.3f;
        float intervalVal = radius * 1f;

        if(randVal<=5){
            path.addCircle(0, 0, radius, Path.Direction.CW);
        }else if(randVal<=8){
            path.addRect(-radius*0.9f, -radius*0.9f, radius*0.9f, radius*0.9f, Path.Direction.CW);
            // matrix is an inherited field, and setRotate replaces its previous contents, so no
            // reset is needed; 0..89 degrees covers every distinct tilt of a square.
            matrix.setRotate(random.nextInt(90));
            path.transform(matrix);
        }else{
            path.moveTo(0, -radius*0.9f);
            // With intervalVal equal to radius, the triangle's corners are (0, -0.9r), (r, 0.9r)
            // and (-r, 0.9r).
            path.lineTo(intervalVal, radius*0.9f);
            path.lineTo(-radius, radius*0.9f);
            path.lineTo(0, -radius*0.9f);
            matrix.setRotate(random.nextInt(90));
            path.transform(matrix);

            discreteVal = radius * 0.1f;
        }
        // The discrete value is 0.3r for the circle and square and 0.1r for the triangle, and the
        // interval is r in every case.
        getDiscretePath(mainpath, path, discreteVal, intervalVal);

    }
}
