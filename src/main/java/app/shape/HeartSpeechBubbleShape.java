/*
 * Builds a heart or a rectangular speech bubble with a tail, chosen by variant. Both use
 * coordinates within 0..100, and neither calls fitToBounds.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public final class HeartSpeechBubbleShape extends app.shape.Shape {
    public final int variant;

    public HeartSpeechBubbleShape(Context context, int variant) {
        super(context);
        this.variant = variant;
        // Only variant 1 is the speech bubble; every other value takes the heart settings.
        switch (variant) {
            default -> {
                name = "HeartShape";
                joinStyle = 1;
                defaultJoinStyle = 1;
                cornerEditable = false;
            }
            case 1 -> name = "SpeechBubble1Shape";
        }
    }

    @Override
    public final void buildPath() {
        switch (variant) {
            case 0 -> {
                path = new Path();
                // The heart starts at its bottom point, rises along the left side to the lobe top
                // (25, 0), dips to the cleft (50, 25) and mirrors that route on the right.
                path.moveTo(50, 100);
                path.quadTo(5, 80, 0, 35);
                path.quadTo(0, 0, 25, 0);
                path.quadTo(40, 0, 50, 25);
                path.quadTo(60, 0, 75, 0);
                path.quadTo(100, 0, 100, 35);
                path.quadTo(95, 80, 50, 100);
                path.close();
            }
            default -> {
                path = new Path();
                path.moveTo(30, 100);
                // The tail runs from its tip (30, 100) up to the body's bottom edge at y = 85, and
                // close rejoins the tip from (40, 85).
                path.lineTo(20, 85);
                path.lineTo(0, 85);
                path.lineTo(0, 0);
                path.lineTo(100, 0);
                path.lineTo(100, 85);
                path.lineTo(40, 85);
                path.close();
                width = 100;
                height = 100;
            }
        }
    }

}
