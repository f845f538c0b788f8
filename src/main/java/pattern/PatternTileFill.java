/*
 * Fills a shape with rectangular tiles separated by a gap. A bitmap one tile plus one gap wide and
 * high is flooded with the second color. The tile is then drawn in the first color, offset by the
 * gap, as a plain or corner-rounded rectangle. createPaint chooses sample or live settings by
 * render mode and draws with the inherited canvas and path. It returns a fill Paint whose
 * repeating shader is rotated through the shared matrix.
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

public class PatternTileFill extends PatternBase {

    public PatternTileFill(Context context) {
        super(context);

        patternName = "PatternTile1v2Fill";

        alternatingEnabled = true;
        shadowEnabled = true;

        size = 30;
        defaultSize = 30;
        sizeMin = 10;

        widthEnabled = true;
        heightEnabled = true;

        spacingEnabled = true;
        spacing = 0.1f;
        defaultSpacing = 0.1f;
        spacingMin = 0.01f;
        spacingMax = 0.5f;
        spacingStep = 0.01f;
        spacingUnit = "";
        // The interval label joins two string resources because spacing here is a fraction of the
        // tile size, not a length.
        intervalLabel = context.getString(R.string.label_interval) + context.getString(R.string.label_unit_rate);

        transformEnabled = true;
        // transform is a percentage of the largest corner radius: 0 gives square corners, and 100
        // sets the radius to half the shorter side.
        transform = 50;
        defaultTransform = 50;
        // The blur label slot is reused to caption the transform setting as corner rounding.
        blurLabel = context.getString(R.string.label_corner_round);

        randomColorEnabled = true;

        defaultColors = new int[]{0xffffffff, 0xffb0b0b0};
        colors = new int[]{0xffffffff, 0xffb0b0b0};

        sampleSize = 16;
        sampleSpacing = 0.1f;
        sampleTransform = 50;
        sampleColors = new int[]{0xffffffff, 0xffa0a0a0};
    }

    @Override public Paint createPaint(float left, float top, float right, float bottom, RenderMode renderMode) {
        float size = renderMode == RenderMode.SAMPLE ? sampleSize : this.size;
        size *= density;

        float width = renderMode == RenderMode.SAMPLE ? sampleWidth : this.width;
        float height = renderMode == RenderMode.SAMPLE ? sampleHeight: this.height;

        float spacing = renderMode == RenderMode.SAMPLE ? sampleSpacing : this.spacing;
        int transform = (int)(renderMode == RenderMode.SAMPLE ? sampleTransform : this.transform);
        int[] colors = renderMode == RenderMode.SAMPLE ? sampleColors : this.colors;

        float rotation = (int)(renderMode == RenderMode.SAMPLE ? 0 : this.rotation);

        int w = (int)(width * size);
        int h = (int)(height * size);

        // Tiles are clamped to at least one dp of pixels per side, so the bitmap never collapses.
        w = w < density ? (int)density : w;
        h = h < density ? (int)density : h;

        // The gap is a fraction of the pixel size, truncated to whole pixels. Size 30 at density 2
        // with spacing 0.1 gives a 6 px gap, and a 60 x 60 tile then gets a 66 x 66 bitmap.
        spacing = (int)(size * spacing);

        Bitmap shader = Bitmap.createBitmap(w + (int)spacing, h + (int)spacing, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(shader);

        // Second color fills the gap, first color is the tile offset by the gap
        Paint fillPaint = new Paint(PatternBase.fillPaint);
        fillPaint.setColor(colors[1]);
        // The flood is later covered everywhere except the strip of gap along the top and left
        // edges, and that strip repeats between tiles.
        canvas.drawPaint(fillPaint);

        // SRC replaces the gap color under the tile instead of blending with it, so a translucent
        // first color shows as itself.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        fillPaint.setColor(colors[0]);
        if (transform == 0) {
            canvas.drawRect(spacing, spacing, w + spacing, h + spacing, fillPaint);
        } else {
            // The corner radius scales with transform, so a 60 x 60 tile at transform 50 gives r =
            // 15. Each corner is a quadratic curve whose control point is the tile's corner.
            float r = Math.min(w, h) * 0.5f * transform / 100;

            path.reset();
            path.moveTo(0, r);
            path.quadTo(0, 0, r, 0);

            // A straight edge is added only while r is below half of that side. At transform 100
            // on a square tile, the four curves join directly.
            if (r < w * 0.5f) {
                path.lineTo(w - r, 0);
            }

            path.quadTo(w, 0, w, r);

            if (r < h * 0.5f) {
                path.lineTo(w, h - r);
            }

            path.quadTo(w, h, w - r, h);

            if (r < w * 0.5f) {
                path.lineTo(r, h);
            }

            path.quadTo(0, h, 0, h - r);

            if (r < h * 0.5f) {
                path.lineTo(0, r);
            }

            // The path is built at the origin, so it is shifted by the gap here. Restoring
            // afterwards leaves the shared canvas untranslated for later draws.
            canvas.save();
            canvas.translate(spacing, spacing);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }

        Shader tileShader = new BitmapShader(shader, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // The adjusted rotation fills the shared matrix through MatrixHelper.setRotate, and that
        // matrix then becomes the shader's local transform.
        MatrixHelper.setRotate(top, bottom, 0.5f, matrix, adjustRotation(angleUnit, rotation, left, top, right, bottom), (left + right) * 0.5f);
        tileShader.setLocalMatrix(matrix);

        Paint shaderPaint = new Paint(PatternBase.fillPaint);
        shaderPaint.setShader(tileShader);

        return shaderPaint;
    }
}
