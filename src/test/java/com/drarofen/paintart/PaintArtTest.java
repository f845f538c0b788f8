/*
 * Drives the PaintArt activity under Robolectric with native graphics, so layer bitmaps hold real
 * pixels that the tests paint, read and compare. Each test builds a fresh activity through setup.
 * It then acts either through the activity's fields and methods or through its views, dialogs and
 * spinners, idling the main looper after each dialog or spinner step so posted work has run before
 * anything is asserted. The paths covered are keep-and-exit and back press being read back by the
 * next start, state kept across recreation, layer undo and redo, the layer menu, colour picking,
 * two-finger-tap undo, display saturation and locked layers.
 */
package com.drarofen.paintart;

import static com.drarofen.paintart.ColorViewsTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.dialog.PaintArtActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintArtTest {

    /**
     * setup runs the activity through create, start and resume, so its views exist and its
     * listeners are attached before a test touches them.
     */
    private static PaintArt start() {
        return Robolectric.buildActivity(PaintArt.class).setup().get();
    }

    /**
     * Each entry of layerList is a map of layer properties keyed by string; the bitmap under
     * "KEY_LAYER_BITMAP" is the one that is painted, so changes to it show on that layer.
     */
    private static Bitmap layerBitmap(PaintArt art, int index) {
        return (Bitmap) art.layerList.get(index).get("KEY_LAYER_BITMAP");
    }

    @Test
    public void keepAndExitIsReadBackOnTheNextStart() {
        PaintArt art = start();
        art.addLayer();
        layerBitmap(art, art.currentLayerIndex).eraseColor(Color.RED);
        // The bitmap was painted directly, so the change is reported for the active layer; the
        // undo at the end of this test clears the red only because of this step.
        art.onLayerContentChanged(art.activeLayerId);
        art.primaryColor = Color.BLUE;
        art.fillColorJudgment = 40;
        // After keepColors the restart finds blue as the last palette entry and a first colour set
        // of blue and black.
        art.keepColors();
        ((Spinner) art.findViewById(R.id.spn_tool)).setSelection(PaintConstants.ToolType.ERASE.ordinal());
        // A spinner selection reaches its listener through the main looper, so the looper is idled
        // before keep-and-exit records the tool.
        shadowOf(Looper.getMainLooper()).idle();
        // Action 1 with the positive button is the keep-and-exit choice; the activity must be
        // finishing afterwards.
        new PaintArtActionListener(art, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.isFinishing());

        // A second activity in the same test reads what the first one stored.
        PaintArt again = start();
        assertEquals(2, again.layerList.size());
        assertEquals(Color.RED, layerBitmap(again, 1).getPixel(3, 3));
        assertEquals(Color.BLUE, again.primaryColor);
        assertEquals(40, again.fillColorJudgment);
        // The tool comes back; the tool list, laid out with it, does not put the first tool back.
        assertEquals(PaintConstants.ToolType.ERASE, again.currentOption);
        assertEquals(Color.BLUE, (int) again.paletteColors.get(again.paletteColors.size() - 1));
        assertArrayEquals(new Integer[] {Color.BLUE, Color.BLACK}, again.colorArrayList.get(0));
        assertEquals(2, ((ListView) again.findViewById(R.id.lst_layer)).getAdapter().getCount());
        // The history came back too: undo clears the red layer.
        again.undo();
        assertEquals(0, layerBitmap(again, 1).getPixel(3, 3));
    }

    @Test
    public void backKeepsTheWorkAsTheExitButtonDoes() {
        // The controller is kept so the first activity can be paused, stopped and destroyed before
        // the second one starts and reads its work.
        ActivityController<PaintArt> controller = Robolectric.buildActivity(PaintArt.class).setup();
        controller.get().addLayer();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(2, start().layerList.size());
    }

    @Test
    public void aRotationKeepsTheToolSettings() {
        ActivityController<PaintArt> controller = Robolectric.buildActivity(PaintArt.class).setup();
        controller.get().fillColorJudgment = 40;
        controller.get().autoDisplayInputBox = false;
        // recreate tears the activity down and builds it again, as a configuration change does, so
        // these fields must come back from saved state.
        PaintArt art = controller.recreate().get();
        assertEquals(40, art.fillColorJudgment);
        assertFalse(art.autoDisplayInputBox);
    }

    @Test
    public void layersAreAddedRemovedAndRestoredByUndoRedo() {
        PaintArt art = start();
        art.addLayer();
        assertEquals(2, art.layerList.size());
        int addedId = art.activeLayerId;
        art.undo();
        assertEquals(1, art.layerList.size());
        art.redo();
        assertEquals(2, art.layerList.size());
        // Redo brings back the same layer id, not a new one, and makes it active again.
        assertEquals(addedId, art.activeLayerId);
        art.removeLayer();
        assertEquals(1, art.layerList.size());
        art.undo();
        assertEquals(2, art.layerList.size());
        // Undoing the removal puts the layer back at index 1 with the id it had.
        assertEquals(addedId, (int) art.layerList.get(1).get("KEY_LAYER_ID"));
    }

    @Test
    public void theLastLayerStays() {
        PaintArt art = start();
        // With one layer left the removal is refused and a toast explains why.
        art.removeLayer();
        assertEquals(1, art.layerList.size());
        assertEquals(art.getString(R.string.msg_layer_min), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a two-finger tap: the first finger goes down and up at (50, 50) through touch, and the
     * second finger at (100, 100) goes down and up in between.
     */
    private static void twoFingerTap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = 50;
        at[1].x = at[1].y = 100;
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The pointer index sits in the action's high bits; shifting 1 there makes POINTER_DOWN
        // and POINTER_UP refer to the second pointer rather than the first.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int action : new int[] {MotionEvent.ACTION_POINTER_DOWN | pointer1, MotionEvent.ACTION_POINTER_UP | pointer1}) {
            // The arguments are the down and event time, the action, pointer count 2, the ids and
            // coordinates, zero meta and button state, precision 1, and zero device, edge flags,
            // source and flags.
            MotionEvent event = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        touch(view, MotionEvent.ACTION_UP, 50, 50);
    }

    /**
     * Idles first so that a dialog whose show was posted exists before the latest one is fetched;
     * other tests of the package use it too.
     */
    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the dialog's button, then idles so the click's posted work, such as a following
     * dialog, has run.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the layer menu and clicks the entry at the given position; each position is one menu
     * action, as the tests below show by their results.
     */
    private static void layerMenu(PaintArt art, int entry) {
        art.findViewById(R.id.btn_layerMenu).performClick();
        ListView entries = latestDialog().getListView();
        entries.performItemClick(null, entry, entry);
    }

    @Test
    public void aStrokeIsUndoneAndRedoneByTheButtonsAndATwoFingerTap() {
        PaintArt art = start();
        View canvas = art.canvasView;
        touch(canvas, MotionEvent.ACTION_DOWN, 40, 40);
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 60);
        touch(canvas, MotionEvent.ACTION_MOVE, 120, 80);
        touch(canvas, MotionEvent.ACTION_UP, 120, 80);
        // A copy is taken because undo and redo change the layer bitmap itself; the blank bitmap
        // of the same size is the layer's state before the stroke.
        Bitmap painted = layerBitmap(art, 0).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap blank = Bitmap.createBitmap(painted.getWidth(), painted.getHeight(), Bitmap.Config.ARGB_8888);
        assertFalse(painted.sameAs(blank));

        art.findViewById(R.id.btn_undo).performClick();
        assertTrue(blank.sameAs(layerBitmap(art, 0)));
        art.findViewById(R.id.btn_redo).performClick();
        assertTrue(painted.sameAs(layerBitmap(art, 0)));
        // By default the tap undoes, so the layer no longer matches the painted copy.
        twoFingerTap(canvas);
        assertFalse(painted.sameAs(layerBitmap(art, 0)));

        // With is_two_finger_tap_undo off the tap does nothing.
        art.redo();
        // The preference is written after start, so the tap must read it when it arrives; commit
        // writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(art).edit().putBoolean("is_two_finger_tap_undo", false).commit();
        twoFingerTap(canvas);
        assertTrue(painted.sameAs(layerBitmap(art, 0)));
    }

    @Test
    public void coloursComeFromThePanelTheSetsAndTheEyedropper() {
        PaintArt art = start();
        art.findViewById(R.id.btn_color).performClick();
        // Called only to idle, so the colour panel dialog is shown and its sliders exist.
        latestDialog();
        // the red slider to its end: black becomes red, and the brush paints with it
        touch(art.rgbSliders[0], MotionEvent.ACTION_DOWN, art.rgbSliders[0].trackLeft + art.rgbSliders[0].trackLength, 1);
        assertEquals(Color.RED, art.primaryColor);
        assertEquals(Color.RED, art.canvasView.brushTool.getColors()[0]);
        assertEquals(Color.RED, art.colorPad.getColor());
        // the first swatch of the palette's first row
        ColorPaletteView row = (ColorPaletteView) ((ViewGroup) art.colorSwatch.getParent()).getChildAt(8);
        // The first swatch starts at the row's margin, so a point one pixel inside the margin hits
        // that swatch.
        touch(row, MotionEvent.ACTION_DOWN, row.margin + 1, row.margin + 1);
        touch(row, MotionEvent.ACTION_UP, row.margin + 1, row.margin + 1);
        assertEquals(art.paletteColors.get(0), (Integer) art.primaryColor);
        // Reset before keeping, as picking the swatch changed the primary colour.
        art.primaryColor = Color.RED;
        // Keep: a colour set of red and black
        press(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        art.primaryColor = Color.GREEN;

        art.findViewById(R.id.btn_colorSets).performClick();
        ListView sets = latestDialog().findViewById(R.id.list_colorArray);
        // Exactly one set: only the set kept above exists after this fresh start.
        assertEquals(1, sets.getAdapter().getCount());
        sets.performItemClick(null, 0, 0);
        assertEquals(Color.RED, art.primaryColor);

        // the eyedropper takes the colour under the finger
        layerBitmap(art, 0).eraseColor(Color.BLUE);
        // The layer bitmap was changed directly, so the view's layer cache is rebuilt before the
        // eyedropper reads it.
        art.canvasView.cacheLayers(true);
        art.findViewById(R.id.btn_eyedropper).performClick();
        touch(art.canvasView, MotionEvent.ACTION_DOWN, 30, 30);
        touch(art.canvasView, MotionEvent.ACTION_UP, 30, 30);
        assertEquals(Color.BLUE, art.primaryColor);
        // One pick ends the picking mode.
        assertFalse(art.canvasView.pickingColor);
    }

    @Test
    public void layersAreRenamedTunedHiddenMovedAndMerged() {
        PaintArt art = start();
        art.findViewById(R.id.btn_layerAdd).performClick();
        // Layer 1, added by the button, is the current layer; filling it red and reporting the
        // change lets the merge and undo below be checked by pixel.
        layerBitmap(art, 1).eraseColor(Color.RED);
        art.onLayerContentChanged(art.activeLayerId);

        // Entry 0 opens a title dialog for the current layer, here layer 1.
        layerMenu(art, 0);
        AlertDialog title = latestDialog();
        ((EditText) title.findViewById(R.id.edit_value)).setText("Sky");
        press(title, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sky", art.layerList.get(1).get("KEY_LAYER_TITLE"));

        // Entry 1 opens the settings dialog of the current layer, with its opacity, lock and
        // saturation.
        layerMenu(art, 1);
        AlertDialog settings = latestDialog();
        ((SeekBar) settings.findViewById(R.id.seek_layerOpacity)).setProgress(50);
        settings.findViewById(R.id.chk_layerLock).performClick();
        press(settings, AlertDialog.BUTTON_POSITIVE);
        assertEquals(50, art.layerList.get(1).get("KEY_LAYER_OPACITY"));
        assertEquals(true, art.layerList.get(1).get("KEY_LAYER_LOCK"));
        // One undo takes back the whole settings change, restoring the opacity of 100.
        art.undo();
        assertEquals(100, art.layerList.get(1).get("KEY_LAYER_OPACITY"));
        art.redo();

        ListView list = art.findViewById(R.id.lst_layer);
        // Row 0 of the list is the top layer, index 1, so its visibility icon hides layer 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_layerVisibility).performClick();
        assertEquals(false, art.layerList.get(1).get("KEY_LAYER_VISIBILITY"));

        // After entry 3 the titled layer sits at index 0.
        layerMenu(art, 3);
        assertEquals("Sky", art.layerList.get(0).get("KEY_LAYER_TITLE"));
        layerMenu(art, 2);
        // After entry 2, entry 4 merges, leaving one layer that holds the red.
        layerMenu(art, 4);
        assertEquals(1, art.layerList.size());
        assertEquals(Color.red(layerBitmap(art, 0).getPixel(2, 2)), 255);
        art.undo();
        assertEquals(2, art.layerList.size());
        // Undoing the merge restores two layers, with the bottom one clear at this pixel.
        assertEquals(0, layerBitmap(art, 0).getPixel(2, 2));
    }

    /**
     * Draws the view into a new bitmap and counts the pixels whose red, green and blue are not all
     * equal; grey, white, black and fully transparent pixels count as none, so zero means the view
     * shows no colour.
     */
    private static int colouredPixels(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int count = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int pixel = shown.getPixel(x, y);
                if (Color.red(pixel) != Color.green(pixel) || Color.green(pixel) != Color.blue(pixel)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aLayerAtSaturationZeroIsShownGreyUntilUndone() {
        PaintArt art = start();
        art.primaryColor = Color.RED;
        // Pushes the new primary colour to the colour views and the brush before painting.
        art.updateColorViews(true);
        touch(art.canvasView, MotionEvent.ACTION_DOWN, 40, 40);
        touch(art.canvasView, MotionEvent.ACTION_MOVE, 80, 60);
        touch(art.canvasView, MotionEvent.ACTION_UP, 80, 60);
        int red = colouredPixels(art.canvasView);
        assertTrue(red > 0);

        layerMenu(art, 1);
        AlertDialog settings = latestDialog();
        SeekBar saturation = settings.findViewById(R.id.seek_layerSaturation);
        assertEquals(100, saturation.getProgress());
        saturation.setProgress(0);
        press(settings, AlertDialog.BUTTON_POSITIVE);
        // At saturation 0 the view shows every pixel grey, yet the undo below brings back exactly
        // the earlier count of coloured pixels.
        assertEquals(0, colouredPixels(art.canvasView));
        art.findViewById(R.id.btn_undo).performClick();
        assertEquals(red, colouredPixels(art.canvasView));
    }

    @Test
    public void aLockedLayerIsNotPaintedAndSaysSo() {
        PaintArt art = start();
        // The lock flag is set straight in the layer's map before the stroke.
        art.layerList.get(0).put("KEY_LAYER_LOCK", true);
        touch(art.canvasView, MotionEvent.ACTION_DOWN, 40, 40);
        touch(art.canvasView, MotionEvent.ACTION_MOVE, 80, 60);
        touch(art.canvasView, MotionEvent.ACTION_UP, 80, 60);
        assertEquals(art.getString(R.string.msg_locked_layer_edit), ShadowToast.getTextOfLatestToast());
        // The history still has a single entry: the refused stroke added none.
        assertEquals(1, art.historyList.size());
    }
}
