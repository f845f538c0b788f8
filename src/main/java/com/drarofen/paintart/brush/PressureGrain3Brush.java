/*
 * Grain brush whose stamp is a circle of small equal dots on a jittered grid, with grid spacing
 * driven by the dash-interval setting labelled as density. getShapePath builds the pattern,
 * getStepInterval spaces the stamps, and drawShape stamps it rotated at an alpha scaled from
 * baseAlpha. Both pressure fades are off.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.drarofen.paintart.R;

import java.util.Random;

public class PressureGrain3Brush extends Pressure1Brush {
    /**
     * Peak stamp alpha: drawShape multiplies it by the per-stamp alpha, and subclasses lower it.
     */
    protected int baseAlpha = 255;

    public PressureGrain3Brush(Context context, SharedPreferences preferences) {
        super(context, preferences);
        brushName = "PressureGrain3Brush";

        isInPressureFade = false;
        isOutPressureFade = false;
        isChangeAngle = true;
        isChangeInterval = false;

        strokeWidth = 30;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 10;
        strokeWidthMax = 100;
        strokeWidthUnit = 2;

        canDashInterval = true;
        lblDashInterval = context.getString(R.string.label_density);
        dashInterval = 80;
        defaultDashInterval = dashInterval;
        dashIntervalMin = 20;
        dashIntervalMax = 80;
        dashIntervalUnit = 1;
        lblUnitDashInterval = "%";

        defaultColors = new int[] { 0xFF00A2E8 };
        colors = new int[] { 0xFF00A2E8 };

        sampleStrokeWidth = sampleSizeRatio * 20.0f;
    }

    @Override
    protected float getStepInterval(float size) {
        // 描画間隔
        float step = (float) Math.sqrt(size) * density * 1.0f;
        return step;
    }

    @Override
    protected void drawShape(float alpha, Matrix mat, Matrix cmat, Canvas canvas, float[] pos, float size,
                             Path shapePath, Path newShapePath, Paint paint) {
        paint.setAlpha((int)((float)baseAlpha * alpha));
        // The rotation uses the current shapeAngle, which then advances by stepShapeAngle modulo
        // 360, so each stamp turns further than the last.
        mat.setRotate(shapeAngle);
        shapeAngle = (shapeAngle + stepShapeAngle) % 360;
        shapePath.transform(mat, newShapePath);
        canvas.save();
        // The canvas takes cmat, then moves to pos, so the path built around the origin lands
        // centred on the stroke point; save and restore keep this transform from affecting later
        // draws.
        canvas.setMatrix(cmat);
        canvas.translate(pos[0], pos[1]);
        canvas.drawPath(newShapePath, paint);
        canvas.restore();
    }

    @Override
    protected void getShapePath(Path shapePath, float size) {
        // 円内の格子位置に粒を配置
        shapePath.reset();
        float center = size * density * 0.5f;

        float unit = (float) (Math.sqrt(size) * density * 0.1f);
        // A higher density setting gives a smaller grid step: 80 gives pp 6 and mod 5, while 20
        // gives pp 26 and mod 25. Sample previews always use the default value.
        int pp = (100 - (isSampleMode?(int)defaultDashInterval:(int)dashInterval)) / 3;
        int mod = pp - 1;

        float base = unit * pp;
        float baseStep = base * 0.5f;
        Random rnd = new Random();

        float yy = -center + baseStep;
        for (float y = yy, x = yy;
             y < center;
             ) {
            double dis = Math.sqrt(x * x + y * y);
            if (dis <= center) {
                int px = rnd.nextInt(mod);
                int py = rnd.nextInt(mod);
                // Offsets run from -mod/2 to mod-1-mod/2 units, so with mod 5 each dot moves
                // between -2 and +2 units from its grid point.
                float sx = x + (float)(px - mod / 2) * unit;
                float sy = y + (float)(py - mod / 2) * unit;
                shapePath.addCircle(sx, sy, unit, Path.Direction.CW);
            }
            x += base;
            if (x > center) {
                y += base;
                x = yy;
            }
        }
        shapePath.close();
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        // Three preview points on the diagonal at 30%, 50% and 70% of the view, each with its
        // third value fixed at 1.0.
        float[][] sampleTouch = new float[3][];
        sampleTouch[0] = new float[] { (float)width * 0.3f,  (float)height * 0.3f, 1.0f };
        sampleTouch[1] = new float[] { (float)width * 0.5f,  (float)height * 0.5f, 1.0f };
        sampleTouch[2] = new float[] { (float)width * 0.7f,  (float)height * 0.7f, 1.0f };
        return sampleTouch;
    }

}
