/*
 * Builds overlapping sets of concentric rings into a 2s by s tile and returns a paint whose shader
 * repeats it, rotated about the midpoint of the start and end points. A 2s by 2s bitmap of rings
 * is drawn first. It is then placed four times onto the tile, each time after punching a disc of
 * radius s, so each new ring set hides what lies beneath it. The order top, left, right, bottom
 * decides which set lies in front, and the shared canvas and matrix fields are retargeted on each
 * call.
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
 * 青海波：１回円で穴あけしたビットマップを重ねる
 */
public class JpQinghaiWave1Fill extends BaseFill {

    public JpQinghaiWave1Fill(Context context) {
        super(context);
        fillName = "JpQinghaiWave1Fill";

        canSize = true; size = 30F; defaultSize = 30F;
        canStrokeWidth = true; lblUnitStrokeWidth = "%";
        defaultColors = new int[]{0xFF00A2E8};
        colors = new int[]{0xFF00A2E8};

        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        float size_ = (int) (((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density);
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);
        // The percentage is truncated to a whole number.
        float strokeWidth_ = (int) ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        Bitmap bitmap = Bitmap.createBitmap((int) (2f * size_), (int) (size_), Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap((int) (2f * size_),(int) (2f * size_), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(b);
        Paint p = new Paint(linePaint); p.setColor(color0);
        p.setStrokeWidth(strokeWidth_ * (size_ / 3f) / 100F); // 正方形を３分割、線幅はその%指定
        // SRC keeps a translucent color from doubling wherever one ring's stroke overlaps another.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawCircle(size_, size_, size_ - 0.5f * p.getStrokeWidth(), p); // 半径は全サイズ - 線太さの半分
        // The inner rings use the same half-stroke inset, so each ring's outer edge sits on s,
        // 2s/3 or s/3. With s = 60 and 30%, the stroke is 6 pixels and the outer ring covers radii
        // 54 to 60.
        canvas.drawCircle(size_, size_, (2f * size_ / 3f) - 0.5f * p.getStrokeWidth(), p);
        canvas.drawCircle(size_, size_, (size_ / 3f) - 0.5f * p.getStrokeWidth(), p);
        // 同心円のビットマップ : b

        canvas.setBitmap(bitmap); p = new Paint((Paint.FILTER_BITMAP_FLAG)); p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // With an opaque color, DST_OUT clears the destination inside the disc whatever the hue.
        // That leaves a hole of radius s where the next ring set is placed.
        Paint pp = new Paint(basePaint); pp.setColor(Color.WHITE); pp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The centre (s, s/2) matches the ring bitmap drawn at y offset −s/2, because its rings
        // are centred at (s, s) within it.
        canvas.drawCircle(size_, 0.5f * size_, size_, pp);
        canvas.drawBitmap(b, 0, -0.5f*size_,p); // 上に重ねる
        // The left and right sets are centred on the bottom corners and the bottom set at (s,
        // 1.5s). Under tiling, columns of centres s apart are therefore shifted by s/2 vertically.
        canvas.drawCircle(0, size_, size_, pp);
        canvas.drawBitmap(b, -size_,0,p); // 左に重ねる
        canvas.drawCircle(2f * size_, size_, size_, pp);
        canvas.drawBitmap(b, size_,0,p); // 右に重ねる
        canvas.drawCircle(size_, 1.5f * size_, size_, pp);
        // The bottom set is drawn last, so it lies in front of the others.
        canvas.drawBitmap(b, 0,0.5f * size_,p); // 下に重ねる

        BitmapShader BS = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f); // 平面を回す。
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS); // paint(ペン)に平面で渡す
        return paint;
    }
}
