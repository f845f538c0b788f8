/*
 * Builds the shaders the text styles set on one of their paints: a clamped linear gradient, a
 * bouncing linear gradient that repeats, a tiled stripe bitmap and a radial gradient stretched to
 * an ellipse. Each builder first copies colours from the front of colors, skipping colors[0] when
 * shadowEffect is set, so colors must hold at least repetition entries. Callers hand in their own
 * Matrix, and a Canvas for stripes, which each call overwrites and attaches to the returned
 * shader. createStyle maps an integer type code to a new style instance.
 */
package app.text.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import util.DistanceUtil;
import pattern.PatternUtils;

/**
 * Shared shader-generation utility.
 */
public final class ShaderFactory {

    /**
     * Builds a standard LinearGradient shader.
     */
    public static Shader linearShader(float paintLeft, float paintTop,
            float paintRight, float paintBottom, float mainAngle,
            int[] colors, int repetition, boolean shadowEffect) {

        // With shadowEffect the first colour is left out, so repetition 4 copies colors[1..3] into
        // a three-colour gradient. The copied array must hold at least two colours, which the
        // LinearGradient constructor requires.
        int startPosition = (shadowEffect ? 1 : 0);
        int useRepetition = repetition - startPosition;
        int[] shaderColors = new int[useRepetition];
        for (int i = 0; i < useRepetition; i++) {
            shaderColors[i] = colors[i + startPosition];
        }
        // PatternUtils supplies the gradient line's two end points for these bounds and this
        // angle. Null positions spread the colours evenly along that line, and CLAMP holds the end
        // colours beyond it.
        float[] points = PatternUtils.computeTangentPoints(
                paintLeft, paintTop, paintRight, paintBottom, mainAngle);
        return new LinearGradient(points[0], points[1], points[2], points[3],
                shaderColors, null, Shader.TileMode.CLAMP);
    }

    /**
     * Generates a mirror-repeat linear gradient.
     */
    public static Shader mirroredLinearShader(float paintLeft, float paintTop, float paintBottom,
            float mainAngle, int[] colors, int repetition, int useRepetition,
            boolean shadowEffect, Matrix gradientMatrix) {

        int startPosition = (shadowEffect ? 1 : 0);
        // Step 1: copy the colours, skipping the first one when shadowEffect is set
        int useColorCount = repetition - startPosition;
        int[] useColors = new int[useColorCount];
        for (int i = 0; i < useColorCount; i++) {
            useColors[i] = colors[i + startPosition];
        }
        // Step 2: apply ping-pong mirror pattern
        int patternLength = useColorCount * 2 - 1;
        // Each pattern covers 2n-1 colours, so totalColors equals useRepetition*(2n-1). For
        // example, n=3 and useRepetition 2 give 10 entries.
        int totalColors = (useRepetition - 1) * patternLength + patternLength;
        int[] shaderColors = new int[totalColors];
        int colorIndex = 0;
        boolean forward = true;
        // The index walks up to the last colour and back, turning without repeating the end
        // colour. Colours A,B,C with two repetitions give A B C B A B C B A B, because the walk
        // keeps bouncing rather than restarting each pattern.
        for (int i = 0; i < totalColors; i++) {
            shaderColors[i] = useColors[colorIndex];
            if (forward) {
                if (colorIndex < useColorCount - 1) {
                    colorIndex++;
                } else {
                    colorIndex--;
                    forward = false;
                }
            } else {
                if (colorIndex > 0) {
                    colorIndex--;
                } else {
                    colorIndex++;
                    forward = true;
                }
            }
        }
        // The gradient runs straight down from top to bottom at the left edge, so the whole
        // sequence spans the text height. REPEAT continues it past that span, which shows where
        // rotation carries parts of the text outside the original band.
        Shader shader = new LinearGradient(paintLeft, paintTop, paintLeft, paintBottom,
                shaderColors, null, Shader.TileMode.REPEAT);
        // The rotation by mainAngle pivots at the vertical midpoint of the bounds. The pivot x
        // comes from DistanceUtil.interpolate with fraction 0.5.
        gradientMatrix.setRotate(mainAngle,
                DistanceUtil.interpolate(paintBottom, paintTop, 0.5f, paintLeft),
                (paintTop + paintBottom) * 0.5f);
        shader.setLocalMatrix(gradientMatrix);
        return shader;
    }

