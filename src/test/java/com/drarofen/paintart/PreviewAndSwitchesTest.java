/*
 * Checks the paint screen's tool preview and two option switches by rendering real pixels and
 * reading them back. The preview must change with the chosen item, its option slider, its colour,
 * the tool and typed text. The text tool's auto input box decides whether a tap opens a dialog.
 * The shared brush colour decides what colour a stroke leaves on the layer. Helpers from other
 * test classes supply taps, strokes, spinner choices and dialog presses.
 */
package com.drarofen.paintart;

import static com.drarofen.paintart.ColorViewsTest.touch;
import static com.drarofen.paintart.PaintCanvasViewTest.choose;
import static com.drarofen.paintart.PaintCanvasViewTest.layer;
import static com.drarofen.paintart.PaintCanvasViewTest.stroke;
import static com.drarofen.paintart.PaintArtTest.latestDialog;
import static com.drarofen.paintart.PaintArtTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets Bitmap pixels hold real drawn values, and the large screen qualifiers
 * give the canvas room for taps at x 950 and y 700.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class PreviewAndSwitchesTest {

    /**
     * setup() runs the activity up to resumed, so views have been laid out and have non-zero sizes
     * to render.
     */
    private static PaintArt start() {
        return Robolectric.buildActivity(PaintArt.class).setup().get();
    }

    /** The preview as it is shown on the paint screen. */
    private static Bitmap preview(PaintArt art) {
        // The preview view must already be laid out; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(art.textToolView.getWidth(), art.textToolView.getHeight(), Bitmap.Config.ARGB_8888);
        art.textToolView.draw(new Canvas(shot));
        return shot;
    }

    /** A text tap on the canvas, and the text typed into the input box. */
    private static void typeText(PaintArt art, float y, String text) {
        // A single-point stroke acts as a tap at x 500 on the canvas, which with the text tool
        // opens the input dialog.
        stroke(art.canvasView, 500, y);
        AlertDialog input = latestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edit_value)).setText(text);
        press(input, DialogInterface.BUTTON_POSITIVE);
    }

    /** Sets a switch of the tool options dialog and applies the options. */
    private static void option(PaintArt art, int id, boolean on) {
        // The options dialog's changes take effect only when its positive button is pressed, so
        // the switch is set first.
        art.findViewById(R.id.btn_options).performClick();
        AlertDialog options = latestDialog();
        ((SwitchCompat) options.findViewById(id)).setChecked(on);
        press(options, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickRed(PaintArt art) {
        art.findViewById(R.id.btn_color).performClick();
        latestDialog();
        // Touching the first RGB slider at trackLeft plus trackLength puts red at its maximum;
        // from the default black this gives pure red.
        touch(art.rgbSliders[0], MotionEvent.ACTION_DOWN, art.rgbSliders[0].trackLeft + art.rgbSliders[0].trackLength, 1);
        // Dismissing the colour dialog keeps the colour already set by the slider touch.
        latestDialog().dismiss();
    }

    /** Whether the colours are near (strokes are smoothed into what is under them). */
    private static boolean near(int c, int colour, int within) {
        // Alpha is ignored; for example red against (230, 20, 20) differs by 25 + 20 + 20 = 65,
        // near within 90 but not within 30.
        return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                + Math.abs(Color.blue(c) - Color.blue(colour)) < within;
    }

    /**
     * Scans row by row and stops at the first pixel within 90 of the colour.
     */
    private static boolean shows(Bitmap shot, int colour) {
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (near(shot.getPixel(x, y), colour, 90)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertPainted(int colour, int pixel) {
        // Alpha above zero rules out an unpainted transparent pixel, which would otherwise count
        // as near black.
        assertTrue(Color.alpha(pixel) > 0 && near(pixel, colour, 30));
    }

    @Test
    public void thePreviewShowsTheCurrentItemItsColourAndTheTypedText() {
        PaintArt art = start();
        Bitmap first = preview(art);
        assertTrue(shows(first, Color.BLACK) && !shows(first, Color.RED));
        // Position 35 in the item spinner is just any item other than the default, so the preview
        // must differ.
        choose(art, R.id.spn_toolItem, 35);
        Bitmap other = preview(art);
        assertFalse(other.sameAs(first));
        // The options applied: the first slider at its end.
        art.findViewById(R.id.btn_options).performClick();
        AlertDialog options = latestDialog();
        ((SeekBar) ((ViewGroup) options.findViewById(R.id.grp_itemOptions)).getChildAt(0).findViewById(R.id.seek_option)).setProgress(1000);
        press(options, DialogInterface.BUTTON_POSITIVE);
        Bitmap wider = preview(art);
        assertFalse(wider.sameAs(other));
        pickRed(art);
        assertTrue(shows(preview(art), Color.RED));
        choose(art, R.id.spn_tool, PaintConstants.ToolType.SHAPE.ordinal());
        assertFalse(preview(art).sameAs(wider));
        // The fill covers the whole preview, with no trace of the brush's stroke.
        choose(art, R.id.spn_tool, PaintConstants.ToolType.FILL.ordinal());
        Bitmap fill = preview(art);
        // No white left means the fill covers the whole preview area.
        assertFalse(shows(fill, Color.WHITE));
        // Selecting has no item to show.
        choose(art, R.id.spn_tool, PaintConstants.ToolType.SELECT.ordinal());
        assertFalse(preview(art).sameAs(fill));

        choose(art, R.id.spn_tool, PaintConstants.ToolType.TEXT.ordinal());
        Bitmap sample = preview(art);
        typeText(art, 300, "Hi");
        assertFalse(preview(art).sameAs(sample));
        // A tap away puts the text down; then an empty input brings back the sample label.
        stroke(art.canvasView, 950, 50);
        // Empty input must bring back exactly the sample preview captured before any text was
        // typed.
        typeText(art, 700, "");
        assertTrue(preview(art).sameAs(sample));
    }

    @Test
    public void autoDisplayInputBoxDecidesWhetherATextTapOpensTheBox() {
        PaintArt art = start();
        choose(art, R.id.spn_tool, PaintConstants.ToolType.TEXT.ordinal());
        // With default options, a text tap opens the input box; cancelling it places nothing.
        stroke(art.canvasView, 300, 300);
        AlertDialog input = latestDialog();
        assertTrue(input.isShowing() && input.findViewById(R.id.edit_value) != null);
        press(input, DialogInterface.BUTTON_NEGATIVE);

        // The text button, before any text is placed, sets the text that a tap places.
        art.findViewById(R.id.btn_text).performClick();
        AlertDialog typed = latestDialog();
        ((EditText) typed.findViewById(R.id.edit_value)).setText("Hi");
        press(typed, DialogInterface.BUTTON_POSITIVE);
        option(art, R.id.sw_autoDisplayInputBox, false);
        // The latest dialog is still the options dialog just applied; it is kept to prove no newer
        // dialog appears.
        AlertDialog options = latestDialog();
        stroke(art.canvasView, 500, 500);
        // No box: the typed text is placed for editing at once.
        assertSame(options, latestDialog());
        // Without a box, the canvas goes straight into edit state 3 with the text set by the text
        // button.
        assertEquals(3, art.canvasView.editState);
        assertEquals("Hi", art.canvasView.textValue);
    }

    @Test
    public void shareBrushColourDecidesTheStrokeColour() {
        PaintArt art = start();
        pickRed(art);
        // Three points across y 300; the middle pixel at x 500 lies well inside the smoothed
        // stroke.
        stroke(art.canvasView, 200, 300, 500, 300, 800, 300);
        assertPainted(Color.RED, layer(art).getPixel(500, 300));

        // Not shared, the brush keeps its own colour.
        option(art, R.id.sw_shareBrushColor, false);
        stroke(art.canvasView, 200, 700, 500, 700, 800, 700);
        // With sharing off, the brush keeps its default black even though red is the current
        // colour.
        assertPainted(Color.BLACK, layer(art).getPixel(500, 700));
    }
}
