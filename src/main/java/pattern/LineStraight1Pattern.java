/*
 * Produces a paint that fills a shape with evenly spaced parallel lines, optionally blurred. A
 * narrow tile holding one centred line is clamped sideways and repeated vertically, then placed by
 * MatrixHelper.setRotate from the shape bounds and rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public class LineStraight1Pattern extends PatternBase {
  public LineStraight1Pattern(Context context) {
    super(context);
    patternName = "LineStraight1Fill";
    scaleEnabled = true; scale = 1f; defaultScale = 1f; scaleMin = 0.1f; scaleMax = 20f; scaleStep = 0.1f; percentUnit = "";     // Size
    transformEnabled = true;
    // Spacing here is the line period, meaning the tile height in dp, not the gap between lines.
    spacingEnabled = true; spacing = 20f; defaultSpacing = 20f; spacingMin = 1f; spacingMax = 100f; spacingStep = 1f; spacingUnit = "";   // Length
    colors = new int[]{Color.BLACK}; defaultColors = new int[]{Color.BLACK};    // Fill color
    sampleScale = 2f; sampleSpacing = 10f; sampleColors = new int[]{Color.BLACK};

  }

  @Override
  public Paint createPaint(float x0, float y0, float x1, float y1, RenderMode renderMode) {
    float patternScale = (renderMode == RenderMode.SAMPLE ? sampleScale : this.scale) * density;
    float patternSpacing = (renderMode == RenderMode.SAMPLE ? sampleSpacing : this.spacing) * density;
    // The blur radius below is the stroke width times this value over 100, and both already
    // include density.
    float patternTransform = (renderMode == RenderMode.SAMPLE ? sampleTransform : this.transform) * density;
    int patternMode = (renderMode == RenderMode.SAMPLE ? 0 : this.mode);
    int patternColor = (renderMode == RenderMode.SAMPLE ? sampleColors[0] : colors[0]);
    float patternRotation = (int)(renderMode == RenderMode.SAMPLE ? 0f : this.rotation);

    // The tile is a fixed 10 dp wide. Its width only feeds the clamping, because the line spans
    // the whole tile.
    float width = density * 10f;
    float height = patternSpacing;

    // Height is cut to whole pixels. Spacing 20 at density 2 gives a 40 px tile with the line at y
    // = 20.
    Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);

    Paint paint = new Paint(strokePaint);
    paint.setStrokeWidth(patternScale);
    paint.setColor(patternColor);
    // The line is blurred only when transform is positive. The mode picks the blur style through
    // getBlurStyle, and sample mode always uses mode 0.
    if (patternTransform > 0) paint.setMaskFilter(new BlurMaskFilter(patternScale * patternTransform / 100f, getBlurStyle(patternMode)));

    canvas.drawLine(0, height * 0.5f, width, height * 0.5f, paint);

    // CLAMP stretches the edge columns, which already hold the line, sideways across the shape,
    // while REPEAT stacks one line per tile height.
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
    MatrixHelper.setRotate(y0, y1,  0.5f, matrix, adjustRotation(angleUnit, patternRotation, x0, y0, x1, y1), (x0 + x1) * 0.5f);
    shader.setLocalMatrix(matrix);

    Paint shaderPaint = new Paint(fillPaint);
    shaderPaint.setShader(shader);
    return shaderPaint;
  }
}
