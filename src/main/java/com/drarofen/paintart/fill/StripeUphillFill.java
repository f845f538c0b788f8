/*
 * Draws 45-degree stripes running from bottom-left to top-right, overriding the parent's
 * createPaint with a square tile of side a + b that a BitmapShader repeats. colors[0] is the
 * stripe and colors[1] the gap.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class StripeUphillFill extends StripeVerticalFill {

    public StripeUphillFill(Context context) {
        super(context);
        fillName = "StripeUphillFill";
    }

    @Override
    protected Paint createPaint(float designHeight, float verticalInterval, int[] colors) {
        Paint paint = new Paint(basePaint);

        // Scaling by 2 cos 45 degrees makes the perpendicular widths about designHeight and
        // verticalInterval in pixels; e.g. 10 and 15 at density 2 give a = 29, b = 43, tile 72.
        int a = (int)Math.ceil(Math.cos(Math.toRadians(45)) * (double)designHeight * 2d * (double)density);
        int b = (int)Math.ceil(Math.cos(Math.toRadians(45)) * (double)verticalInterval * 2d * (double)density);

        int w = a + b;
        Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        paint.setColor(colors[1]);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(b, 0);
        path.lineTo(0, b);
        path.lineTo(0, 0);
        path.moveTo(w, 0);
        path.lineTo(0, w);
        path.lineTo(b, w);
        path.lineTo(w, b);
        path.lineTo(w, 0);

        canvas.drawPath(path, paint);

        // The stripe lies between the line from (0, b) to (b, 0) and the anti-diagonal, with the
        // bottom-right triangle finishing the stripe that wraps in from the next tile.
        paint.setColor(colors[0]);
        path.reset();
        path.moveTo(0, b);
        path.lineTo(0, w);
        path.lineTo(w, 0);
        path.lineTo(b, 0);
        path.lineTo(0, b);
        path.moveTo(w, b);
        path.lineTo(b, w);
        path.lineTo(w, w);
        path.lineTo(w, b);

        canvas.drawPath(path, paint);

        paint = new Paint(basePaint);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        return paint;
    }

}
