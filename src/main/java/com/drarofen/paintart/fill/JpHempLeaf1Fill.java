/*
 * Draws the hemp leaf lattice as lines into one rectangular tile and returns a paint whose shader
 * repeats that tile, rotated about the midpoint of the start and end points. The tile height is
 * the size setting times density, and the width follows from 30 degree slopes so that the stars
 * meet when tiled. The shared path, canvas and matrix fields are reset or retargeted here, so each
 * call leaves them holding its own geometry.
 */
package com.drarofen.paintart.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 麻の葉：線で描く。
 */
public class JpHempLeaf1Fill extends BaseFill {

    public JpHempLeaf1Fill(Context context) {
        super(context);
        fillName = "JpHempLeaf1Fill";

        canSize = true; size = 30F; defaultSize = 30F;
        canStrokeWidth = true; strokeWidth = 20F; defaultStrokeWidth = 20F; lblUnitStrokeWidth = "%";
        defaultColors = new int[]{0xFFFF7FBF};
        colors = new int[]{0xFFFF7FBF};

        sampleStrokeWidth = 20F;
        sampleColors = new int[]{0xFF505050};
    }

    @Override
    protected Paint getPaint(float startX, float startY, float endX, float endY, DrawMode drawMode) {
        // Tile height is truncated to whole pixels so the path's bottom coordinate matches the
        // bitmap edge.
        float size_ = (int) (((drawMode==DrawMode.SAMPLE) ? sampleSize : size) * density);
        int color0 = (drawMode==DrawMode.SAMPLE) ? sampleColors[0] : colors[0];
        int angle_ = (int)((drawMode==DrawMode.SAMPLE) ? sampleAngle : angle);
        float strokeWidth_ = (int) ((drawMode==DrawMode.SAMPLE) ? sampleStrokeWidth : strokeWidth);

        float s = size_ * 0.5f; // 高さの半分
        // Width is s / tan 30° × 2, about 3.46 × s, then truncated. A 60 pixel height gives s = 30
        // and w = 103.
        float w = (int) (s / Math.tan(Math.toRadians(30.0)) * 2.0); // 幅

        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) size_, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmap);

        Paint p = new Paint(linePaint); p.setColor(color0);
        // Stroke width is the percentage applied to a quarter of the height. At the defaults that
        // is 60 × 0.25 × 20 / 100 = 3 pixels.
        p.setStrokeWidth(size_ *0.25f * strokeWidth_ / 100F);

        // The reset comes first because path is a field that would otherwise keep segments from
        // earlier calls.
        path.reset();
        // One continuous polyline traces the slanted leaf edges in the upper and lower halves. Its
        // vertices sit at sixths, thirds and halves of w on the top edge, on the middle line y = s
        // and on the bottom edge.
        path.moveTo(0, s);
        path.lineTo(w / 6f, 0);
        path.lineTo(w * 0.5f, 0);
        path.lineTo(w / 3f, s);
        path.lineTo(0, s);
        path.lineTo(w * 0.5f, 0);
        path.lineTo(5f * w / 6f, 0);
        path.lineTo(w, s);
        path.lineTo(w * 2f / 3f, s);
        path.lineTo(w * 0.5f, 0);
        path.lineTo(w, s);
        path.lineTo(5f * w / 6f, size_);
        path.lineTo(w * 0.5f, size_);
        path.lineTo(w * 2f / 3f, s);
        path.lineTo(w, s);
        path.lineTo(w * 0.5f, size_);
        path.lineTo(w / 6f, size_);
        path.lineTo(0, s);
        path.lineTo(w / 3f, s);
        path.lineTo(w * 0.5f, size_);
        path.lineTo(0, s);
        // Vertical lines go at x = 0, w/2 and w. The two edge lines are half clipped, and adjacent
        // tiles place those halves side by side as one full-width line.
        path.moveTo(0,0);
        path.lineTo(0, size_);
        path.moveTo(w * 0.5f,0);
        path.lineTo(w * 0.5f, size_);
        path.moveTo(w,0);
        path.lineTo(w, size_);
        canvas.drawPath(path, p);

        BitmapShader BS = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.setRotate(angle_, (startX + endX) * 0.5f, (startY + endY) * 0.5f); // 平面を回す。
        BS.setLocalMatrix(matrix);
        Paint paint = new Paint(basePaint); paint.setShader(BS); // paint(ペン)に平面で渡す
        return paint;
    }
}
