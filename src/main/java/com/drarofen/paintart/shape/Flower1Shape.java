/*
 * Builds a flower outline by walking once around the origin, one petal per step. Each step picks a
 * petal angle and a tip radius, optionally randomized, and traces the petal in a local frame
 * centred on the negative y axis before rotating it into place. The petals form one continuous
 * contour, a centre circle may be added as a second contour, and calcShapeSizeAndTranslate runs
 * last. Subclasses change only the protected fields in their constructors. setShapePath reads
 * these fields on every call, so with random ratios each build can give a different outline.
 */
package com.drarofen.paintart.shape;

import android.content.Context;
import android.graphics.Path;

public class Flower1Shape extends BaseShape {
    protected FlowerType flowerType;
    /**
     * Degrees per petal when the angle is not randomized; 60 gives six petals.
     */
    protected int stepAngle;
    protected int outsideRadius;
    protected int insideRadius;
    protected int centerRadius;
    /**
     * Scales the x of the control points beside each tip: larger values spread the tip, smaller
     * ones sharpen it.
     */
    protected float edgeRoundRatio;
    /**
     * Scales the waist width of TYPE_B petals; TYPE_A does not read it.
     */
    protected float densityRatio;
    protected float randomAngleRatio;
    protected float randomRadiusRatio;

    public Flower1Shape(Context context) {
        super(context);
        shapeName = "Flower1Shape";
        joinType = 1;
        defaultJoinType = joinType;
        fixAspectRatio = 1;
        defaultFixAspectRatio = fixAspectRatio;
        canCornerRate = false;
        flowerType = FlowerType.TYPE_A;
        stepAngle = 60;
        outsideRadius = 50;
        insideRadius = 35;
        centerRadius = 18;
        edgeRoundRatio = 1f;
        randomAngleRatio = 0f;
        randomRadiusRatio = 0f;
    }

    @Override
    public void setShapePath() {
        shapePath = new Path();

        float[] pts;
        float[] midPts;
        float[] curvePts;
        int addAngle;
        int outRad;
        float midRad;
        // Random petal angles run from stepAngle - randCenterAngle up to stepAngle - 1. For
        // stepAngle 25 and ratio 0.3 that is (int) 7.5 = 7, so 18 to 24 degrees. Radii are picked
        // the same way from the gap between the outside and inside radius.
        int randCenterAngle = (int) (stepAngle * randomAngleRatio);
        int randCenterAngleMin = stepAngle - randCenterAngle;
        int randCenterRadius = (int) ((outsideRadius - insideRadius) * randomRadiusRatio);
        int randCenterRadiusMin = outsideRadius - randCenterRadius;

        // addAngle is assigned at the top of each pass, before the update uses it, so the loop
        // ends once the summed petal angles reach 360.
        for (int angle = 0; angle < 360; angle += addAngle) {
            addAngle = stepAngle;
            if (randomAngleRatio > 0.0f) {
                addAngle = randCenterAngleMin + random.nextInt(randCenterAngle);
                // Instead of leaving a sliver, the last petal absorbs the remainder when less than
                // 60% of the minimum angle would be left. With a minimum of 18 the limit is 10.8,
                // so at angle 330 a pick of 22 leaves 8, and the petal grows to 30 degrees.
                if (360 - angle - addAngle < randCenterAngleMin * 0.6f) {
                    //360に近づいたら適当に処理を終了
                    addAngle = 360 - angle;
                } else if (angle + addAngle > 360) {
                    addAngle = 360 - angle;
                }
            }
            outRad = outsideRadius;
            if (randomRadiusRatio > 0.0f) {
                outRad = randCenterRadiusMin + random.nextInt(randCenterRadius);
            }
            // Rotating the inside-radius point by half the petal angle gives the petal's right
            // base, and its mirror (-x, y) is the left base. For 60 degrees and inside radius 35
            // this is (17.5, -30.31).
            matrix.setRotate(addAngle * 0.5f, 0, 0);
            pts = new float[]{0.0f, -insideRadius};
            matrix.mapPoints(pts);
            // Only the first petal moves; every later petal continues from the previous petal's
            // right base, which keeps the petals in one contour.
            if (angle == 0) shapePath.moveTo(-pts[0], pts[1]);

            switch (flowerType) {
                case TYPE_A:
                    // The petal is built unrotated and then turned to its centre angle. The tip
                    // sits at (0, -outRad), and the side control points use the base x times
                    // edgeRoundRatio, so the default first petal runs from (-17.5, -30.31) to the
                    // tip (0, -50) and back to (17.5, -30.31).
                    matrix.setRotate(angle, 0, 0);
                    curvePts = new float[]{-pts[0] * edgeRoundRatio, -outRad, 0.0f, -outRad};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    curvePts = new float[]{pts[0] * edgeRoundRatio, -outRad, pts[0], pts[1]};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    break;
                case TYPE_B:
                    // midRad is half the gap from the inside radius to the tip; for inside 18 and
                    // tip 50 it is 16, which puts the petal's waist at radius 34.
                    midRad = (outRad - insideRadius) * 0.5f;
                    midPts = new float[]{0.0f, -insideRadius - midRad};
                    // matrix still holds the half-angle rotation here, so midPts is the waist
                    // point on the petal's right edge; it must be mapped before setRotate(angle)
                    // replaces the matrix.
                    matrix.mapPoints(midPts);
                    matrix.setRotate(angle, 0, 0);
                    // Four curves: base to left waist, waist to tip, tip to right waist, and right
                    // waist back to base. The waist x is midPts x times densityRatio while the
                    // waist y stays on the axis. For 90-degree petals that is about plus or minus
                    // 21.6 at y = -34.
                    curvePts = new float[]{-midPts[0] * densityRatio, -insideRadius - midRad * 0.5f,
                            -midPts[0] * densityRatio, -insideRadius - midRad};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    curvePts = new float[]{-midPts[0] * densityRatio * edgeRoundRatio, -outRad, 0.0f, -outRad};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    curvePts = new float[]{midPts[0] * densityRatio * edgeRoundRatio, -outRad,
                            midPts[0] * densityRatio, -insideRadius - midRad};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    curvePts = new float[]{midPts[0] * densityRatio, -insideRadius - midRad * 0.5f, pts[0], pts[1]};
                    matrix.mapPoints(curvePts);
                    shapePath.quadTo(curvePts[0], curvePts[1], curvePts[2], curvePts[3]);
                    break;
            }
        }
        if (centerRadius > 0) {
            // A centerRadius of 0 leaves only the petal outline.
            shapePath.addCircle(0, 0, centerRadius, Path.Direction.CCW);
        }
        shapePath.close();

        calcShapeSizeAndTranslate();
    }

    /**
     * TYPE_A traces each petal with two curves meeting at the tip; TYPE_B uses four, adding a
     * waist on each side.
     */
    enum FlowerType {
        TYPE_A,
        TYPE_B
    }
}
