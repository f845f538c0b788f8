/*
 * Mirrors the BorderShape1Brush dash horizontally, so the slant runs from upper left to lower
 * right. Paint, blur and color setup come from the parent's createPaints, which calls this
 * override.
 */
package app.brush;

import android.content.Context;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * BorderShape1Brush と逆向きに傾いたダッシュ図形を使う
 * Like BorderShape1Brush with the dash slanted the other way
 */
public final class BorderShape2Brush extends BorderShape1Brush {

    @SuppressWarnings("WeakerAccess")
    public BorderShape2Brush(@NonNull Context context) {
        super(context);
        brushName = "BorderShape2Brush";
    }

    @NonNull
    @Override
    public final Path createDash(float sizeTemp) {
        final Path path = new Path();
        final float padL = BrushBase.density;
        final float pad2L = 2.0f * padL;

        sizeTemp *= padL;
        // The vertices are the parent's with x negated. At size 10 and density 2 they are
        // (-10,-10), (6,10), (10,10) and (-6,-10), with 4 px top and bottom edges.
        path.moveTo(-0.5f * sizeTemp, -0.5f * sizeTemp);
        path.lineTo(0.5f * sizeTemp - pad2L, 0.5f * sizeTemp);
        path.lineTo(0.5f * sizeTemp, 0.5f * sizeTemp);
        path.lineTo(-0.5f * sizeTemp + pad2L, -0.5f * sizeTemp);
        path.lineTo(-0.5f * sizeTemp, -0.5f * sizeTemp);
        return path;
    }
}
