/*
 * Stamps one filled shape repeatedly along the stroke. createPaint asks getShapePath for the shape
 * at the stroke's pixel width and getStepInterval for the distance between stamps, and feeds both
 * to a PathDashPathEffect. isRotate chooses whether stamps turn with the path. Subclasses change
 * the look by overriding those two hooks, and getPaints and getSampleBitmap differ only in the
 * values they pass.
 */
package com.drarofen.paintart.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

import com.drarofen.paintart.R;

public class ShapeCircleBrush extends BaseBrush {

    protected Paint basePaint;
    /**
     * Reused by getShapePath, which resets it on every call instead of allocating a new Path.
     */
    protected Path shapePath;
    protected boolean isRotate;

    public ShapeCircleBrush(Context context) {
        super(context);
        brushName = "ShapeCircleBrush";

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        basePaint.setStyle(Paint.Style.FILL);

        shapePath = new Path();
        isRotate = false;

        strokeWidth = 10;
        defaultStrokeWidth = strokeWidth;
        strokeWidthMin = 3;
        strokeWidthMax = 50;
        strokeWidthUnit = 1.0f;

        canInterval = true;
        // interval is a multiple of the stroke width, not a length, which is why the label gets a
        // rate unit and the unit label is left empty.
        interval = 1.5f;
        defaultInterval = interval;
        intervalUnit = 0.1f;
        intervalMin = 0.1f;
        intervalMax = 10;
        lblInterval = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);
        lblUnitInterval = "";

        canBlurRadius = true;
        canBlurType = true;
        blurType = 0;
        defaultBlurType = blurType;

        // Preview-only width and spacing, independent of the user's current settings.
        sampleStrokeWidth = 8;
        sampleInterval = 1.5f;
    }

    private Paint createPaint(float strokeWidth, float interval, float blurRadius, int blurType, int color) {
        Paint paint = new Paint(basePaint);

        // With width 10, density 2 and interval 1.5, stamps fall 30 pixels apart while each circle
        // is 20 pixels across, leaving 10-pixel gaps. Intervals below 1 make the circles overlap.
        float stepInterval = getStepInterval(strokeWidth, interval);

        paint.setPathEffect(new PathDashPathEffect(getShapePath(strokeWidth * density),
                stepInterval, 0,
                isRotate ? PathDashPathEffect.Style.ROTATE : PathDashPathEffect.Style.TRANSLATE));

        if (blurRadius > 0) {
            // The blur is a percentage of the pixel width: 10 dp at density 2 with blurRadius 20
            // gives 4 pixels.
            paint.setMaskFilter(new BlurMaskFilter(strokeWidth * density * blurRadius / 100.0f, this.getPaintBlurType(blurType)));
        }
        paint.setColor(color);

        return paint;
    }

    @Override
    public Paint[] getPaints() {
        return new Paint[]{createPaint(strokeWidth, interval, blurRadius, blurType, colors[0])};
    }

    @Override
    public Bitmap getSampleBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sampleCanvas.setBitmap(bitmap);
        Paint paint = createPaint(sampleStrokeWidth, sampleInterval, 0, defaultBlurType, 0xFF000000);
        int w = (int) (sampleStrokeWidth * density * 0.5f);
        Utils.getLineSamplePath(samplePath, width, height, w);
        sampleCanvas.drawPath(samplePath, paint);
        return bitmap;
    }

    /**
     * Distance between stamp centres in pixels, scaling the whole stroke width by interval.
     */
    protected float getStepInterval(float strokeWidth, float interval) {
        return strokeWidth * density * interval;
    }

    /**
     * A circle whose diameter equals w.
     */
    protected Path getShapePath(float w) {
        shapePath.reset();
        shapePath.addCircle(0, 0, w / 2f, Path.Direction.CW);
        return shapePath;
    }
}
