/*
 * Builds a maple-style leaf path. Two mirrored halves run from a vein point at 0.25 len through a
 * chain of curves that form pointed lobes, meeting at the tip (len, 0). A stalk is added, and the
 * result is shifted so the stalk starts at the origin. The returned pair gives the total extent
 * (len + petiole) and the leaf length.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

/**
 * ブラシ：モミジの葉を描くブラシ
 */
public final class MapleLeafBrush extends LeafBasic1Brush {

    public MapleLeafBrush(Context context) {
        super(context);
        brushName = "LeafMaple1Brush";
        // Shadow
        shadowCurrent = 30; shadowBase = 30;
        colorsDefault =
                new int[]{0xFFE64A19, 0xFFF57C00, 0xFFFFA000, 0xFFFBC02D, 0xFFFDD835, 0xFFCDDC39, 0xFFAFB42B, 0xFF8BC34A, 0xFF689F38};
        colors       =
                new int[]{0xFFE64A19, 0xFFF57C00, 0xFFFFA000, 0xFFFBC02D, 0xFFFDD835, 0xFFCDDC39, 0xFFAFB42B, 0xFF8BC34A, 0xFF689F38};
        //Sample
        shadowSample = 10;
        angleSample = 0.7f;
    }

    @Override
    public final float[] buildLeaf(Path pathOut, BrushBase.DrawMode mode) {
        float size = (mode == BrushBase.DrawMode.SAMPLE) ? sizeSample : sizeCurrent;
        size = size * BrushBase.density ;
        float petiole = 0.3f * size; // 枝
        float midrib = 0.03f * size; // 葉脈
        // len is the diagonal of a square of side size: size 30 at density 1 gives about 42.43,
        // with petiole 9 and midrib 0.9.
        float len = (float) (Math.sqrt(2.0) * size);
        pathOut.reset();
        pathOut.moveTo(len * 0.25f, 0); // 葉脈の始点
        pathOut.lineTo(len * 0.25f, midrib * -0.5f);
        // Upper half: lobe points at (0.10, -0.35), (0.40, -0.5) and (0.85, -0.4) len, with inner
        // notches between them, ending at the tip.
        pathOut.quadTo(len * 0.10f, len * -0.1f,  len * 0.10f, len * -0.35f);
        pathOut.quadTo(len * 0.30f, len * -0.15f, len * 0.30f, len * -0.07f);
        pathOut.quadTo(len * 0.20f, len * -0.25f, len * 0.40f, len * -0.5f);
        pathOut.quadTo(len * 0.50f,  len * -0.15f, len * 0.35f, len * -0.1f);
        pathOut.quadTo( len * 0.40f,  len * -0.3f, len * 0.85f,  len * -0.4f);
        pathOut.quadTo(len * 0.6f,  len * -0.05f, len * 0.40f,  len * -0.05f);
        pathOut.quadTo(len * 0.60f, len * -0.18f, len , 0);

        // The lower half mirrors the upper one across the x axis.
        pathOut.moveTo(len * 0.25f, 0); // 葉脈の始点
        pathOut.lineTo(len * 0.25f, midrib * 0.5f);
        pathOut.quadTo(len * 0.1f, len * 0.10f, len * 0.10f, len * 0.35f);
        pathOut.quadTo(len * 0.30f, len * 0.15f, len * 0.30f, len * 0.07f);
        pathOut.quadTo(len * 0.20f, len * 0.25f, len * 0.40f, len * 0.50f);
        pathOut.quadTo(len * 0.50f, len * 0.15f, len * 0.35f, len * 0.10f);
        pathOut.quadTo(len * 0.40f, len * 0.30f, len * 0.85f, len * 0.40f);
        pathOut.quadTo(len * 0.60f, len * 0.05f, len * 0.40f, len * 0.05f);
        pathOut.quadTo(len * 0.6f,  len * 0.18f, len , 0);

        // 枝
        pathOut.moveTo(len * 0.25f, -midrib * 0.5f);
        pathOut.quadTo(-petiole * 0.5f,  -midrib * 1.5f, -petiole, -midrib * 0.5f);
        pathOut.lineTo(-petiole, midrib * 0.5f);
        pathOut.quadTo(-petiole * 0.5f,  -midrib * 0.5f, len * 0.25f, midrib * 0.5f);
        pathOut.lineTo(len * 0.25f, -midrib * 0.5f);

        // Shifting right by petiole puts the stalk end at x = 0.
        leafMatrix.setTranslate(petiole, 0);
        pathOut.transform(leafMatrix);

        return new float[]{len +  petiole, len};
    }
}
