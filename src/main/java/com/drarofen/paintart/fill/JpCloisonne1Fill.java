/*
 * Builds a square tile of four petal shapes and returns a paint whose shader repeats that tile,
 * rotated about the midpoint of the start and end points. getPaint draws into two new bitmaps
 * through the shared canvas field, switching its target with setBitmap. It then sets the shared
 * matrix field for the rotation, so both fields keep this call's state afterwards. In SAMPLE mode
 * the sample size, color and angle replace the user's values.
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
 * 京七宝1　七宝の円を描いたもの
 *   中央の円で四隅の円を切り抜き、その下に中央の円を重ねる
 */
public class JpCloisonne1Fill extends BaseFill {

    public JpCloisonne1Fill(Context context) {
        super(context);
        fillName = "JpCloisonne1Fill";

        canSize = true; size = 30F; defaultSize = 30F;
        defaultColors = new int[]{0xFFA349A4};
        colors = new int[]{0xFFA349A4};
        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        // Tile side in pixels is size times density, truncated by each int cast. For example, size
        // 30 at density 2 gives a 60 by 60 tile. A result under one pixel makes createBitmap
        // throw.
        float size_ = ((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density;
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);

        Bitmap bitmap = Bitmap.createBitmap((int) size_, (int) size_, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap((int) size_, (int) size_, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);
        Paint p = new Paint(basePaint); p.setColor(color0);
        // This disc is inscribed in the tile and serves only as an alpha mask in the DST_IN pass.
        canvas.drawCircle((int)(0.5f * size_), (int)(0.5f * size_), (int)(0.5f * size_), p);

        canvas.setBitmap(b);
        // These discs share the radius and are centred on the four corners. Each tile holds a
        // quarter of each, and REPEAT tiling joins the quarters.
        canvas.drawCircle(0, 0, (int)(0.5f * size_), p);
        canvas.drawCircle(0, (int) size_, (int)(0.5f * size_), p);
        canvas.drawCircle((int) size_, 0, (int)(0.5f * size_), p);
        canvas.drawCircle((int) size_, (int) size_, (int)(0.5f * size_), p);

        // 四隅の円のうち中央の円と重なる部分だけを残す
        p = new Paint(Paint.FILTER_BITMAP_FLAG); p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // With a 60 pixel tile and radius 30, every corner disc reaches the centre, so the four
        // kept lenses meet there.
        canvas.drawBitmap(bitmap,0,0,p);

        canvas.setBitmap(bitmap); canvas.drawPaint(erasePaint);

        canvas.setBitmap(b);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(bitmap, 0,0,p);

        BitmapShader BS = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The pivot is the midpoint of the two points, so the pattern turns in place around the
        // shape being filled.
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f);
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS);
        return paint;
    }

}
