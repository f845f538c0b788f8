/*
 * Builds every kind each drawing-tool factory offers, draws it, and asserts that some pixel got
 * ink. It also pins the rules the tools rest on: how pressure is mapped, pattern colour limits and
 * reset, reuse of a resized brush, and a pen stroke guided by a ruler. Robolectric runs with
 * native graphics, so real Bitmaps are filled and inked can count what landed on them. The brush,
 * pattern, shape and text-style loops each walk a fixed index range. The brush, shape and
 * text-style loops also check that the first index past the range gives null. The pressure tests
 * write preference keys into prefs before each adjustPressure call, so the order of the edits
 * matters.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import app.brush.BrushBase;
import app.brush.BrushFactory;
import app.brush.StampBrush;
import app.shape.Shape;
import app.shape.ShapeFactory;
import app.text.effect.ShaderFactory;
import app.text.effect.TextStyle;
import pattern.PatternBase;
import pattern.PatternUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Every kind each tool factory offers is made and draws onto a Bitmap; plus the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolFactoriesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("tools", Context.MODE_PRIVATE);

    /**
     * Counts the pixels whose alpha byte (the top 8 bits) is non-zero. Colour is ignored, so a
     * faint anti-aliased edge pixel counts as much as a solid one.
     */
    private static int inked(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int p : pixels) {
            if ((p >>> 24) != 0) {
                count++;
            }
        }
        return count;
    }

    private static MotionEvent event(int action, float x, float y) {
        // Pressure is set to 0.8 and size to 1, so brushes that scale with pressure get a non-zero
        // value. The other arguments are neutral precision, device and edge values.
        return MotionEvent.obtain(0, 0, action, x, y, 0.8f, 1f, 0, 1f, 1f, 0, 0);
    }

    /** Draws one stroke the way the canvas does: stamp brushes into a mask, the others as a path. */
    private static Bitmap stroke(BrushBase brush) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        Path clip = new Path();
        Matrix matrix = new Matrix();
        int steps = 30;
        // Sends steps + 2 = 32 events: DOWN at i = 0, MOVE for i = 1..30, and UP at i = 31.
        // Math.min clamps the UP event to the last point, x = 260. The y values follow a sine of
        // amplitude 40 around 100, so they stay within 60..140 on the 200 px bitmap.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = 40 + 220f * Math.min(i, steps) / steps;
            float y = 100 + 40 * (float) Math.sin(Math.min(i, steps) * 0.3);
            MotionEvent e = event(action, x, y);
            // Stamp brushes paint straight into the bitmap as events arrive. The cast relies on
            // every brush with strokeEnabled being a StampBrush.
            if (brush.strokeEnabled) {
                ((StampBrush) brush).handleEvent(bitmap, e, x, y, matrix, BrushBase.DrawMode.CANVAS, false, clip);
            } else {
                // The other brushes only grow the path here; nothing is drawn until the loop ends.
                brush.handleTouch(path, e, x, y, BrushBase.DrawMode.CANVAS, false, clip);
            }
            // Each event goes back to the pool once it has been handled, because nothing keeps it.
            e.recycle();
        }
        if (!brush.strokeEnabled) {
            Canvas canvas = new Canvas(bitmap);
            // Every paint the brush creates is drawn over the same path in turn, so layered
            // brushes show all their layers.
            for (Paint paint : brush.createPaints()) {
                canvas.drawPath(path, paint);
            }
        }
        return bitmap;
    }

    @Test
    public void everyBrushDrawsAStroke() {
        // Indices 0 to 124 must all build and ink, and 125 must give null, which pins the
        // catalogue at exactly 125 brushes.
        for (int i = 0; i <= 124; i++) {
            BrushBase brush = BrushFactory.createBrush(context, prefs, i);
            assertNotNull("brush " + i, brush);
            assertTrue("brush " + i + " " + brush.brushName + " drew nothing", inked(stroke(brush)) > 0);
        }
        assertNull(BrushFactory.createBrush(context, prefs, 125));
    }

    @Test
    public void pressureIsMappedBetweenTheMeasuredThresholdsOnlyWhenJudged() {
        BrushBase.DrawMode canvas = BrushBase.DrawMode.CANVAS;
        // While pressure_judgment is unset, any pressure reads as full, so 0.5 gives 1.
        assertEquals(1f, BrushFactory.adjustPressure(prefs, 0.5f, canvas), 0f);
        prefs.edit().putBoolean("pressure_judgment", true)
                .putFloat("touch_weak_pressure", 0.2f).putFloat("touch_strong_pressure", 0.8f).commit();
        // With thresholds of 0.2 and 0.8, the value 0.5 lies halfway and comes back as 0.5. The
        // value 0.95, above the strong threshold, is capped at 1.
        assertEquals(0.5f, BrushFactory.adjustPressure(prefs, 0.5f, canvas), 1e-6f);
        assertEquals(1f, BrushFactory.adjustPressure(prefs, 0.95f, canvas), 0f);
        // The value 0.1, below the weak threshold, gives exactly 0.05. In SAMPLE mode the raw 0.1
        // passes through untouched.
        assertEquals(0.05f, BrushFactory.adjustPressure(prefs, 0.1f, canvas), 0f);
        assertEquals(0.1f, BrushFactory.adjustPressure(prefs, 0.1f, BrushBase.DrawMode.SAMPLE), 0f);
        // When the strong threshold equals the weak one, there is no range to map into, and 0.3 is
        // returned unchanged.
        prefs.edit().putFloat("touch_strong_pressure", 0.2f).commit();
        assertEquals(0.3f, BrushFactory.adjustPressure(prefs, 0.3f, canvas), 0f);
    }

    @Test
    public void withPressureOnButNoThresholdsMeasuredAStrongPressureStaysStrong() {
        prefs.edit().putBoolean("pressure_judgment", true).commit();
        BrushBase.DrawMode canvas = BrushBase.DrawMode.CANVAS;
        // Judgment is on, but neither threshold has been stored, so 0.9 and 0.2 both pass through
        // as given.
        assertEquals(0.9f, BrushFactory.adjustPressure(prefs, 0.9f, canvas), 1e-6f);
        assertEquals(0.2f, BrushFactory.adjustPressure(prefs, 0.2f, canvas), 1e-6f);
    }

    @Test
    public void aCloverBrushMadeSmallAfterALargeStrokeInksAsAFreshSmallOne() {
        BrushBase used = BrushFactory.createBrush(context, prefs, 91);
        // The size-80 stroke is drawn first, so any state left over from it would show in the
        // size-10 stroke that follows.
        used.sizeCurrent = 80;
        stroke(used);
        used.sizeCurrent = 10;
        int reused = inked(stroke(used));
        BrushBase fresh = BrushFactory.createBrush(context, prefs, 91);
        fresh.sizeCurrent = 10;
        int expected = inked(stroke(fresh));
        // The reused brush may differ from the fresh one by up to half of the fresh one's inked
        // pixel count.
        assertEquals(expected, reused, expected * 0.5);
    }

    @Test
    public void aPenStrokeAlongTheRulerReachesItsLiftOffPoint() {
        // As the canvas drives a brush on the ruler: the ruler's path grows to each point and is
        // handed over with every event; the finger lifts 60 px past its last move.
        StampBrush pen = (StampBrush) BrushFactory.createBrush(context, prefs, 5);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Path ruler = new Path();
        ruler.moveTo(40, 100);
        float[] xs = {40, 80, 120, 160, 200, 260};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The ruler path is extended to each new point before the event for that point is
            // handed to the pen.
            ruler.lineTo(xs[i], 100);
            MotionEvent e = event(action, xs[i], 100);
            // The true argument and the ruler path follow the existing note on how the canvas
            // drives a brush on the ruler.
            pen.handleEvent(bitmap, e, xs[i], 100, new Matrix(), BrushBase.DrawMode.CANVAS, true, ruler);
            e.recycle();
        }
        int right = 0;
        // Scans row 100 from left to right and keeps the last inked column, which is the rightmost
        // point of the stroke.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if ((bitmap.getPixel(x, 100) >>> 24) != 0) {
                right = x;
            }
        }
        // The last MOVE was at x = 200, so a right edge of 240 or more proves that the stroke went
        // on toward the UP point at 260.
        assertTrue("the stroke ends at x " + right, right >= 240);
    }

    @Test
    public void everyPatternFillsAPath() {
        // Patterns 0 to 84 must each build and fill; unlike the other loops, no null is checked
        // past this range.
        for (int i = 0; i <= 84; i++) {
            PatternBase pattern = PatternUtils.createPattern(context, i);
            assertNotNull("pattern " + i, pattern);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Bitmap mask = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Path area = new Path();
            area.addRect(20, 20, 180, 180, Path.Direction.CW);
            // The rectangle 20..180 is filled in canvas mode with a separate mask bitmap. A true
            // return means drawing succeeded, and the ink check follows.
            assertTrue(pattern.drawPathLayer(new Canvas(bitmap), null, mask, area, 0, 0, 20, 20, 180, 180, PatternBase.RenderMode.CANVAS));
            assertTrue("pattern " + i + " " + pattern.patternName + " filled nothing", inked(bitmap) > 0);
        }
    }

    @Test
    public void patternColourCountLimitsTheColoursAndResetRestoresTheDefaults() {
        PatternBase pattern = PatternUtils.createPattern(context, 0);
        pattern.colorCountEnabled = true;
        pattern.colorCount = 2;
        pattern.colors = new int[]{1, 2, 3};
        pattern.defaultColors = new int[]{7, 8, 9};
        // With colorCount at 2, getColors returns two entries, led by the first value passed to
        // setColors. colors[2] keeps its old 3, so only the counted slots are written.
        pattern.setColors(new int[]{4, 5, 6});
        assertEquals(2, pattern.getColors().length);
        assertEquals(4, pattern.getColors()[0]);
        assertEquals(3, pattern.colors[2]);
        pattern.scale = 99;
        // Reset brings the scale back to defaultScale and the colours back to defaultColors.
        pattern.reset();
        assertEquals(pattern.defaultScale, pattern.scale, 0f);
        assertEquals(7, pattern.colors[0]);
        // Writing to colors after reset leaves defaultColors unchanged, which shows that reset
        // copied the array rather than sharing it.
        pattern.colors[0] = 1;
        assertEquals(7, pattern.defaultColors[0]);
    }

    @Test
    public void everyShapeDrawsItsOutline() {
        for (int i = 0; i <= 39; i++) {
            Shape shape = ShapeFactory.createShape(context, i);
            assertNotNull("shape " + i, shape);
            // buildPath must run first, because the size check and the drawing both read what it
            // produces.
            shape.buildPath();
            assertTrue("shape " + i + " " + shape.name, shape.width > 0 || shape.height > 0);
            Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The 20 px offset keeps outlines that start at the origin inside the bitmap.
            canvas.translate(20, 20);
            canvas.drawPath(shape.path, shape.buildPaint());
            assertTrue("shape " + i + " " + shape.name + " drew nothing", inked(bitmap) > 0);
        }
        assertNull(ShapeFactory.createShape(context, 40));
    }

    @Test
    public void everyTextStyleRendersText() {
        for (int i = 0; i <= 34; i++) {
            TextStyle style = ShaderFactory.createStyle(context, i);
            assertNotNull("text style " + i, style);
            // The text has two lines, so the renderer has to cope with a line break.
            assertTrue("text style " + i + " " + style.styleName + " drew nothing", inked(style.renderText("Ab\nc")) > 0);
        }
        assertNull(ShaderFactory.createStyle(context, 35));
    }
}
