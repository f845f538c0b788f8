/*
 * Builds a ring of petals around the origin with an optional center disc. buildPath steps an angle
 * from 0 toward 360 and gives each petal an angular width and a tip radius, which stay fixed
 * unless randomRatio or randomJitter is above zero. Each petal is traced with quadratic curves
 * from its left base point to its right base point, and only the first petal starts with a moveTo.
 */
package app.shape;

import android.content.Context;
import android.graphics.Path;

public class FlowerShape extends app.shape.Shape {

    /**
     * A value of 1 selects the two-curve petal; any other value selects the four-curve petal,
     * which also uses petalCurve.
     */
    public int petalStyle;
    /**
     * Used as each petal's angular width in degrees: 60 yields petals at 0, 60, ..., 300, six in
     * all.
     */
    public int petalCount;
    public int outerRadius;
    public int innerRadius;
    public int centerRadius;
    public float petalCurve;
    public float tipScale;
    public float randomRatio;
    public float randomJitter;

    public FlowerShape(Context context) {
        super(context);
        name = "Flower1Shape";
        joinStyle = 1;
        defaultJoinStyle = 1;
        fillMode = 1;
        defaultFillMode = 1;
        cornerEditable = false;

        petalStyle = 1;
        petalCount = 60;
        outerRadius = 50;
        innerRadius = 35;
        centerRadius = 18;
        tipScale = 1.0f;
        randomRatio = 0;
        randomJitter = 0;
    }

    @Override
    public final void buildPath() {
        int szAngle, ang;
        float k;
        float[] p, q;

        path = new Path();

        // With petalCount 25 and randomRatio 0.3, halfPetalCount is 7 and minHalfPetal is 18, so
        // petal widths fall in 18..24.
        int halfPetalCount = (int) (petalCount * randomRatio);
        int minHalfPetal = petalCount - halfPetalCount;

        int radiusDiff = (int) ((outerRadius - innerRadius) * randomJitter);
        int minRadius = outerRadius - radiusDiff;

        for (int i = 0; i < 360; i += szAngle) {
            szAngle = petalCount;

            // randomized petal width; the last petal takes whatever angle is left
            if (randomRatio > 0) {
                int halfAngle = random.nextInt(halfPetalCount);
                szAngle = minHalfPetal + halfAngle;

                int remBeta = 360 - i;
                // Taking the rest avoids a sliver: with minHalfPetal 18, a remainder under 10.8
                // after this petal, or an overshoot past 360, makes this the closing petal.
                if (remBeta - szAngle < minHalfPetal * 0.6f || i + szAngle > 360) {
                    szAngle = remBeta;
                }
            }

            int radius = outerRadius;
            if (randomJitter > 0) {
                // For example, outerRadius 50, innerRadius 14 and randomJitter 0.2 give radiusDiff
                // 7 and minRadius 43, so the tip radius falls in 43..49.
                radius = random.nextInt(radiusDiff) + minRadius;
            }

            // p is the inner-radius base point turned by half the width, and each petal spans ang
            // ± szAngle/2, so with equal widths each petal's right base is the next petal's left
            // base.
            matrix.setRotate(szAngle * 0.5f, 0, 0);
            p = new float[]{0, -innerRadius};
            matrix.mapPoints(p);

            if (i == 0) {
                ang = 0;
                path.moveTo(-p[0], p[1]);
            } else {
                ang = i;
            }

            if (petalStyle == 1) {
                matrix.setRotate(ang, 0, 0);
                q = new float[]{-p[0] * tipScale, -radius, 0, -radius};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);

                q = new float[]{p[0] * tipScale, -radius, p[0], p[1]};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);
            } else {
                // k is half the gap between the inner and tip radii; for example, (50 - 18) * 0.5
                // = 16 puts the widest points of the petal at radius 34.
                k = (radius - innerRadius) * 0.5f;
                // p0 must be mapped while matrix still holds the half-width rotation, which is why
                // this comes before setRotate(ang).
                float[] p0 = new float[]{0, -innerRadius - k};
                matrix.mapPoints(p0);

                matrix.setRotate(ang, 0, 0);
                q = new float[]{-p0[0] * petalCurve, -innerRadius - k * 0.5f, -p0[0] * petalCurve, -innerRadius - k};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);

                q = new float[]{-p0[0] * petalCurve * tipScale, -radius, 0, -radius};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);

                q = new float[]{p0[0] * petalCurve * tipScale, -radius, p0[0] * petalCurve, -innerRadius - k};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);

                q = new float[]{p0[0] * petalCurve, -innerRadius - k * 0.5f, p[0], p[1]};
                matrix.mapPoints(q);
                path.quadTo(q[0], q[1], q[2], q[3]);
            }
        }

        if (centerRadius > 0) {
            path.addCircle(0, 0, centerRadius, Path.Direction.CCW);
        }
        path.close();
        fitToBounds();
    }

}
