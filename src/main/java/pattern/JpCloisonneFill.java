/*
 * Builds a Paint with overlapping rings. A square tile gets five stroked circles, each with a
 * radius of half the tile, and a repeating BitmapShader tiles and rotates it. It extends
 * CloisonneFill but replaces createPaint entirely. Fields this constructor does not set, such as
 * size, keep whatever the superclass constructor gave them. SAMPLE mode uses the sample size,
 * scale and colour with no rotation.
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

public final class JpCloisonneFill extends CloisonneFill {
    public JpCloisonneFill(Context context) {
        super(context);
        this.patternName = "JpCloisonne2Fill";
        this.scaleEnabled = true;
        this.percentUnit = "%";
        this.defaultColors = new int[]{-6075996};
        this.colors = new int[]{-6075996};
        this.sampleScale = 30.0f;
        this.sampleColors = new int[]{-11513776};
    }

    @Override
    public final Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        int scalePercent;
        float rotationValue;
        // The tile size stays a float, while the bitmap side and the circle centres and radii
        // below are truncated to whole pixels.
        float tileSize = (renderMode == RenderMode.SAMPLE ? this.sampleSize : this.size) * PatternBase.density;
        int color = (renderMode == RenderMode.SAMPLE ? this.sampleColors : this.colors)[0];
        if (renderMode == RenderMode.SAMPLE) {
            rotationValue = 0.0f;
        } else {
            rotationValue = this.rotation;
        }
        // The rotation is truncated to whole units.
        float angle = (int) rotationValue;
        if (renderMode == RenderMode.SAMPLE) {
            scalePercent = (int) this.sampleScale;
        } else {
            scalePercent = (int) this.scale;
        }
        int tilePixels = (int) tileSize;
        Bitmap tileBitmap = Bitmap.createBitmap(tilePixels, tilePixels, Bitmap.Config.ARGB_8888);
        PatternBase.canvas.setBitmap(tileBitmap);
        Paint paint = new Paint(PatternBase.strokePaint);
        paint.setColor(color);
        // With SRC, overlapping rings replace each other's pixels rather than blending, so
        // translucent colours stay even where rings cross.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // The stroke is 40 % of the tile scaled by the percentage. A 40 px tile at the sample
        // scale of 30 gives 0.4 × 40 × 30 / 100 = 4.8 px.
        paint.setStrokeWidth(((0.4f * tileSize) * scalePercent) / 100.0f);
        // Overlapping circles at the centre and at the four corners of the tile
        PatternBase.canvas.drawCircle((int) (tileSize * 0.5f), (int) (tileSize * 0.5f), (int) (tileSize * 0.5f), paint);
        // The corner circles are centred exactly on the bitmap corners. Only a quarter of each is
        // visible, and the three neighbouring tiles supply the other quarters to make a full ring.
        PatternBase.canvas.drawCircle(0.0f, 0.0f, (int) (tileSize * 0.5f), paint);
        PatternBase.canvas.drawCircle(0.0f, tilePixels, (int) (tileSize * 0.5f), paint);
        PatternBase.canvas.drawCircle(tilePixels, 0.0f, (int) (tileSize * 0.5f), paint);
        PatternBase.canvas.drawCircle(tilePixels, tilePixels, (int) (tileSize * 0.5f), paint);
        BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The rotation is adjusted for the angle unit and bounds, then applied to the shader
        // matrix about the horizontal centre.
        MatrixHelper.setRotate(top, bottom, 0.5f, PatternBase.matrix, adjustRotation(this.angleUnit, angle, left, top, right, bottom), (left + right) * 0.5f);
        bitmapShader.setLocalMatrix(PatternBase.matrix);
        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(bitmapShader);
        return shaderPaint;
    }
}
