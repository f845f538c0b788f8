/*
 * Uses the parent fill's construction with four concentric rings per set instead of three. A 2s by
 * 2s ring bitmap is placed four times onto a 2s by s tile, each time after punching a disc of
 * radius s. The tile then becomes a repeating shader rotated about the midpoint of the start and
 * end points. Defaults, colors and settings come unchanged from the parent constructor.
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

/**
 * 青海波２：４重の円
 * １回円で穴あけしたビットマップを重ねる
 */
public class JpQinghaiWave2Fill extends JpQinghaiWave1Fill {

    public JpQinghaiWave2Fill(Context context) {
        super(context);
        fillName = "JpQinghaiWave2Fill";
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        float size_ = (int) (((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density);
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);
        float strokeWidth_ = (int) ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        Bitmap bitmap = Bitmap.createBitmap((int) (2f * size_), (int) (size_), Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap((int) (2f * size_),(int) (2f * size_), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(b);
        Paint p = new Paint(linePaint); p.setColor(color0);
        // Stroke width is the percentage applied to the ring spacing s/4. For example, s = 60 at
        // 40% gives 60 × 0.25 × 40 / 100 = 6 pixels.
        p.setStrokeWidth(size_ *0.25f * strokeWidth_ / 100F);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Each radius is inset by half a stroke, so each ring's outer edge lies on s, 3s/4, s/2 or
        // s/4 and the outermost ring stays inside the bitmap.
        canvas.drawCircle(size_, size_, size_ - 0.5f * p.getStrokeWidth(), p);
        canvas.drawCircle(size_, size_, (3f * size_ / 4f) - 0.5f * p.getStrokeWidth(), p);
        canvas.drawCircle(size_, size_, (size_ / 2f) - 0.5f * p.getStrokeWidth(), p);
        canvas.drawCircle(size_, size_, (size_ / 4f) - 0.5f * p.getStrokeWidth(), p);

        canvas.setBitmap(bitmap); p = new Paint((Paint.FILTER_BITMAP_FLAG)); p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // An opaque DST_OUT disc clears a hole of radius s before each ring set, so later sets
        // cover earlier ones, and the bottom set ends up in front.
        Paint pp = new Paint(basePaint); pp.setColor(Color.WHITE); pp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawCircle(size_, 0.5f * size_, size_, pp);
        // Drawing the ring bitmap at (0, −s/2) puts its centre at (s, s/2), the centre of the disc
        // just punched.
        canvas.drawBitmap(b, 0,-0.5f * size_,p); // 上に重ねる
        canvas.drawCircle(0, size_, size_, pp);
        canvas.drawBitmap(b, -size_,0,p); // 左に重ねる
        canvas.drawCircle(2f * size_, size_, size_, pp);
        canvas.drawBitmap(b, size_, 0,p); // 右に重ねる
        canvas.drawCircle(size_, 1.5f * size_, size_, pp);
        canvas.drawBitmap(b, 0,0.5f * size_,p); // 下に重ねる

        // The tile is 2s wide and s high. Repeating it makes columns of ring centres, s apart,
        // alternate by s/2 vertically.
        BitmapShader BS = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f); // 平面を回す。
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS);
        return paint;
    }

}
