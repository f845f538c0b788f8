/*
 * Draws the circle layout of the parent fill as outlines: one circle inscribed in the tile and
 * four centred on its corners. All of them are stroked into a single bitmap that becomes a
 * repeating, rotated shader. Only the constructor chain and the inherited fields are shared with
 * the parent, because getPaint is fully replaced. The stroke width setting is a percentage of a
 * fixed fraction of the tile.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 京七宝２　七宝の円を線で描いたもの
 */
public class JpCloisonne2Fill extends JpCloisonne1Fill {

    public JpCloisonne2Fill(Context context) {
        super(context);
        fillName = "JpCloisonne2Fill";
        canStrokeWidth = true; lblUnitStrokeWidth = "%";
        defaultColors = new int[]{0xFFA349A4};
        colors = new int[]{0xFFA349A4};

        sampleStrokeWidth = 30F;
        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        float size_ = ((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density;
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);
        // The percentage is truncated to a whole number before use.
        float strokeWidth_ = (int) ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        Bitmap bitmap = Bitmap.createBitmap((int) size_, (int) size_, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        // SRC makes each stroke replace pixels instead of blending, so a translucent color keeps
        // one alpha where circles cross.
        Paint p = new Paint(linePaint); p.setColor(color0);  p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Stroke width is the percentage applied to 40% of the tile. A 60 pixel tile at 30% gives
        // 60 × 0.4 × 30 / 100 = 7.2 pixels.
        p.setStrokeWidth(size_ * 0.4f * strokeWidth_ / 100F);
        canvas.drawCircle((int)(0.5f * size_), (int)(0.5f * size_), (int)(0.5f * size_), p);

        // The bitmap edges cut these corner circles, and the repeated tiles supply the other three
        // quarters of each.
        canvas.drawCircle(0, 0, (int)(0.5f * size_), p);
        canvas.drawCircle(0, (int) size_, (int)(0.5f * size_), p);
        canvas.drawCircle((int) size_, 0, (int)(0.5f * size_), p);
        canvas.drawCircle((int) size_, (int) size_, (int)(0.5f * size_), p);

        BitmapShader BS = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); // 平面をbitmapでタイリング。
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f); // 平面を回す。
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS); // paint(ペン)に平面で渡す
        return paint;
    }

}
