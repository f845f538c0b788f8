/*
 * Draws a sparkle mark instead of the parent's blurred ring. At each path point four shapes are
 * layered: a coloured dot and a four-pointed star, then a smaller white dot and star on top, with
 * clipping off. The parent's drawPathBitmap and draw are reused unchanged. Only the shape,
 * paint-list and paint-setting hooks are replaced, and these must agree on four entries because
 * draw pairs shapePaths[i] with paints[i].
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * マーク（ビカビカ）
 */
public class BlurColorfulShine1Brush extends BlurColorfulFoam1Brush {
    public BlurColorfulShine1Brush(Context context) {
        super(context);
        brushName = "BlurColorfulShine1Brush";
        isCustomPaint = true;
        isClip = false;
        // Four slots to match the four paints returned by getShapePaints.
        shapePaths = new Path[] { new Path(), new Path(), new Path(), new Path() };

        strokeWidth = 50;
        defaultStrokeWidth = strokeWidth;
        dashInterval = 30;
        defaultDashInterval = dashInterval;
        discDeviation = 0;
        defaultDiscDeviation = discDeviation;
        discLength = 0;
        defaultDiscLength = discLength;
        itemQuantity = 7;
        defaultItemQuantity = itemQuantity;
        shapeRate = 0;
        defaultShapeRate = shapeRate;
        canBlurRadius = false;
        canBlurType = false;

        sampleStrokeWidth = 25f * sampleSizeRatio;
        sampleDiscDeviation = 0f * sampleSizeRatio;
        sampleDiscLength = 0f * sampleSizeRatio;
        sampleDashInterval = 8f * sampleSizeRatio;
        sampleShapeRate = 0f;
        // There are two sample colours, but the inherited sampleItemQuantity of 1 means only the
        // first is used.
        sampleColors = new int[] {
                0xFF505050,
                0xFFFFFFFF,
        };
    }

    @Override
    protected Paint[] getShapePaints(DrawMode drawMode) {
        return new Paint[] {
                new Paint(basePaint),
                new Paint(basePaint),
                new Paint(basePaint),
                new Paint(basePaint),
        };
    }

    @Override
    protected void setPaintProperty(Paint[] paints, float size, float ratio, int color) {
        // Blur scales with the mark size: 50 × density 2 × 0.05 = 5 px for the coloured dot, with
        // smaller factors for the other layers.
        float blur = density * size * ratio * 0.05f;
        // reset() discards what was copied from basePaint, so each layer is drawn with default
        // Paint settings plus the colour and blur set here.
        paints[0].reset();
        paints[0].setColor(color);
        paints[0].setMaskFilter(new BlurMaskFilter(blur, getPaintBlurType(blurType)));

        blur = density * size * ratio * 0.03f;
        paints[1].reset();
        paints[1].setColor(color);
        paints[1].setMaskFilter(new BlurMaskFilter(blur, getPaintBlurType(blurType)));

        blur = density * size * ratio * 0.04f;
        paints[2].reset();
        // The white layers take the mark colour's alpha, so a translucent colour gives an equally
        // translucent highlight.
        paints[2].setColor(0xFFFFFFFF);
        paints[2].setAlpha(Color.alpha(color));
        paints[2].setMaskFilter(new BlurMaskFilter(blur, getPaintBlurType(blurType)));

        blur = density * size * ratio * 0.02f;
        paints[3].reset();
        paints[3].setColor(0xFFFFFFFF);
        paints[3].setAlpha(Color.alpha(color));
        paints[3].setMaskFilter(new BlurMaskFilter(blur, getPaintBlurType(blurType)));
    }

    /*
     * 形を設定する
     * @param outPaths 形
     * @param outClipPath クリッピングパス
     */
    @Override
    protected void getShapePaths(Path[] outPaths, Path outClipPath, DrawMode drawMode) {
        float markSize = drawMode == DrawMode.SAMPLE ? sampleStrokeWidth : strokeWidth;
        // markSize becomes half the mark in pixels; 50 at density 2 gives 50, so the star tips
        // reach (±50, ±50).
        markSize = markSize * density * 0.5f;

        // outClipPath is left untouched; isClip is false here, so draw never clips.
        outPaths[0] = new Path();
        outPaths[0].addCircle(0, 0, markSize * 0.2f, Path.Direction.CW);

        outPaths[1] = new Path();
        // Four-pointed star with its tips on the diagonals and a narrow waist of 0.1 × markSize on
        // the axes.
        outPaths[1].moveTo(0, -markSize * 0.1f);
        outPaths[1].lineTo(markSize * 1, -markSize * 1);
        outPaths[1].lineTo(markSize * 0.1f, 0);
        outPaths[1].lineTo(markSize * 1, markSize * 1);
        outPaths[1].lineTo(0, markSize * 0.1f);
        outPaths[1].lineTo(-markSize * 1, markSize * 1);
        outPaths[1].lineTo(-markSize * 0.1f, 0);
        outPaths[1].lineTo(-markSize * 1, -markSize * 1);
        outPaths[1].lineTo(0, -markSize * 0.1f);

        outPaths[2] = new Path();
        outPaths[2].addCircle(0, 0, markSize * 0.13f, Path.Direction.CW);

        // A smaller star, with tips at 0.7 and a waist of 0.05, drawn white over the coloured one.
        outPaths[3] = new Path();
        outPaths[3].moveTo(0, -markSize * 0.05f);
        outPaths[3].lineTo(markSize * 0.7f, -markSize * 0.7f);
        outPaths[3].lineTo(markSize * 0.05f, 0);
        outPaths[3].lineTo(markSize * 0.7f, markSize * 0.7f);
        outPaths[3].lineTo(0, markSize * 0.05f);
        outPaths[3].lineTo(-markSize * 0.7f, markSize * 0.7f);
        outPaths[3].lineTo(-markSize * 0.05f, 0);
        outPaths[3].lineTo(-markSize * 0.7f, -markSize * 0.7f);
        outPaths[3].lineTo(-markSize * 0.0f, -markSize * 0.05f);
    }
}
