/*
 * Stamps rings along the stroke using its own createPaint, which passes shapeRate to a
 * two-argument getShapePath. Unlike the parent, the blur is an absolute radius rather than a share
 * of the stroke width.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class ShapeRingBrush extends ShapeCircleBrush{

    /**
     * Ring thickness used for the preview, copied from the default shapeRate.
     */
    protected float sampleShapeRate;

    public ShapeRingBrush(Context context) {
        super(context);
        brushName="ShapeRingBrush";
        strokeWidth=15f;
        defaultStrokeWidth=strokeWidth;
        interval=0.7f;
        defaultInterval=interval;
        // shapeRate is the ring thickness as a percentage of the outer radius. Keeping it between
        // 1 and 99 keeps the inner radius positive and smaller than the outer one.
        canShapeRate=true;
        shapeRate=20f;
        defaultShapeRate=shapeRate;
        shapeRateUnit=1.0f;
        shapeRateMin=1.0f;
        shapeRateMax=99.0f;
        lblShapeRate=context.getString(R.string.label_line_width);
        sampleStrokeWidth=10f;
        sampleInterval=interval;
        sampleShapeRate=shapeRate;
    }

    private Paint createPaint(float strokeWidth, float interval, float shapeRate, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);

        // Uses the parent's spacing, so the default interval 0.7 makes rings overlap: 15 dp at
        // density 2 gives 30-pixel rings placed 21 pixels apart.
        float stepInterval=getStepInterval(strokeWidth,interval);

        paint.setPathEffect(new PathDashPathEffect(getShapePath(strokeWidth * density,shapeRate),
                stepInterval, 0,
                isRotate ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE));

        if (blurRadius > 0) {
            // Half of blurRadius in dp, whatever the stroke width: blurRadius 10 at density 2
            // gives 10 pixels.
            paint.setMaskFilter(new BlurMaskFilter(blurRadius * 0.5f * density, this.getPaintBlurType(blurType)));
        }
        paint.setColor(color);

        return paint;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[]{createPaint(strokeWidth, interval, shapeRate, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        Paint paint = createPaint(sampleStrokeWidth, sampleInterval, sampleShapeRate,0, defaultBlurType, 0xFF000000);
        int w=(int)(sampleStrokeWidth*density*0.5f);
        Utils.getLineSamplePath(samplePath, width, height, w);
        sampleCanvas.drawPath(samplePath, paint);
        return bitmap;
    }

    /**
     * The outer circle is clockwise and the inner one counter-clockwise, so under winding fill the
     * inner disc is left unpainted. With w 30 and shapeRate 20, the outer radius is 15 and the
     * inner 15 - 0.2 * 15 = 12, leaving a 3-pixel band.
     */
    protected Path getShapePath(float w, float shapeRate){
        shapePath.reset();
        float w1=w*0.5f;
        shapePath.addCircle(0,0, w * 0.5f, Path.Direction.CW);
        shapePath.addCircle(0,0, w1-(shapeRate/100f)*w1, Path.Direction.CCW);
        return shapePath;
    }
}
