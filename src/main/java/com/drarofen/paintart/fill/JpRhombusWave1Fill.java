/*
 * Builds a fill paint that repeats a 2·size × size tile of rhombi, each holding four nested
 * chevron strokes. getPaint draws the chevrons once into a scratch bitmap and stamps that bitmap
 * at five rhombus positions in the tile. It then wraps the tile in a repeating BitmapShader turned
 * by the fill angle. The inherited canvas, path and matrix are overwritten on each call.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class JpRhombusWave1Fill extends JpQinghaiWave1Fill {

    public JpRhombusWave1Fill(Context context) {
        super(context);

        fillName = "JpRhombusWave1Fill";
    }

    @Override
    protected Paint getPaint(float x0, float y0, float x1, float y1, DrawMode mode) {

        // SAMPLE mode reads the sample settings and other modes the current ones; size 30 at
        // density 2 gives a 120 × 60 tile.
        float size = (int) (((mode == DrawMode.SAMPLE) ? sampleSize : this.size) * density);
        int color = (mode == DrawMode.SAMPLE) ? sampleColors[0] : this.colors[0];
        float angle = (int) ((mode == DrawMode.SAMPLE) ? sampleAngle : this.angle);
        float strokeWidth = (int) ((mode == DrawMode.SAMPLE) ? sampleStrokeWidth : this.strokeWidth);

        int ds = (int) (size * 2);
        int dl = (int) size;

        Bitmap canvasBitmap = Bitmap.createBitmap(ds, dl, Bitmap.Config.ARGB_8888);
        Bitmap patternBitmap = Bitmap.createBitmap(ds, dl, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(patternBitmap);

        Paint p = new Paint(linePaint);
        p.setColor(color);
        // The stroke is a quarter of the size, scaled by the strokeWidth percentage: 7.5 px for
        // size 30 px at 100.
        p.setStrokeWidth(size * 0.25f * strokeWidth / 100.0f);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        float t = size;
        float k = size * 0.25f;
        path.reset();
        // Four chevrons share the apex column x = t, with apexes at 0, t/4, t/2 and 3t/4 and feet
        // on the bottom edge; the bitmap cuts off the outer two at its sides.
        path.moveTo(-t, size);
        path.lineTo(t, 0);
        path.lineTo(3 *  t, size);
        path.moveTo(-t * 0.5f, size);
        path.lineTo(t, k);
        path.lineTo(2.5f * t, size);
        path.moveTo(0, size);
        path.lineTo(t, t * 0.5f);
        path.lineTo(t * 2, size);
        path.moveTo(t * 0.5f, size);
        path.lineTo(t, t * 0.75f);
        path.lineTo(t * 1.5f, size);
        canvas.drawPath(path, p);

        canvas.setBitmap(canvasBitmap);

        Paint canvasPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvasPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint erasePaint = new Paint(basePaint);
        erasePaint.setColor(Color.WHITE);
        // DST_OUT clears the rhombus before each stamp, so strokes from earlier stamps don't show
        // inside it.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        path.reset();
        path.moveTo(0, t * 0.5f);
        path.lineTo(t, 0);
        path.lineTo(t * 2, t * 0.5f);
        path.lineTo(t, t);
        path.lineTo(0, t * 0.5f);
        canvas.save();
        // The rhombus centers fall at (0,0), (2t,0), (t,t/2), (0,t) and (2t,t) in turn; the parts
        // cut off at the tile edges come back through the repeat.
        canvas.translate(-t, -t * 0.5f);
        canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(patternBitmap, 0, 0, canvasPaint);
        canvas.translate(t * 2, 0);
        canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(patternBitmap, 0, 0, canvasPaint);
        canvas.translate(-t, t * 0.5f);
        canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(patternBitmap, 0, 0, canvasPaint);
        canvas.translate(-t, t * 0.5f);
        canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(patternBitmap, 0, 0, canvasPaint);
        canvas.translate(t * 2, 0);
        canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(patternBitmap, 0, 0, canvasPaint);
        canvas.restore();

        BitmapShader shader = new BitmapShader(canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        matrix.setRotate(angle, (x0 + x1) / 2, (y0 + y1) / 2);
        shader.setLocalMatrix(matrix);

        Paint p3 = new Paint(basePaint);
        p3.setShader(shader);

        return p3;
    }
}
