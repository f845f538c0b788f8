/*
 * Replaces the oval stone with a rough outline. A circle, square or triangle is built in
 * PatternBase.path and resampled every radius along its length. Each inner sample is pushed
 * sideways by a random amount, and the points are joined as a polyline in the caller's path. The
 * constructor turns off random rotation and fill, and turns on regenerateShape.
 */
package pattern;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Random;

public final class RandomStoneTwoFill extends RandomStoneFill {
    public RandomStoneTwoFill(Context context) {
        super(context);
        this.patternName = "RandomStone2Fill";
        this.randomRotate = false;
        this.regenerateShape = true;
        this.fillEnabled = false;
    }

    @Override
    public final void setCirclePath(Path path, float size) {
        path.reset();
        PatternBase.path.reset();
        float radius = size * 0.5f;
        // The shape depends on a value from 0 to 9. Values 0–5 give a circle (6 in 10), 6–8 a
        // square (3 in 10) and 9 a triangle (1 in 10).
        int shapeChoice = PatternBase.random.nextInt(10);
        float jitterLimit = 0.3f * radius;
        // Base outline: circle, rotated square or rotated triangle
        if (shapeChoice <= 5) {
            PatternBase.path.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
        } else if (shapeChoice <= 8) {
            // The square's half side is 0.9 × radius, and it is turned by a random whole angle
            // from 0 to 89 degrees.
            PatternBase.path.addRect((-0.9f) * radius, (-0.9f) * radius, 0.9f * radius, 0.9f * radius, Path.Direction.CW);
            PatternBase.matrix.setRotate(PatternBase.random.nextInt(90));
            PatternBase.path.transform(PatternBase.matrix);
        } else {
            PatternBase.path.moveTo(0.0f, (-0.9f) * radius);
            PatternBase.path.lineTo(radius, 0.9f * radius);
            PatternBase.path.lineTo((-1.0f) * radius, 0.9f * radius);
            PatternBase.path.lineTo(0.0f, (-0.9f) * radius);
            PatternBase.matrix.setRotate(PatternBase.random.nextInt(90));
            PatternBase.path.transform(PatternBase.matrix);
            // The triangle gets less jitter, 0.1 × radius instead of 0.3, so its corners stay
            // recognisable.
            jitterLimit = radius * 0.1f;
        }
        Path outline = PatternBase.path;
        path.reset();
        ArrayList<float[]> points = new ArrayList<>();
        // A size of zero or less leaves the caller's path empty.
        if (radius > 0.0f && jitterLimit > 0.0f) {
            PatternBase.pathMeasure.setPath(outline, false);
            float[] position = {0.0f, 0.0f};
            float[] tangent = {0.0f, 0.0f};
            // The first point sits at distance 0 on the outline and is not pushed.
            PatternBase.pathMeasure.getPosTan(0.0f, position, tangent);
            points.add(new float[]{position[0], position[1]});
            float previousDistance = 0.0f;
            // Sample the outline every radius and push each point sideways by a random amount
            for (float distance = radius; PatternBase.pathMeasure.getLength() >= distance; distance += radius) {
                // The offset is a whole-percent fraction, 0 to 0.99, of the jitter limit. For a
                // circle of radius 10, the limit is 3 and the offset is at most 2.97.
                Random random = new Random();
                float offset = random.nextInt(100) * 0.01f * jitterLimit;
                PatternBase.pathMeasure.getPosTan(previousDistance, position, tangent);
                float previousX = position[0];
                float previousY = position[1];
                PatternBase.pathMeasure.getPosTan(distance, position, tangent);
                float currentX = position[0];
                float currentY = position[1];
                // atan2 takes (dx, dy) in this order, so (cos, −sin) of the angle points along
                // (dy, −dx), at right angles to the step. Adding 180 degrees at random sends the
                // push to either side.
                double radians = Math.toRadians(Math.toDegrees(Math.atan2(currentX - previousX, currentY - previousY)) + (random.nextInt(2) * 180.0f));
                float cos = ((float) Math.cos(radians)) * offset;
                float sin = ((float) (-Math.sin(radians))) * offset;
                points.add(new float[]{cos + currentX, sin + currentY});
                previousDistance = distance;
            }
            PathMeasure pathMeasure = PatternBase.pathMeasure;
            // The last point is taken at the full length and is not pushed. Every base shape is a
            // closed loop, so the polyline ends where it began.
            pathMeasure.getPosTan(pathMeasure.getLength(), position, tangent);
            points.add(new float[]{position[0], position[1]});
            if (points.size() >= 2) {
                float[] firstPoint = points.get(0);
                path.moveTo(firstPoint[0], firstPoint[1]);
                for (int i = 1; i < points.size(); i++) {
                    float[] point = points.get(i);
                    path.lineTo(point[0], point[1]);
                }
            }
        }
    }
}
