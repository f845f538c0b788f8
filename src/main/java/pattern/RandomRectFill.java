/*
 * Places randomly rotated rectangles instead of circles by overriding the shape path of
 * RandomCircleFill. Random rotation is on, and blur defaults to 50.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;

/**
 * ランダム図形配置
 * 四角形
 */
public final class RandomRectFill extends RandomCircleFill {
    public RandomRectFill(Context context) {
        super(context);
        patternName = "RandomRect1Fill";

        randomRotate = true;

        blur = 50F;
        defaultBlur = blur;
    }

    @Override
    public void setCirclePath(Path path, float unit) {
        path.reset();
        unit *= 0.5F;
        // The rectangle is centered on the origin and spans 0.7 × unit by 1.1 × unit; unit 20
        // gives −7..7 by −11..11.
        path.addRect(-unit * 0.7F, -unit * 1.1F, unit * 0.7F, unit * 1.1F, Path.Direction.CW);
    }
}
