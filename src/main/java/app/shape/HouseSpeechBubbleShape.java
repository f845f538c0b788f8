/*
 * Builds either a house polygon, with its peak at (50, 0) and eaves at y = 30, or an elliptical
 * speech bubble with a short tail, chosen by variant.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

public final class HouseSpeechBubbleShape extends app.shape.Shape {
    public final int variant;

    public HouseSpeechBubbleShape(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 is the bubble; any other value is the house.
        switch (variant) {
            default -> {
                name = "HouseShape";
                cornerEditable = true;
            }
            case 1 -> name = "SpeechBubble3Shape";
        }
    }

    @Override
    public final void buildPath() {
        switch (variant) {
            case 0 -> buildPolygon(new float[][]{{50, 0}, {0, 30}, {0, 100}, {100, 100}, {100, 30}});
            default -> {
                path = new Path();
                path.moveTo(25, 100);
                var bounds = new RectF(0, 0, 100, 90);
                // On the 100 by 90 ellipse, 120 degrees lands near (25, 84), so a line joins it
                // from (25, 100). The 340-degree sweep ends near (41.3, 89.3), and close returns
                // to the tip.
                path.arcTo(bounds, 120, 340);
                path.close();
                width = 100;
                height = 100;
            }
        }
    }

}
