/*
 * Draws the higaki woven pattern of crossing diagonal strokes into one square tile and returns a
 * paint whose shader repeats it, rotated about the midpoint of the start and end points. In SAMPLE
 * mode size, color, angle and stroke percentage come from the sample fields, and otherwise from
 * the user fields. The shared canvas and matrix fields are retargeted on every call.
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
 * 桧垣：斜線を引くだけ。
 */
public class JpHigaki1Fill extends BaseFill {

    public JpHigaki1Fill(Context context) {
        super(context);
        fillName = "JpHigaki1Fill";

        canSize = true; size = 30F; defaultSize = 30F;
        canStrokeWidth = true; strokeWidth = 20F; defaultStrokeWidth = 20F; lblUnitStrokeWidth = "%";
        defaultColors = new int[]{0xFFB97A57};
        colors = new int[]{0xFFB97A57};

        sampleStrokeWidth = 20F;
        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        float size_ = (int) (((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density);
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);
        float strokeWidth_ = (int) ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        Bitmap bitmap = Bitmap.createBitmap((int) size_, (int) size_, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        Paint b = new Paint(linePaint); b.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        b.setColor(color0);
        // Stroke width is the percentage applied to a third of the tile. A 60 pixel tile at 20%
        // gives 60 × 0.33 × 20 / 100 = 3.96 pixels.
        b.setStrokeWidth(size_ *0.33f * strokeWidth_ / 100F);

        // In tile units the falling strokes lie on y = x + c and the rising ones on x + y = c.
        // Each is drawn over only part of its length, leaving gaps where a crossing stroke passes
        // over it.
        canvas.drawLine(0, 0, size_ * 0.25f, size_ * 0.25f, b);
        // The stroke runs past the right edge to 1.25, so it meets that edge at full width and the
        // next tile continues it.
        canvas.drawLine(size_ * 0.5f, 0, size_ * 1.25f, size_ * 0.75f, b);

        canvas.drawLine(0, size_ * 0.5f, size_ * 0.25f, size_ * 0.75f, b);
        canvas.drawLine(size_ * 0.5f, size_ * 0.5f, size_, size_, b);

        // The stroke starts above the tile so it enters through the top edge at full width, like
        // the other strokes that overrun the bitmap.
        canvas.drawLine(size_ * 0.75f, -size_ * 0.25f, size_ * 1.25f, size_ * 0.25f, b);
        canvas.drawLine(0, size_ * 0.5f, size_ * 0.5f, 0, b);

        canvas.drawLine(0, size_, size_ * 0.75f, size_ * 0.25f, b);
        canvas.drawLine(size_ * 0.25f, size_ * 1.25f, size_ * 0.75f, size_ * 0.75f, b);

        BitmapShader BS = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f); // 平面を回す。
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS); // paint(ペン)に平面で渡す
        return paint;
    }
}
