/*
 * Builds two petal-ring outlines for a two-color dab. buildDabPaths calls addPetals once per
 * layer, each with its own radius, nominal petal angle and tip bluntness, writing into
 * brushPaths[0] and brushPaths[1]. addPetals walks around the circle in random angular steps. For
 * each petal it adds four quadratic curves from the inner ring out to a randomly placed edge and
 * back, all in one contour. The random source and rotation matrix are statics on MultiBasicBrush
 * and are overwritten step by step.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * ランダムに切り込んだ花びらを２層に描く
 * Stamps two layers of randomly cut flower petals
 */
public final class MultiFlower2Brush extends MultiFlower1Brush {

    @SuppressWarnings("WeakerAccess")
    public MultiFlower2Brush(@NonNull Context context) {
        super(context);

        brushName = "MultiFlower2Brush";
        colorsDefault = new int[] {0xFFFFF200, 0xFFFFC90E};
        colors = new int[] {0xFFFFF200, 0xFFFFC90E};
        sampleColors = new int[] {0xFFA0A0A0, 0xFF707070};
    }

    @Override
    public final void buildDabPaths(@NonNull Path[] brushPaths, @NonNull DrawMode drawMode) {
        float size = (drawMode == DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        // The outer layer's radius is half the pixel size: size 40 at density 2 gives 40 px. The
        // second layer uses 0.35, giving 28 px.
        final int col0FillCutPar = (int) (0.5f * size * BrushBase.density);
        final int col0EdgeWidth = 20;
        final float colorZeroSinRate = 0.7f;
        addPetals(brushPaths[0], col0FillCutPar, col0EdgeWidth, colorZeroSinRate);

        final int col1FillCutPar = (int) (0.35f * size * BrushBase.density);
        final int col1InnerEdgeWidth = 25;
        final float colorOneSinRate = 0.6f;
        addPetals(brushPaths[1], col1FillCutPar, col1InnerEdgeWidth, colorOneSinRate);
    }

    /**
     * １つの絵の具に対応させる花びらを作成する
     * Make petals and bloom
     * @param path 作成する絵の具のガイド路線　Path of the paint
     * @param radius 花の半径
     * @param petalAngle 花びら１枚の角度の目安
     * @param sinRate 花びらの先端の鈍さ
     */
    public final void addPetals(@NonNull Path path, int radius, int petalAngle, float sinRate) {
        // The inner ring is a fifth of the radius, truncated: radius 40 gives 8.
        final int innerRadius = (int) (radius * 0.2);
        path.reset();

        // With petalAngle 20, the jitter is 6 and angleMin is 14, so each step is 14–19 degrees.
        // nextInt needs a positive bound, so petalAngle must be at least 4.
        final int angleJitter = (int) (petalAngle * 0.3f);
        final int angleMin = petalAngle - angleJitter;
        // With radius 40 and innerRadius 8, the jitter is 6 and cutLengthMin is 34, so petal edges
        // land 34–39 px from the center.
        final int cutLengthJitter = (int) ((radius - innerRadius) * 0.2f);
        final int cutLengthMin = radius - cutLengthJitter;

        int angleNext;
        for (int angle = 0; angle < 360; angle += angleNext) {
            angleNext = MultiBasicBrush.random.nextInt(angleJitter) + angleMin;
            final int petalHeadWidth = 360 - angle;

            // 残りの角度が狭い場合は最後の花びらで一周を閉じる
            if (petalHeadWidth - angleNext < angleMin * 0.6f || angle + angleNext > 360) {
                angleNext = petalHeadWidth;
            }
            // Skips the random part when the jitter is 0, which would otherwise be an invalid
            // nextInt bound.
            final int cutLength = ((cutLengthJitter >= 1) ? MultiBasicBrush.random.nextInt(cutLengthJitter) : 0) + cutLengthMin;

            final float[] tip = new float[2]; // 先端頂点位置
            // In the petal's local frame, its axis is the negative y axis. tip is the inner-ring
            // point turned by half the petal's span, where this petal hands over to the next.
            MultiBasicBrush.rotateMatrix.setRotate(angleNext * 0.5f, 0.0f, 0.0f);
            tip[0] = 0.0f;
            tip[1] = - innerRadius;
            MultiBasicBrush.rotateMatrix.mapPoints(tip);

            // Only the first petal starts a contour, at the mirrored tip. Later petals continue
            // from where the previous one ended, giving one connected ring.
            if (angle == 0) {
                path.moveTo(- tip[0], tip[1]);
            }

            // sinRate sets how far out the petal's widest point sits. With cutLength 36,
            // innerRadius 8 and sinRate 0.7, it is 19.6 px beyond the inner ring.
            final float tipHeadLength = (cutLength - innerRadius) * sinRate;   // 先端頂点から曲点までの長さ

            final float[] rightMostPoint = new float[2];         // 右端最大値位置
            rightMostPoint[0] = 0.0f;
            rightMostPoint[1] = (- innerRadius) - tipHeadLength;
            MultiBasicBrush.rotateMatrix.mapPoints(rightMostPoint);

            // Switches the shared matrix to this petal's center angle. Every point below is built
            // in the local frame and mapped by it.
            MultiBasicBrush.rotateMatrix.setRotate(angle, 0.0f, 0.0f);

            final float[] off = new float[4];
            // The side points sit at 85% of the half-width found above, and the edge controls at
            // 70% of that, narrowing the petal toward its cut edge.
            off[0] = - rightMostPoint[0] * 0.85f;
            off[1] = (- innerRadius) - tipHeadLength * 0.5f;
            off[2] = - rightMostPoint[0] * 0.85f;
            off[3] = (- innerRadius) - tipHeadLength;
            MultiBasicBrush.rotateMatrix.mapPoints(off);

            path.quadTo(off[0], off[1], off[2], off[3]);

            final float[] innerEdgeLeft = new float[4];      // 縁左位置
            innerEdgeLeft[0] = - rightMostPoint[0] * 0.85f * 0.7f;
            innerEdgeLeft[1] = - cutLength;
            innerEdgeLeft[2] = 0.0f;
            innerEdgeLeft[3] = - cutLength;
            MultiBasicBrush.rotateMatrix.mapPoints(innerEdgeLeft);

            path.quadTo(innerEdgeLeft[0], innerEdgeLeft[1], innerEdgeLeft[2], innerEdgeLeft[3]);

            final float[] innerEdgeRight = new float[4];      // 縁右位置
            innerEdgeRight[0] =  rightMostPoint[0] * 0.85f * 0.7f;
            innerEdgeRight[1] = - cutLength;
            innerEdgeRight[2] =  rightMostPoint[0] * 0.85f;
            innerEdgeRight[3] = (- innerRadius) - tipHeadLength;
            MultiBasicBrush.rotateMatrix.mapPoints(innerEdgeRight);

            path.quadTo(innerEdgeRight[0], innerEdgeRight[1], innerEdgeRight[2], innerEdgeRight[3]);

            final float[] offTemp = new float[4];      // 頂点右位置
            offTemp[0] =  rightMostPoint[0] * 0.85f;
            offTemp[1] = (- innerRadius) - tipHeadLength * 0.5f;
            offTemp[2] =  tip[0];
            offTemp[3] =  tip[1];
            MultiBasicBrush.rotateMatrix.mapPoints(offTemp);

            path.quadTo(offTemp[0], offTemp[1], offTemp[2], offTemp[3]);
        }
    }

}
