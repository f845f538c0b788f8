/*
 * Builds a Paint with repeating flat roof tiles. Each tile is filled with the first colour and
 * gets a dark strip on its left edge, a translucent white highlight stripe and a dark curved rim
 * near the bottom. A repeating BitmapShader then tiles and rotates it. The defaults are size 40
 * with a height of 0.6 of the width. SAMPLE mode uses the sample size, height and colour with no
 * rotation.
 */
package pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import ads.runtime.MatrixHelper;

public final class RoofTileTwoPatternFill extends PatternBase {
    public RoofTileTwoPatternFill(Context context) {
        super(context);
        this.patternName = "PatternRoofTile2v2Fill";
        this.alternatingEnabled = true;
        this.shadowEnabled = true;
        this.size = 40.0f;
        this.defaultSize = 40.0f;
        this.sizeMin = 10.0f;
        this.heightEnabled = true;
        this.height = 0.6f;
        this.defaultHeight = 0.6f;
        this.heightMin = 0.3f;
        this.randomColorEnabled = true;
        this.defaultColors = new int[]{-9399618};
        this.colors = new int[]{-9399618};
        this.sampleSize = 20.0f;
        this.sampleHeight = 0.6f;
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
        // A 40 × 2 = 80 px wide tile at height 0.6 is 48 px tall. Heights below the truncated
        // density are raised to it.
        float tileHeight = heightFactor * tileSize;
        if (tileHeight < PatternBase.density) {
            tileHeight = (int) PatternBase.density;
        }
        // The bitmap sides are truncated to whole pixels, and the drawing below keeps the float
        // values.
        Bitmap tileBitmap = Bitmap.createBitmap((int) tileSize, (int) tileHeight, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        PatternBase.canvas.drawColor(tileColors[0]);
        // Same hue at 30% brightness, used for edges and the lower rim
        int shadowColor = Color.argb(Color.alpha(tileColors[0]), (int) (Color.red(tileColors[0]) * 0.3f),
                (int) (Color.green(tileColors[0]) * 0.3f), (int) (Color.blue(tileColors[0]) * 0.3f));
        // Half-transparent white for the highlight stripe
        int highlightColor = Color.argb((int) (Color.alpha(tileColors[0]) / 2.0f), 255, 255, 255);
        Paint paint = new Paint(PatternBase.fillPaint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(shadowColor);
        // The left strip, 5 % of the width, is drawn with SRC, so it replaces the base colour.
        PatternBase.canvas.drawRect(0.0f, 0.0f, 0.05f * tileSize, tileHeight, paint);
        // Clearing the xfermode lets the half-transparent highlight blend over the base and
        // lighten it. Under SRC it would write translucent pixels instead.
        paint.setXfermode(null);
        paint.setColor(highlightColor);
        // The highlight stripe covers 30 % to 40 % of the width over the full height.
        PatternBase.canvas.drawRect(0.3f * tileSize, 0.0f, 0.4f * tileSize, tileHeight, paint);
        Paint strokePaint = new Paint(PatternBase.strokePaint);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Round joins smooth the corners where the straight segment meets the two curves.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(shadowColor);
        strokePaint.setStrokeWidth(0.07f * tileSize);
        Path path = new Path();
        // The stroke width also serves as the unit for the rim's distances above the bottom edge.
        float strokeWidth = tileSize * 0.07f;
        // The rim runs from one stroke width left of the tile to one past the right, so it crosses
        // both side edges. It stays 3 widths above the bottom up to 0.3 of the width, dips to half
        // a width above it near 0.75, and rises to 2.5 widths at the right. For an 80 × 48 tile,
        // the width is 5.6 and y goes 31.2, 45.2, 34.
        path.moveTo((-1.0f) * strokeWidth, tileHeight - (3.0f * strokeWidth));
        path.lineTo(tileSize * 0.3f, tileHeight - (3.0f * strokeWidth));
        path.quadTo(0.5f * tileSize, tileHeight - (0.5f * strokeWidth), 0.75f * tileSize, tileHeight - (strokeWidth * 0.5f));
        path.quadTo(0.9f * tileSize, tileHeight - (strokeWidth * 0.5f), tileSize + strokeWidth, tileHeight - (strokeWidth * 2.5f));
        PatternBase.canvas.drawPath(path, strokePaint);
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is adjusted for the angle unit and bounds, then applied about the
        // horizontal centre.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
