/*
 * Builds a Paint with repeating roof tiles. Each tile is filled with the first colour, and both
 * side edges fade toward a darker copy of it. A dark ring centred on the bottom edge adds a
 * rounded bottom. A repeating BitmapShader then tiles and rotates the result. SAMPLE mode uses the
 * sample size, height and colour with no rotation, and drawing goes through PatternBase's static
 * canvas and matrix.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class RoofTilePatternFill extends PatternBase {
    public RoofTilePatternFill(Context context) {
        super(context);
        this.patternName = "PatternRoofTile1v2Fill";
        this.alternatingEnabled = true;
        this.shadowEnabled = true;
        this.size = 30.0f;
        this.defaultSize = 30.0f;
        this.sizeMin = 10.0f;
        this.heightEnabled = true;
        this.height = 1.0f;
        this.defaultHeight = 1.0f;
        this.heightMin = 0.5f;
        this.randomColorEnabled = true;
        this.defaultColors = new int[]{-32985};
        this.colors = new int[]{-32985};
        this.sampleSize = 16.0f;
        this.sampleHeight = 1.0f;
        this.sampleColors = new int[]{-6250336};
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float rotationValue;
        float heightFactor;
        int[] tileColors;
        float tileSize = (renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size) * PatternBase.density;
        if (renderMode == RenderMode.SAMPLE) {
            heightFactor = this.sampleHeight;
        } else {
            heightFactor = this.height;
        }
        if (renderMode == RenderMode.SAMPLE) {
            tileColors = this.sampleColors;
        } else {
            tileColors = this.colors;
        }
        if (renderMode == RenderMode.SAMPLE) {
            rotationValue = 0.0f;
        } else {
            rotationValue = this.rotation;
        }
        float angle = (int) rotationValue;
        // The tile height is a fraction of the width, with at least the truncated density. A 30 ×
        // 3 = 90 px wide tile with height 0.5 is 45 px tall.
        float tileHeight = heightFactor * tileSize;
        if (tileHeight < PatternBase.density) {
            tileHeight = (int) PatternBase.density;
        }
        // Both sides are truncated to whole pixels for the bitmap, while the drawing below keeps
        // the float height.
        Bitmap tileBitmap = Bitmap.createBitmap((int) tileSize, (int) tileHeight, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        PatternBase.canvas.drawColor(tileColors[0]);
        // Same hue at 30% brightness, used for the tile edges
        int shadowColor = Color.argb(Color.alpha(tileColors[0]), (int) (Color.red(tileColors[0]) * 0.3f),
                (int) (Color.green(tileColors[0]) * 0.3f), (int) (Color.blue(tileColors[0]) * 0.3f));
        Paint paint = new Paint(PatternBase.fillPaint);
        // SRC makes the edge gradients replace the base fill instead of blending over it, so alpha
        // in the colour is kept as is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        int[] gradientColors = {tileColors[0], shadowColor};
        // The left band's gradient runs from the tile colour at 0.2 of the width to the dark
        // colour at x = 0. The right band mirrors it from 0.8 to 1, so both edges darken outward.
        paint.setShader(new LinearGradient(tileSize * 0.2f, 0.0f, 0.0f, 0.0f, gradientColors, (float[]) null, Shader.TileMode.CLAMP));
        PatternBase.canvas.drawRect(0.0f, 0.0f, tileSize * 0.2f, tileHeight, paint);
        paint.setShader(new LinearGradient(0.8f * tileSize, 0.0f, tileSize, 0.0f, gradientColors, (float[]) null, Shader.TileMode.CLAMP));
        PatternBase.canvas.drawRect(tileSize * 0.8f, 0.0f, tileSize, tileHeight, paint);
        Paint strokePaint = new Paint(PatternBase.strokePaint);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        strokePaint.setColor(shadowColor);
        // The ring stroke is 10 % of the tile width.
        strokePaint.setStrokeWidth(0.1f * tileSize);
        Path path = new Path();
        float halfSize = tileSize * 0.5f;
        // The radius is half the tile width, so the ring touches both bottom corners and only its
        // upper half falls inside the bitmap. With height 1, its top reaches the middle of the
        // tile.
        path.addCircle(0.0f, 0.0f, halfSize, Path.Direction.CW);
        // Rounded tile bottom: a circle centred on the lower tile edge
        PatternBase.canvas.save();
        // save and restore keep this translation from affecting later drawing on the static
        // canvas.
        PatternBase.canvas.translate(halfSize, tileHeight);
        PatternBase.canvas.drawPath(path, strokePaint);
        PatternBase.canvas.restore();
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is adjusted for the angle unit and bounds, then set on the shader matrix
        // around the horizontal centre.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        // A fresh copy of fillPaint carries only the shader, leaving the gradient and stroke
        // paints behind.
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
