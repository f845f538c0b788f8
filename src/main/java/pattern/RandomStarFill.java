/*
 * Draws random glowing dots in two colors. Each mark is two concentric circles, an outer one at
 * 0.4 × unit and an inner one at 0.2 × unit, and each circle's paint gets its own blur. Transform
 * and fill controls are turned off.
 */
package pattern;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * ランダム図形配置
 * 星
 */
public final class RandomStarFill extends RandomCirclePattern {
    public RandomStarFill(Context context) {
        super(context);
        patternName = "RandomStar1Fill";

        alternatingEnabled = true;
        multiColor = true;

        size = 10F;
        defaultSize = size;
        sizeMin = 5F;

        randomScale = 50F;
        defaultRandomScale = randomScale;

        transformEnabled = false;
        fillEnabled = false;

        defaultColors = new int[] {0xFF00A2E8, Color.WHITE};
        colors = new int[] {0xFF00A2E8, Color.WHITE};

        sampleSize = 10F;
        randomStep = 50F;

        sampleColors = new int[] {0xFF505050, Color.WHITE};
    }

    @Override
    public void buildPaths(Path path[], float unit) {
        path[0].reset();
        path[0].addCircle(0, 0, 0.40F * unit, Path.Direction.CW);
        path[1].reset();
        path[1].addCircle(0, 0, 0.20F * unit, Path.Direction.CW);
    }

    @Override
    public void applyBlurToPaints(Paint[] paint, float unit, float fill, int alpha, float density) {
        paint[0].setMaskFilter(new BlurMaskFilter(0.20F * unit * density, BlurMaskFilter.Blur.NORMAL));
        paint[1].setMaskFilter(new BlurMaskFilter(0.10F * unit * density, BlurMaskFilter.Blur.NORMAL));
    }
}
