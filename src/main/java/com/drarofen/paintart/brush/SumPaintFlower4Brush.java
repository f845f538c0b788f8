/*
 * Draws a flower stamp from three layered shapes around the origin: a ring of five rounded petals,
 * a central disc and five small oval stamens, all sized by stroke width and screen density.
 * getShapePaths fills the three paths the constructor allocates. Each path pairs by index with one
 * of the three colors and with the paint that setPaintBlur softens at the same index.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SumPaintFlower4Brush extends SumPaintFlower1Brush {
    public SumPaintFlower4Brush(Context context) {
        super(context);
        brushName = "SumPaintFlower4Brush";
        // Three paths, matching the three colors below: index 0 holds the petals, 1 the centre
        // disc and 2 the stamens.
        shapePaths = new Path[] {new Path(), new Path(), new Path()};
        defaultColors = new int[] {0xff00a2e8, 0xffffffff, 0xffa349a4};
        colors = new int[] {0xff00a2e8, 0xffffffff, 0xffa349a4};
        sampleColors = new int[] {0xff909090, 0xffffffff, 0xff303030};
    }

    @Override
    protected void setPaintBlur(Paint[] paints, float strokeWidth, float blurRadius, int blurType, float sx) {
        // With blur on, petals and stamens get half the blur radius, while the disc gets the full
        // radius plus a tenth of the stroke width. With blur off, only the disc is softened, by
        // that tenth alone, and paints 0 and 2 get no mask filter here.
        if (blurRadius > 0) {
            paints[0].setMaskFilter(new BlurMaskFilter(density * blurRadius * 0.5f * sx, getPaintBlurType(blurType)));
            paints[2].setMaskFilter(new BlurMaskFilter(density * blurRadius * 0.5f * sx, getPaintBlurType(blurType)));
            paints[1].setMaskFilter(new BlurMaskFilter((density * blurRadius + density * strokeWidth * 0.1f) * sx, getPaintBlurType(blurType)));
        } else {
            paints[1].setMaskFilter(new BlurMaskFilter(density * strokeWidth * 0.1f * sx, getPaintBlurType(blurType)));
        }
    }

    @Override
    protected void getShapePaths(Path[] paths, DrawMode drawMode) {
        // Sample drawing ignores the user's width and uses sampleStrokeWidth.
        float strokeWidth = (drawMode == DrawMode.SAMPLE) ? sampleStrokeWidth : this.strokeWidth;

        paths[0].reset();
        float w = density * strokeWidth * 0.5f;
        float h = density * strokeWidth * 0.5f;
        // Each pass adds an upward petal and then turns the whole path 75° about the origin, so
        // earlier petals turn again. Five passes leave petals at 15°, 75°, 150°, 225° and 300°,
        // the first having turned 375°. Example: strokeWidth 40 at density 1 gives w = h = 20, so
        // each petal spans x from -10 to 10 and reaches 20 px from the centre.
        for (int time = 0; time < 5; time++) {
            paths[0].moveTo(0, 0);
            paths[0].quadTo(-w * 0.45f, -h * 0.05f, -w * 0.5f, -h * 0.5f);
            paths[0].quadTo(-w * 0.45f, -h * 0.95f, 0, -h * 1.0f);
            paths[0].quadTo(w * 0.45f, -h * 0.95f, w * 0.5f, -h * 0.5f);
            paths[0].quadTo(w * 0.45f, -h * 0.05f, 0, 0);
            Matrix matrix = new Matrix();
            matrix.postRotate(75f, 0, 0);
            paths[0].transform(matrix);
        }

        paths[1].reset();
        w = density * strokeWidth * 0.25f;
        // The disc radius is a quarter of the stroke width, 10 px in the example above.
        paths[1].addCircle(0, 0, w, Path.Direction.CW);

        paths[2].reset();
        w = density * strokeWidth * 0.08f;
        h = density * strokeWidth * 0.02f;
        // One stamen oval spans 0.08 to 0.16 stroke widths left of the centre and is 0.04 stroke
        // widths tall. The same add-then-rotate loop as the petals spreads five copies around the
        // centre.
        RectF rectF = new RectF(-w * 2, -h * 1, -w * 1, h * 1);
        for (int time = 0; time < 5; time++) {
            paths[2].addOval(rectF, Path.Direction.CW);
            Matrix matrix = new Matrix();
            matrix.postRotate(75f, 0, 0);
            paths[2].transform(matrix);
        }
    }
}