    /**
     * Generates a stripe bitmap shader.
     */
    public static Shader stripeBitmapShader(float paintLeft, float paintTop, float paintBottom,
            float mainAngle, int[] colors, int repetition, int useRepetition,
            boolean shadowEffect, Matrix stripeMatrix, Canvas stripeCanvas) {

        int startPosition = (shadowEffect ? 1 : 0);
        int useColorCount = repetition - startPosition;
        int[] useColors = new int[useColorCount];
        for (int i = 0; i < useColorCount; i++) {
            useColors[i] = colors[i + startPosition];
        }
        // Here colours repeat in order rather than bouncing. For example, [A,B] with useRepetition
        // 3 gives A B A B A B.
        int totalColors = useColorCount * useRepetition;
        int[] shaderColors = new int[totalColors];
        for (int i = 0; i < totalColors; i++) {
            shaderColors[i] = useColors[i % useColorCount];
        }
        // Draw stripe via Canvas — reuse cached instance
        int stripeHeight = (int) (paintBottom - paintTop);
        // The tile is a square whose side is the bounds height truncated to an int. createBitmap
        // rejects a side of zero or less, so the bounds need at least one pixel of height. Each
        // call allocates a fresh bitmap and binds the shared canvas to it.
        Bitmap stripeBitmap = Bitmap.createBitmap(stripeHeight, stripeHeight,
                Bitmap.Config.ARGB_8888);
        stripeCanvas.setBitmap(stripeBitmap);
        Paint stripePaint = new Paint();
        stripePaint.setStyle(Paint.Style.FILL);
        float y1 = 0;
        for (int i = 0; i < totalColors; i++) {
            stripePaint.setColor(shaderColors[i]);
            // Each band is stripeHeight/totalColors high; for example, 100 px and 4 colours give
            // 25 px bands. Carrying y2 forward as the next y1 makes the float-positioned bands
            // abut exactly.
            float y2 = y1 + ((float) stripeHeight / (float) totalColors);
            stripeCanvas.drawRect(0, y1, stripeHeight, y2, stripePaint);
            y1 = y2;
        }
        // REPEAT on both axes tiles the square tile, so the stripes also cover text wider than it
        // is tall.
        Shader shader = new BitmapShader(stripeBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        // setTranslate followed by postRotate first moves the tile origin to the bounds' top-left.
        // The result is then turned by mainAngle about the point (stripeHeight/2, stripeHeight/2).
        stripeMatrix.setTranslate(paintLeft, paintTop);
        stripeMatrix.postRotate(mainAngle, stripeHeight * 0.5f, stripeHeight * 0.5f);
        shader.setLocalMatrix(stripeMatrix);
        return shader;
    }

    /**
     * Builds a RadialGradient shader with the colours in reverse order.
     * <p>
     * The circle has half the width as radius and is stretched vertically
     * to the height of the bounds; outside it the end colour is clamped.
     */
    public static Shader radialShader(float paintLeft, float paintTop,
            float paintRight, float paintBottom, int[] colors, int repetition,
            boolean shadowEffect, Matrix gradientMatrix) {

        int startPosition = (shadowEffect ? 1 : 0);
        int useRepetition = repetition - startPosition;
        int[] shaderColors = new int[useRepetition];
        for (int i = 0; i < useRepetition; i++) {
            // The colours are stored in reverse order. With shadowEffect, colours K,R,O,Y and
            // repetition 4, the array is Y,O,R, so the last chosen colour sits at the centre and
            // the first at the rim.
            shaderColors[useRepetition - 1 - i] = colors[i + startPosition];
        }
        // Center = half the width from the top-left corner on both axes
        float width = paintRight - paintLeft;
        float height = paintBottom - paintTop;
        float centerX = paintLeft + width * 0.5f;
        float centerY = paintTop + width * 0.5f;
        // A radius of width/2 makes the circle touch the left and right edges. The bounds need a
        // positive width, because RadialGradient requires a positive radius.
        float endRadius = width * 0.5f;
        Shader shader = new RadialGradient(centerX, centerY, endRadius,
                shaderColors, null, Shader.TileMode.CLAMP);
        // setScale(Sx, Sy, cx, cy): fx = cx + Sx * (x - cx)
        // Y-scale: changing Sy affects Y only -> convert circle to ellipse
        // X-scale: Sx=1 keeps X unchanged
        float scaleX = 1.0f;
        // Scaling y about the top edge by height/width moves the centre to top + height/2 and the
        // vertical radius to height/2. For example, width 200 and height 100 turn a circle of
        // radius 100 centred 100 below the top into an ellipse centred 50 below it.
        float scaleY = (height) / (endRadius * 2.0f);
        gradientMatrix.setScale(scaleX, scaleY, paintLeft, paintTop);
        shader.setLocalMatrix(gradientMatrix);
        return shader;
    }


    /**
     * Type codes come in blocks of five per family, from 0 to 34: Basic, Shadow, Edge, Light,
     * ThreeD, Stroke and Shape. Any other value returns null, so callers must check. Each call
     * builds a new instance, so no two returned styles share matrix or canvas fields.
     */
    public static app.text.effect.TextStyle createStyle(android.content.Context context, int type) {
        switch (type) {
            case 0: return new app.text.effect.BasicText1(context);
            case 1: return new app.text.effect.BasicText2(context);
            case 2: return new app.text.effect.BasicText3(context);
            case 3: return new app.text.effect.BasicText4(context);
            case 4: return new app.text.effect.BasicText5(context);
            case 5: return new app.text.effect.Shadow1TextStyle(context);
            case 6: return new app.text.effect.Shadow2TextStyle(context);
            case 7: return new app.text.effect.Shadow3TextStyle(context);
            case 8: return new app.text.effect.Shadow4TextStyle(context);
            case 9: return new app.text.effect.Shadow5TextStyle(context);
            case 10: return new app.text.effect.EdgeText1(context);
            case 11: return new app.text.effect.EdgeText2(context);
            case 12: return new app.text.effect.EdgeRepeatTextStyle(context);
            case 13: return new app.text.effect.Edge4TextStyle(context);
            case 14: return new app.text.effect.Edge5TextStyle(context);
            case 15: return new app.text.effect.Light1TextStyle(context);
            case 16: return new app.text.effect.Light2TextStyle(context);
            case 17: return new app.text.effect.Light3TextStyle(context);
            case 18: return new app.text.effect.Light4TextStyle(context);
            case 19: return new app.text.effect.Light5TextStyle(context);
            case 20: return new app.text.effect.ThreeDText1(context);
            case 21: return new app.text.effect.ThreeDText2(context);
            case 22: return new app.text.effect.ThreeDText3(context);
            case 23: return new app.text.effect.ThreeDText4(context);
            case 24: return new app.text.effect.ThreeD5TextStyle(context);
            case 25: return new app.text.effect.StrokeText1(context);
            case 26: return new app.text.effect.StrokeText2(context);
            case 27: return new app.text.effect.StrokeText3(context);
            case 28: return new app.text.effect.StrokeText4(context);
            case 29: return new app.text.effect.StrokeText5(context);
            case 30: return new app.text.effect.Shape1TextStyle(context);
            case 31: return new app.text.effect.Shape2TextStyle(context);
            case 32: return new app.text.effect.Shape3TextStyle(context);
            case 33: return new app.text.effect.Shape4TextStyle(context);
            case 34: return new app.text.effect.Shape5TextStyle(context);
            default: return null;
        }
    }

}
