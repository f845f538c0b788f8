/*
 * Builds a fill paint whose radial gradient is stretched into an ellipse that fills the shape's
 * bounding box. It uses the first colorCount entries of the color set. A box with no extent gets a
 * solid fill instead.
 */
package pattern;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * 放射グラデーション
 */
public final class RadialGradient3Pattern extends PatternBase {
  public RadialGradient3Pattern(Context context) {
    super(context);
    patternName = "RadialGradient3Fill";
    alternatingEnabled = true;              // Position
    rotationEnabled = false;
    // The count runs from 2 to 9, matching the nine-entry color arrays. The sample set has two
    // entries, matching sampleColorCount.
    colorCountEnabled = true; colorCount = 2f; defaultColorCount = 2f; colorCountMin = 2f; colorCountMax = 9f; colorCountStep = 1f;  // Color count
    randomColorEnabled = true;
    colors = new int[]{-16735512, -12629812, -1, -1, -1, -1, -1, -1, -1};  // Colors
    defaultColors = new int[]{-16735512, -12629812, -1, -1, -1, -1, -1, -1, -1};
    sampleColorCount = 2f;
    sampleColors = new int[]{-4144960, -11513776};
  }

  @Override
  public Paint createPaint(float x0, float y0, float x1, float y1, RenderMode renderMode) {
    int colorCount = (int)(renderMode == RenderMode.SAMPLE ? sampleColorCount : this.colorCount);
    int[] colors = new int[colorCount];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = (renderMode == RenderMode.SAMPLE ? sampleColors[i] : this.colors[i]);
    }

    Paint paint = new Paint(fillPaint);
    float width = Math.abs(x1 - x0);
    float height = Math.abs(y1 - y0);
    float radius = Math.max(width, height) * 0.5f;

    if (radius > 0f) {
      // Draws a circle inscribed in the 2r square at (x0, y0). Its colors are spread evenly
      // because positions are null, and CLAMP holds the last color beyond the edge.
      Shader shader = new RadialGradient(x0 + radius, y0 + radius, radius, colors, null, Shader.TileMode.CLAMP);
      // Scaling about (x0, y0) squeezes that square onto the box. For (0, 0)-(200, 100), r is 100
      // and the scale is 1 by 0.5, so the centre lands at (100, 50) with radii 100 and 50.
      // Reversed bounds give negative factors and mirror the gradient.
      matrix.setScale((x1 - x0) / (radius * 2f), (y1 - y0) / (radius * 2f), x0, y0);
      shader.setLocalMatrix(matrix);
      paint.setShader(shader);
    } else {
      // Under min radius
      paint.setColor(colors[0]);
    }
    return paint;
  }
}
