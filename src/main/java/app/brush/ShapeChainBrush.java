/*
 * Supplies its parent with four scale factors proportional to a path length and two outlines
 * centred on the origin and proportional to size. The outlines are filled with an anti-aliased,
 * dithered fill paint set up in the constructor.
 */
package app.brush;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShapeChainBrush extends ShapeBrush {

    public ShapeChainBrush(Context context) {
        super(context);
        this.brushName = "ShapeChain2Brush";
        fillEnabled = true;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // アンチエイリアスで滑らかに
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final float[] computeScales(float finalPathLength) {
        return new float[]{
                finalPathLength * 1.8f,
                finalPathLength * 1.6f,
                finalPathLength * 1.8f,
                finalPathLength * 0.7f
        };
    }

    @Override
    public final Path createLinkShape(float size) {
        Path stampPath = new Path();
        stampPath.moveTo(-0.55f * size, -0.15f * size);
        stampPath.lineTo(0.55f * size, -0.15f * size);
        stampPath.quadTo(0.70f * size, -0.15f * size, 0.70f * size, 0);
        stampPath.quadTo(0.70f * size, 0.15f * size, 0.55f * size, 0.15f * size);
        stampPath.lineTo(-0.55f * size, 0.15f * size);
        stampPath.quadTo(-0.70f * size, 0.15f * size, -0.70f * size, 0);
        stampPath.quadTo(-0.70f * size, -0.15f * size, -0.55f * size, -0.15f * size);
        return stampPath;
    }

    @Override
    public final Path createChainShape(float size) {
        Path chainPath = new Path();
        chainPath.moveTo(-0.2f * size, -0.5f * size);
        chainPath.lineTo(0.2f * size, -0.5f * size);
        chainPath.quadTo(0.7f * size, -0.5f * size, 0.7f * size, 0);
        chainPath.quadTo(0.7f * size, 0.5f * size, 0.2f * size, 0.5f * size);
        chainPath.lineTo(-0.2f * size, 0.5f * size);
        chainPath.quadTo(-0.7f * size, 0.5f * size, -0.7f * size, 0);
        chainPath.lineTo(-0.4f * size, 0);
        chainPath.quadTo(-0.4f * size, 0.2f * size, -0.2f * size, 0.2f * size);
        chainPath.lineTo(0.2f * size, 0.2f * size);
        chainPath.quadTo(0.4f * size, 0.2f * size, 0.4f * size, 0);
        chainPath.quadTo(0.4f * size, -0.2f * size, 0.2f * size, -0.2f * size);
        chainPath.lineTo(-0.2f * size, -0.2f * size);
        chainPath.quadTo(-0.4f * size, -0.2f * size, -0.4f * size, 0);
        chainPath.lineTo(-0.7f * size, 0);
        chainPath.quadTo(-0.7f * size, -0.5f * size, -0.2f * size, -0.5f * size);
        return chainPath;
    }
}
