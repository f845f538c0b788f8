/*
 * Configures RandomCircle2Fill with random rotation and draws each shape as an upright rectangle
 * centred on the origin.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Path;

public class RandomRect1Fill extends RandomCircle2Fill {

    public RandomRect1Fill(Context context) {
        super(context);

        fillName = "RandomRect1Fill";

        isRandomRotate = true;

        transRate = 50f;
        defaultTransRate = transRate;
    }

    @Override
    protected void getShapePath(Path path, float s) {

        path.reset();

        float w = s * 0.5f;
        float h = s * 0.5f;
        // The rectangle is 0.7 s wide by 1.1 s tall, so s = 20 gives 14 by 22.
        path.addRect(-w * 0.7f, -h * 1.1f, w * 0.7f, h * 1.1f, Path.Direction.CW);
    }
}
