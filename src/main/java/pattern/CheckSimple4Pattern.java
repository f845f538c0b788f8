/*
 * Builds a tiled check fill with a configurable number of bands in each direction. Each call draws
 * that many horizontal and vertical lines into one square tile through the shared canvas, marks
 * every crossing, and returns a fill paint carrying a repeating shader placed by
 * MatrixHelper.setRotate. The inherited spacing setting is reused as the band count, from 1 to 10.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.drarofen.paintart.R;

import ads.runtime.MatrixHelper;

/**
 * 市松模様
 */
public final class CheckSimple4Pattern extends CheckSimple2Fill {
  public CheckSimple4Pattern(Context context) {
    super(context);
    patternName = "CheckSimple4Fill";
    scale = 50f; defaultScale = 50f; scaleMin = 10f;                  // Size
    spacingEnabled = true; spacing = 3f; defaultSpacing = 3f; spacingMin = 1f; spacingMax = 10f; spacingStep = 1f; intervalLabel = context.getString(R.string.label_number); spacingUnit = "";   // spacing
    sampleScale = 50f; sampleSpacing = 3f;
  }

  @Override
  public Paint createPaint(float x0, float y0, float x1, float y1, RenderMode renderMode) {
    float patternSize = (renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density;
    int[] colors = (renderMode == RenderMode.SAMPLE ? sampleColors : this.colors);
    float patternRotation = (int)(renderMode == RenderMode.SAMPLE ? 0f : this.rotation);
    float patternScale = (int)(renderMode == RenderMode.SAMPLE ? sampleScale : this.scale);
    // The band count is cut to an integer. It divides the tile into 2n equal slots, one per band
    // and one per gap.
    int patternSpacing = (int)(renderMode == RenderMode.SAMPLE ? sampleSpacing : this.spacing);

    float length = patternSize / (patternSpacing * 2);

    Bitmap bitmap = Bitmap.createBitmap((int) patternSize, (int) patternSize, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    canvas.drawColor(colors[1]);

    Paint paint = new Paint(strokePaint);
    paint.setStrokeCap(Paint.Cap.BUTT);
    // Width is a scale percentage of one slot. A 120 px tile with 3 bands has slots of 20, and
    // scale 50 gives 10 px lines.
    paint.setStrokeWidth(length * patternScale / 100f);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

    // Bands use the per-channel mean of every entry in the color set; colors[1] is the background
    // drawn above.
    paint.setColor(PatternUtils.averageColor(colors));

    // Lines are laid out from the right and bottom edges, one stroke apart
    for (int loop = 0; loop < patternSpacing; loop++) {
      // Band k is centred (2k + 0.5) widths in from the far edge. With width 10 the centres are
      // 115, 95 and 75, so the bands cover 110–120, 90–100 and 70–80. Below scale 100 this leaves
      // the low side of the tile as background.
      float position = patternSize - (loop * 2f + 0.5f) * paint.getStrokeWidth();
      canvas.drawLine(0, position, patternSize, position, paint);
      canvas.drawLine(position, 0, position, patternSize, paint);
    }

    paint.setColor(colors[0]);
    for (int loopX = 0; loopX < patternSpacing; loopX++) {
      for (int loopY = 0; loopY < patternSpacing; loopY++) {
        float x = patternSize - (loopX * 2f + 0.5f) * paint.getStrokeWidth();
        float y = patternSize - (loopY * 2f + 0.5f) * paint.getStrokeWidth();
        // A vertical stroke one width long, drawn with a pen one width wide, fills a width-square
        // with colors[0] at each of the n by n crossings. The BUTT cap keeps it from spilling
        // past.
        canvas.drawLine(x, y - paint.getStrokeWidth() * 0.5f, x, y + paint.getStrokeWidth() * 0.5f, paint);
      }
    }

    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    MatrixHelper.setRotate(y0, y1,  0.5f, matrix, adjustRotation(angleUnit, patternRotation, x0, y0, x1, y1), (x0 + x1) * 0.5f);
    shader.setLocalMatrix(matrix);

    Paint shaderPaint = new Paint(fillPaint);
    shaderPaint.setShader(shader);
    return shaderPaint;
  }
}
