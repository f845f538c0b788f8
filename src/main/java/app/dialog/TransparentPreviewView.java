/*
 * Builds a square preview once, in the constructor: the bitmap is fitted and centered over a
 * checkerboard, and onDraw only copies that cached image. The checker squares are scaled by the
 * same factor as the bitmap, so they keep their size relative to the picture.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.drarofen.paintart.R;

public final class TransparentPreviewView extends View {
    public final Bitmap previewBitmap;
    public final Paint paint;

    public TransparentPreviewView(Context context, Bitmap resizedBitmap, int boxSize) {
        super(context);
        previewBitmap = Bitmap.createBitmap(boxSize, boxSize, Bitmap.Config.ARGB_8888);
        Canvas previewCanvas = new Canvas(previewBitmap);

        float scaleX = boxSize / (float)resizedBitmap.getWidth();
        float scaleY = boxSize / (float)resizedBitmap.getHeight();
        // The smaller factor makes the whole bitmap fit; for example, a 200 by 100 bitmap in a 100
        // px box gets 0.5 from its width.
        float scale = Math.min(scaleX, scaleY);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Kept at 1 px or more, because a zero size would give Bitmap.createBitmap a zero-sized
        // bitmap, which it rejects.
        int elementSize = (int) Math.max(1,
                context.getResources().getDimension(R.dimen.transparency_shader_element_size) * scale);
        int shaderSize = elementSize * 2;
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColor(Color.LTGRAY);
        Bitmap shaderBitmap = Bitmap.createBitmap(shaderSize, shaderSize, Bitmap.Config.ARGB_8888);
        Canvas shaderCanvas = new Canvas(shaderBitmap);
        shaderCanvas.drawColor(Color.WHITE);
        // Gray fills the top-right and bottom-left quarters of the 2 by 2 tile, white stays in the
        // other two, and REPEAT tiles it across the area.
        shaderCanvas.drawRect(elementSize, 0f, shaderSize, elementSize, shaderPaint);
        shaderCanvas.drawRect(0f, elementSize, elementSize, shaderSize, shaderPaint);
        paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        float leftMargin = (float) ((boxSize - (resizedBitmap.getWidth() * scale)) * 0.5);
        // In the 200 by 100 example the scaled image is 100 by 50, so topMargin is 25 and
        // leftMargin is 0.
        float topMargin = (float) ((boxSize - (resizedBitmap.getHeight() * scale)) * 0.5);
        previewCanvas.drawRect(leftMargin, topMargin, boxSize - leftMargin, boxSize - topMargin, paint);
        // The shader is cleared so the bitmap is drawn with the plain paint instead of the checker
        // pattern.
        paint.setShader(null);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(leftMargin, topMargin);
        previewCanvas.drawBitmap(resizedBitmap, matrix, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(previewBitmap, 0f, 0f, paint);
    }
}
