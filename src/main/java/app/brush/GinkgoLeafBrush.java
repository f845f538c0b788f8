/*
 * Builds a ginkgo-style leaf path. Two mirrored halves fan out from a vein point at 0.2 len, thin
 * ribs are scattered along each outer edge, and a stalk is added. The path is then moved right by
 * the stalk length. The returned pair gives the total extent and the leaf length.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ：イチョウの葉を描くブラシ
 */
public final class GinkgoLeafBrush extends LeafBasic1Brush {

    public GinkgoLeafBrush(Context context) {
        super(context);
        brushName = "LeafGinkgo1Brush";
        // Shadow
        shadowCurrent = 30; shadowBase = 30;
        colorsDefault =
                new int[]{0xFFFBC02D, 0xFFFDD835, 0xFFFFEB3B, 0xFFCDDC39, 0xFFC0CA33, 0xFFAFB42B, 0xFF8BC34A, 0xFF7CB342, 0xFF689F38};
        colors       =
                new int[]{0xFFFBC02D, 0xFFFDD835, 0xFFFFEB3B, 0xFFCDDC39, 0xFFC0CA33, 0xFFAFB42B, 0xFF8BC34A, 0xFF7CB342, 0xFF689F38};
        //Sample
        shadowSample = 10;
        angleSample = 0.7f;
    }

    @Override
    public final float[] buildLeaf(Path pathOut, BrushBase.DrawMode mode) {
        float size = (mode == BrushBase.DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size = size * BrushBase.density ;
        // With size 30 at density 1, petiole is 9, midrib 0.9 and len about 42.43, so the method
        // returns about 51.43 and 42.43.
        float petiole = 0.3f * size; // 枝
        float midrib = 0.03f * size; // 葉脈
        float len = (float) (Math.sqrt(2.0) * size);
        pathOut.reset();
        // Upper half: it runs from the vein out to a lobe at (0.6 len, -0.5 len), along the fan
        // edge to the notch near (0.735 len, 0), then back along the axis.
        pathOut.moveTo(len * 0.2f, 0); // 葉脈の始点
        pathOut.lineTo(len * 0.2f, midrib * -0.5f);
        pathOut.quadTo(len * 0.4f,  midrib * -0.5f, len *  0.5f, len * -0.4f);
        pathOut.quadTo(len * 0.5f,  len * -0.5f, len *  0.6f, len * -0.5f);
        pathOut.lineTo(len , len * -0.1f);
        pathOut.quadTo(len, len * -0.05f, len * 0.95f, len * -0.05f);
        pathOut.lineTo(len * 0.75f,  len * -0.015f);
        pathOut.quadTo(len * 0.735f,  len * -0.015f, len * 0.735f,  0);
        pathOut.lineTo(len * 0.1f, 0); // 葉脈の終点

        // The lower half mirrors the upper one across the x axis.
        pathOut.moveTo(len * 0.2f, 0); // 葉脈の始点
        pathOut.lineTo(len * 0.2f, midrib * 0.5f);
        pathOut.quadTo(len * 0.40f, midrib * 0.5f, len * 0.5f, len * 0.4f);
        pathOut.quadTo(len * 0.5f, len * 0.5f, len * 0.6f, len * 0.5f);
        pathOut.lineTo(len, len * 0.1f);
        pathOut.quadTo(len, len * 0.05f, len * 0.95f, len * 0.05f);
        pathOut.lineTo(len * 0.75f, len * 0.015f);
        pathOut.quadTo(len * 0.735f, len * 0.015f, len * 0.735f,  0);
        pathOut.lineTo(len * 0.1f, 0); // 葉脈の終点
        // スジ
        Path addShape = new Path();
        Path dividedShape = new Path();
        // A rib curve along the upper fan edge, broken into short pieces by scatterAlongPath
        // before it joins the leaf.
        addShape.moveTo(len * 0.6f, len * -0.5f);
        addShape.quadTo(len, len * -0.4f, len, len * -0.1f);
        scatterAlongPath(dividedShape, addShape, len * 0.05f, len * 0.05f);
        pathOut.addPath(dividedShape);
        // addShape is emptied first so only the lower edge curve goes to scatterAlongPath.
        addShape.reset();
        addShape.moveTo(len * 0.6f, len * 0.5f);
        addShape.quadTo(len, len * 0.4f, len, len * 0.1f);
        scatterAlongPath(dividedShape, addShape, len * 0.05f, len * 0.05f);
        pathOut.addPath(dividedShape);
        // 枝
        pathOut.moveTo(len * 0.2f, -midrib * 0.5f);
        pathOut.quadTo(-petiole * 0.5f,  -midrib * 1.5f, -petiole, -midrib * 0.5f);
        pathOut.lineTo(-petiole, midrib * 0.5f);
        pathOut.quadTo(-petiole * 0.5f,  -midrib * 0.5f, len * 0.2f, midrib * 0.5f);
        pathOut.lineTo(len * 0.2f, -midrib * 0.5f);

        // Moving right by petiole puts the stalk end at x = 0, so the leaf reaches len + petiole.
        leafMatrix.setTranslate(petiole, 0);
        pathOut.transform(leafMatrix);

        return new float[]{len +  petiole, len};
    }
}
