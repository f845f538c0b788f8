/*
 * Draws a flower stamp from three paths: five teardrop petals in paths[0], a center disc in
 * paths[1] and five small ovals on that disc in paths[2]. Each path is sized from the stroke
 * width, or from sampleStrokeWidth in SAMPLE mode, times density. The constructor sets up three
 * colors to go with the three paths, and setPaintBlur blurs paints 0 to 2 by width-based radii.
 * The rest of the drawing is inherited from MultiPaintFlower1Brush.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

// 花（背景色、2色）
public class MultiPaintFlower4Brush extends MultiPaintFlower1Brush {

    public MultiPaintFlower4Brush(Context context) {
        super(context);
        brushName = "MultiPaintFlower4Brush";

        //
        // Path確保
        //
        shapePaths = new Path[]{new Path(), new Path(), new Path()};

        //
        // 色設定
        //
        defaultColors = new int[]{0xFF00A2E8, 0xFFFFFFFF, 0xFFA349A4};
        colors = new int[]{defaultColors[0], defaultColors[1], defaultColors[2]};
        sampleColors = new int[]{0xFF909090, 0xFFFFFFFF, 0xFF303030};
    }

    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float globalRatio) {
        if (blurRadius > 0.0f) {
            // With a positive blur, paints 0 and 2 get half the scaled blur radius, while paint 1
            // adds a tenth of the stroke width on top of the full radius. With no blur, only paint
            // 1 gets a filter; for example, strokeWidth 50 at density 2 with ratio 1 gives a 10 px
            // blur.
            paints[0].setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density * globalRatio, getPaintBlurType(blurType)));
            paints[2].setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density * globalRatio, getPaintBlurType(blurType)));
            paints[1].setMaskFilter(new BlurMaskFilter((blurRadius * density + strokeWidth * 0.1f * density) * globalRatio, getPaintBlurType(blurType)));
        } else {
            paints[1].setMaskFilter(new BlurMaskFilter(strokeWidth * 0.1f * density * globalRatio, getPaintBlurType(blurType)));
        }
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        float baseSize = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth;

        //
        // 花びら形状（サイズ基準は strokeWidth）
        //
        paths[0].reset();
        float h = baseSize * density * 0.5f;
        float w = baseSize * density * 0.5f;
        // Each pass appends one petal pointing up from the origin (length h, width w) and then
        // turns the whole path 75° about the origin, so earlier petals are turned again. The five
        // petals end at 375°, 300°, 225°, 150° and 75°, that is 15°, 75°, 150°, 225° and 300°,
        // which leaves one 60° gap.
        for (int i = 0; i < 5; i++) {
            paths[0].moveTo(0.0f, 0.0f);
            paths[0].quadTo(-0.45f * w, -0.05f * h, -0.5f * w, -0.5f * h);
            paths[0].quadTo(-0.45f * w, -0.95f * h, 0.0f, -1.0f * h);
            paths[0].quadTo(0.45f * w, -0.95f * h, 0.5f * w, -0.5f * h);
            paths[0].quadTo(0.45f * w, -0.05f * h, 0.0f, 0.0f);
            Matrix matrix = new Matrix();
            matrix.postRotate(75.0f, 0.0f, 0.0f);
            paths[0].transform(matrix);
        }

        //
        // 花芯（サイズ基準は strokeWidth）
        //
        paths[1].reset();
        // The disc radius is a quarter of the scaled size, for example 25 px for size 50 at
        // density 2. That keeps the ovals below, which reach out to 2 × gyokuWidth = 16 px, inside
        // the disc.
        float radius = baseSize * density * 0.5f * 0.5f;
        paths[1].addCircle(0.0f, 0.0f, radius, Path.Direction.CW);

        //
        // 花芯条線詳細（サイズ基準は strokeWidth）
        //
        paths[2].reset();
        float gyokuWidth = baseSize * density * 0.08f;
        float gyokuHeight = baseSize * density * 0.02f;
        // Each oval lies on the negative x axis, between gyokuWidth and twice gyokuWidth from the
        // center. The loop below spins copies by the same cumulative 75° steps as the petals.
        RectF rectF = new RectF(-2.0f * gyokuWidth, -1 * gyokuHeight, -1 * gyokuWidth, 1 * gyokuHeight);
        for (int i = 0; i < 5; i++) {
            paths[2].addOval(rectF, Path.Direction.CW);
            Matrix matrix = new Matrix();
            matrix.postRotate(75.0f, 0.0f, 0.0f);
            paths[2].transform(matrix);
        }
    }
}
