/*
 * Robolectric tests that start PaintArt, pick a tool on its spinner, open the tool options dialog
 * and move a slider there, then draw on the canvas view and read the layer's pixels. A slider
 * change only counts once a dialog button is pressed, so each test calls options and then press on
 * the dialog it returns. Strokes, spinner choices and dialog lookups come from PaintCanvasViewTest
 * and PaintArtTest. Each start builds a fresh activity; values that outlive it show how settings
 * persist across a restart.
 */
package com.drarofen.paintart;

import static com.drarofen.paintart.PaintCanvasViewTest.choose;
import static com.drarofen.paintart.PaintCanvasViewTest.layer;
import static com.drarofen.paintart.PaintCanvasViewTest.paint;
import static com.drarofen.paintart.PaintCanvasViewTest.stroke;
import static com.drarofen.paintart.PaintArtTest.latestDialog;
import static com.drarofen.paintart.PaintArtTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import eraser.EraserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tool options' sliders of the current item, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class ToolOptionsTest {

    /**
     * The tool spinner is chosen by the enum's ordinal, so its entries must stay in ToolType
     * order.
     */
    private static PaintArt start(PaintConstants.ToolType tool) {
        PaintArt art = Robolectric.buildActivity(PaintArt.class).setup().get();
        choose(art, R.id.spn_tool, tool.ordinal());
        return art;
    }

    /** Opens the tool options and moves the slider of the given row to the given progress. */
    private static AlertDialog options(PaintArt art, int row, int progress) {
        art.findViewById(R.id.btn_options).performClick();
        AlertDialog dialog = latestDialog();
        // The row is a child index in grp_itemOptions: row 0 is the first slider, and row 2 is the
        // one the saturation test uses.
        SeekBar bar = ((ViewGroup) dialog.findViewById(R.id.grp_itemOptions)).getChildAt(row).findViewById(R.id.seek_option);
        // A negative progress means the slider's maximum, so -1 gives getMax(); nothing is applied
        // until the caller presses a button.
        bar.setProgress(progress < 0 ? bar.getMax() : progress);
        return dialog;
    }

    /** The pixels that differ from the ones before (or, with edges, from their left neighbours). */
    private static int count(Bitmap before, Bitmap after, boolean edges) {
        // Both bitmaps are read with the width of after as stride, so callers pass a copy of the
        // same layer, which has the same size.
        int w = after.getWidth();
        int[] a = new int[w * after.getHeight()];
        int[] b = new int[a.length];
        after.getPixels(a, 0, w, 0, 0, w, after.getHeight());
        before.getPixels(b, 0, w, 0, 0, w, before.getHeight());
        int n = 0;
        // Index 0 is never counted; with edges the pixels are compared in array order, so each
        // row's first pixel is compared with the last pixel of the row above.
        for (int i = 1; i < a.length; i++) {
            n += (edges ? a[i] != a[i - 1] : a[i] != b[i]) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theFirstSliderAtItsEndGivesABiggerMarkOrPattern() {
        PaintConstants.ToolType[] tools = {PaintConstants.ToolType.BRUSH, PaintConstants.ToolType.ERASE,
            PaintConstants.ToolType.FILL, PaintConstants.ToolType.SHAPE, PaintConstants.ToolType.TEXT};
        for (PaintConstants.ToolType tool : tools) {
            int[] counts = new int[2];
            // Pass 0 uses the item's default slider and pass 1 the first slider at its maximum,
            // each on a new activity.
            for (int pass = 0; pass < 2; pass++) {
                PaintArt art = start(tool);
                PaintCanvasView view = art.canvasView;
                if (tool == PaintConstants.ToolType.FILL) {
                    // A check of the primary and secondary colours, sized by its first slider.
                    art.secondaryColor = Color.WHITE;
                    choose(art, R.id.spn_toolItem, 42);
                } else if (tool == PaintConstants.ToolType.ERASE) {
                    // A red layer gives the eraser something to remove, so its stroke changes
                    // pixels.
                    layer(art).eraseColor(Color.RED);
                }
                if (pass == 1) {
                    press(options(art, 0, -1), DialogInterface.BUTTON_POSITIVE);
                }
                // The copy is taken after any options are applied, so only the drawing below is
                // measured.
                Bitmap before = layer(art).copy(Bitmap.Config.ARGB_8888, false);
                if (tool == PaintConstants.ToolType.BRUSH || tool == PaintConstants.ToolType.ERASE) {
                    stroke(view, 200, 500, 500, 500, 800, 500);
                } else if (tool == PaintConstants.ToolType.FILL) {
                    stroke(view, 500, 500);
                } else {
                    if (tool == PaintConstants.ToolType.SHAPE) {
                        stroke(view, 300, 300, 450, 450, 600, 600);
                    } else {
                        stroke(view, 500, 500);
                        AlertDialog input = latestDialog();
                        ((EditText) input.findViewById(R.id.edit_value)).setText("Hi");
                        press(input, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Let go and put on the layer when another tool is chosen.
                    stroke(view, 950, 50);
                    choose(art, R.id.spn_tool, 0);
                }
                // Fill is measured by edges within the layer, because a check covers the same area
                // whatever its size; the other tools by pixels changed.
                counts[pass] = count(before, layer(art), tool == PaintConstants.ToolType.FILL);
            }
            // A bigger check has fewer edges; a wider stroke, eraser or line and bigger text change more pixels.
            assertTrue(tool + " " + counts[0] + " " + counts[1], tool == PaintConstants.ToolType.FILL
                    ? counts[0] > 2 * counts[1] && counts[1] > 0 : counts[1] > 2 * counts[0] && counts[0] > 0);
        }
    }

    @Test
    public void eachItemKeepsItsValuesAcrossChoicesAndARestartUntilToolsAreReset() {
        PaintArt art = start(PaintConstants.ToolType.BRUSH);
        // The base size is read before any change, for the comparisons after Cancel and after
        // reset.
        float base = art.canvasView.brushTool.sizeBase;
        // The negative button drops the moved slider, so the current size stays at the base.
        press(options(art, 0, -1), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(base, art.canvasView.brushTool.sizeCurrent, 0f);
        press(options(art, 0, -1), DialogInterface.BUTTON_POSITIVE);
        assertEquals(100f, art.canvasView.brushTool.sizeCurrent, 0f);
        // Another brush has its own size; the first one's comes back with it.
        choose(art, R.id.spn_toolItem, 3);
        assertEquals(art.canvasView.brushTool.sizeBase, art.canvasView.brushTool.sizeCurrent, 0f);
        choose(art, R.id.spn_toolItem, 0);
        assertEquals(100f, art.canvasView.brushTool.sizeCurrent, 0f);
        choose(art, R.id.spn_tool, PaintConstants.ToolType.ERASE.ordinal());
        // The eraser's slider at 0 is kept; after the restart its width reads 1, so progress 0
        // gives width 1.
        press(options(art, 0, 0), DialogInterface.BUTTON_POSITIVE);
        choose(art, R.id.spn_tool, PaintConstants.ToolType.BRUSH.ordinal());
        assertEquals(100f, art.canvasView.brushTool.sizeCurrent, 0f);

        // Keep the work and exit; the next start has both back.
        art.findViewById(R.id.btn_exit).performClick();
        // The positive button keeps the work; the activity built next reads back the saved sizes
        // of both tools.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        art = start(PaintConstants.ToolType.ERASE);
        assertEquals(1f, art.canvasView.eraserTool.strokeWidth, 0f);
        choose(art, R.id.spn_tool, PaintConstants.ToolType.BRUSH.ordinal());
        assertEquals(100f, art.canvasView.brushTool.sizeCurrent, 0f);

        // Reset tools, from the options: the base values again.
        press(options(art, 0, 0), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(base, art.canvasView.brushTool.sizeCurrent, 0f);
        choose(art, R.id.spn_tool, PaintConstants.ToolType.ERASE.ordinal());
        assertEquals(EraserSettings.DEFAULT_STROKE_WIDTH, art.canvasView.eraserTool.strokeWidth, 0f);
    }

    @Test
    public void aMovedSelectionLandsAtItsOpacityAndInNegative() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, Color.RED, 200, 200, 400, 400, false);
        PaintCanvasView view = art.canvasView;
        // The drag from 150,150 to 450,450 selects the red square; the second stroke drags it from
        // 300,300 to 600,300.
        stroke(view, 150, 150, 300, 300, 450, 450);
        stroke(view, 300, 300, 450, 300, 600, 300);
        AlertDialog dialog = options(art, 0, 50);
        ((SwitchCompat) dialog.findViewById(R.id.sw_invertColors)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // A tap outside the selection puts it down on the layer.
        stroke(view, 900, 900);
        int moved = layer(art).getPixel(600, 300);
        // Progress 50 on the opacity slider gives alpha 128, within 2 for rounding.
        assertEquals(128, Color.alpha(moved), 2);
        // Setting alpha to 0xFF on both sides compares colour only; red in negative is cyan.
        assertEquals(Color.CYAN | 0xFF000000, moved | 0xFF000000);
        // The square's old place is transparent, so the move lifts pixels rather than copying
        // them.
        assertEquals(0, Color.alpha(layer(art).getPixel(300, 300)));
    }

    @Test
    public void aSelectionAdjustedWhereItIsLandsAdjusted() {
        PaintArt art = start(PaintConstants.ToolType.SELECT);
        paint(art, 0xFFC04020, 200, 200, 400, 400, false);
        stroke(art.canvasView, 150, 150, 300, 300, 450, 450);
        // Saturation 0 on the selection, not moved, then put down: it is grey.
        press(options(art, 2, 0), DialogInterface.BUTTON_POSITIVE);
        stroke(art.canvasView, 900, 900);
        int grey = layer(art).getPixel(300, 300);
        // 0xFFC04020 with its saturation at 0 must come out with equal red, green and blue.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }

    @Test
    public void aPlacedShapePickedAgainKeepsTheOptionsAppliedToIt() {
        PaintArt art = start(PaintConstants.ToolType.SHAPE);
        PaintCanvasView view = art.canvasView;
        stroke(view, 300, 300, 450, 450, 600, 600);
        // A tap far away lets go of the line, so the next tap must pick it up again.
        stroke(view, 950, 50);
        // A tap on the line picks it; the widest line is applied to it, then it is put down.
        stroke(view, 450, 450);
        press(options(art, 0, -1), DialogInterface.BUTTON_POSITIVE);
        stroke(view, 950, 50);
        choose(art, R.id.spn_tool, PaintConstants.ToolType.BRUSH.ordinal());
        // The point 460,440 lies about 14 px off the diagonal from 300,300 to 600,600 (20 divided
        // by the square root of 2), so only the widened line covers it; choosing the brush puts
        // the shape onto the layer.
        assertTrue(Color.alpha(layer(art).getPixel(460, 440)) > 0);
    }

    @Test
    public void aTextBeingEditedIsDrawnAgainAtTheSizeApplied() {
        PaintArt art = start(PaintConstants.ToolType.TEXT);
        PaintCanvasView view = art.canvasView;
        stroke(view, 500, 500);
        AlertDialog input = latestDialog();
        ((EditText) input.findViewById(R.id.edit_value)).setText("Hi");
        press(input, DialogInterface.BUTTON_POSITIVE);
        // The width of the text's selection bitmap before the change; text at the largest size
        // must be more than twice as wide.
        int width = view.selectionBitmap.getWidth();
        press(options(art, 0, -1), DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.selectionBitmap.getWidth() > 2 * width);
    }
}
