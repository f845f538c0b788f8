/*
 * Builds a tiled check fill from three colors. Each call paints one square tile into a fresh
 * bitmap through the shared canvas. It then wraps the tile in a repeating BitmapShader, whose
 * local matrix MatrixHelper.setRotate fills from the shape bounds and the adjusted rotation. In
 * sample mode it uses the preview fields and zero rotation instead of the user settings. The
 * constructor only replaces the name, size range and color sets on top of the inherited check
 * base.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

/**
 * 市松模様
 */
public final class CheckSimple3Pattern extends CheckSimple2Fill {
  /**
   * Size is in density-independent units from 10 to 200, default 60. In each color set, index 2 is
   * the tile background and indices 0 and 1 are the two band colors.
   */
  public CheckSimple3Pattern(Context context) {
    super(context);
    patternName = "CheckSimple3Fill";
    size = 60f; defaultSize = 60f; sizeMin = 10f; sizeMax = 200f;      // Size
    colors = new int[]{-1237980, -12629812, -1};
    defaultColors = new int[]{-1237980, -12629812, -1};
    sampleColors = new int[]{-11513776, -6250336, -1};
  }

  @Override
  public Paint createPaint(float x0, float y0, float x1, float y1, RenderMode renderMode) {
    // Rotation and scale are cut to whole numbers before use, so a scale of 49.9 acts as 49.
    float patternSize = (renderMode == RenderMode.SAMPLE ? sampleSize : this.size) * density;
    int[] colors = (renderMode == RenderMode.SAMPLE ? sampleColors : this.colors);
    float patternRotation = (int)(renderMode == RenderMode.SAMPLE ? 0f : this.rotation);
    float patternScale = (int)(renderMode == RenderMode.SAMPLE ? sampleScale : this.scale);

    float radius = patternSize * 0.5f;

    // The tile side is the scaled size cut to whole pixels. With size 60 at density 2 it is 120
    // px, which makes radius 60.
    Bitmap bitmap = Bitmap.createBitmap((int) patternSize, (int) patternSize, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    canvas.drawColor(colors[2]);

    Paint paint = new Paint(strokePaint);
    // BUTT caps stop strokes exactly at their endpoints, so a line one width long covers exactly a
    // width-by-width square.
    paint.setStrokeCap(Paint.Cap.BUTT);
    // Band width is a scale percentage of half the tile: radius 60 at scale 50 gives 30 px.
    paint.setStrokeWidth(radius * patternScale / 100f);
    // SRC replaces pixels instead of blending them, so each later stroke overwrites what lies
    // beneath it, translucent colors included.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

    paint.setColor(PatternUtils.averageColor(new int[]{colors[0], colors[2]}));
    // The first band pair uses the mix of colors 0 and 2. Its lines are centred half a width
    // before the midline, so with the numbers above the bands cover pixels 30 to 60 both across
    // and down.
    canvas.drawLine(radius - paint.getStrokeWidth() * 0.5f, 0, radius - paint.getStrokeWidth() * 0.5f, radius * 2f, paint);
    canvas.drawLine(0, radius - paint.getStrokeWidth() * 0.5f, radius * 2f, radius - paint.getStrokeWidth() * 0.5f, paint);

    paint.setColor(colors[0]);
    // A stroke one width long at the crossing of the first bands paints the 30 to 60 square in
    // solid color 0.
    canvas.drawLine(radius - paint.getStrokeWidth() * 0.5f - paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f + paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f, paint);

    paint.setColor(PatternUtils.averageColor(new int[]{colors[1], colors[2]}));
    // The second band pair uses the mix of colors 1 and 2 and hugs the right and bottom edges, 90
    // to 120 in the example, so repeated tiles show a band every radius.
    canvas.drawLine(radius * 2f - paint.getStrokeWidth() * 0.5f, 0, radius * 2f - paint.getStrokeWidth() * 0.5f, radius * 2f, paint);
    canvas.drawLine(0, radius * 2f - paint.getStrokeWidth() * 0.5f, radius * 2f, radius * 2f - paint.getStrokeWidth() * 0.5f, paint);

    paint.setColor(colors[1]);
    // Solid color 1 fills the square where the edge bands cross, at the tile corner.
    canvas.drawLine(radius * 2f - paint.getStrokeWidth() * 0.5f - paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f + paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f, paint);

    paint.setColor(PatternUtils.averageColor(new int[]{colors[0], colors[1]}));
    // The two remaining crossings, where a first band meets an edge band, get the mix of colors 0
    // and 1.
    canvas.drawLine(radius - paint.getStrokeWidth() * 0.5f - paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f + paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f, paint);
    canvas.drawLine(radius * 2f - paint.getStrokeWidth() * 0.5f - paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f, radius * 2f - paint.getStrokeWidth() * 0.5f + paint.getStrokeWidth() * 0.5f, radius - paint.getStrokeWidth() * 0.5f, paint);

    // REPEAT on both axes tiles the square across the whole shape.
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    MatrixHelper.setRotate(y0, y1,  0.5f, matrix, adjustRotation(angleUnit, patternRotation, x0, y0, x1, y1), (x0 + x1) * 0.5f);
    shader.setLocalMatrix(matrix);

    Paint shaderPaint = new Paint(fillPaint);
    shaderPaint.setShader(shader);
    return shaderPaint;
  }
}
