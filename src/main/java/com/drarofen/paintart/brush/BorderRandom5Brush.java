/*
 * Variant that stamps a round cluster of small jittered dots, rebuilt at each touch down, where
 * the interval setting controls how dense the cluster is.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Path;

import com.drarofen.paintart.R;

/**
 * ブラシ
 * ランダム 5 点
 */

public class BorderRandom5Brush extends BorderRandom1Brush {
    public BorderRandom5Brush(Context context) {
        super(context);

        brushName = "BorderRandom5Brush";

        strokeWidth = 30f;
        defaultStrokeWidth = 30f;
        strokeWidthMin = 10f;
        strokeWidthMax = 100f;
        strokeWidthUnit = 2f;

        canInterval = true;
        lblInterval = context.getString(R.string.label_density);
        interval = 80f;
        defaultInterval = 80f;
        intervalMin = 20f;
        intervalMax = 80f;
        intervalUnit = 1f;
        lblUnitInterval = "%";

        sampleStrokeWidth = 20f;
    }

    @Override
    protected float[][] getSampleTouch(int width, int height) {
        float[][] touchHistory ={
                {width * 0.3f, height * 0.3f, 0.5f},
                {width * 0.5f, height * 0.5f, 0.5f},
                {width * 0.7f, height * 0.7f, 0.5f},
        };
        return touchHistory;
    }

    @Override
    protected void getShapePath(Path path, DrawMode mode) {
        float width = mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        // The preview always uses the default density setting.
        float sampleInterval =  mode == DrawMode.SAMPLE ? defaultInterval : interval;

        path.reset();
        // r is the cluster radius and dotWidth is the radius of each dot: width 30 at density 2
        // gives r 30 and dotWidth about 1.10.
        float r = width * 0.5f * density;
        float dotWidth = (float)(Math.sqrt(width) * density * 0.1f);
        // A higher interval packs the dots closer: 80 gives 6 dot widths between grid points and
        // 20 gives 26, so nextInt below always gets a bound of at least 5.
        int itemCount = (100 - (int)sampleInterval) / 3;
        float spacing = dotWidth * itemCount;
        // The grid starts half a spacing inside the bounding square on both axes.
        float posX = -r + (spacing * 0.5f);
        float posY = posX;
        float firstX = posX;
        while(posY < r) {
            // Only grid points inside the circle get a dot; the jitter may still push a dot
            // slightly past the edge.
            if(Math.sqrt(posX * posX + posY * posY) <= r) {  // 円の中に収める
                // 少しバラバラにする
                float rndX = random.nextInt(itemCount - 1);
                float rndY = random.nextInt(itemCount - 1);
                path.addCircle(posX + ((rndX - ((itemCount - 1) / 2)) * dotWidth), posY + ((rndY - ((itemCount - 1) / 2)) * dotWidth), dotWidth, Path.Direction.CW);
            }

            posX += spacing;
            if(posX > r) {
                posX = firstX;
                posY += spacing;
            }
        }
        path.close();
    }

    @Override
    protected float getStepInterval(DrawMode mode) {
        // Width 30 at density 2 gives about 10.95 px between stamps.
        return (float) Math.sqrt(mode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth) * density * 1.0f;
    }
}
