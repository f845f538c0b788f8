/*
 * Starts PaintArt with native graphics and drives its main menu, clicking each item through the
 * popup's listener. It checks the screen or dialog the item opens and feeds an answer back by
 * receiveResult or by dialog buttons. The helpers share one order: menu() opens and idles,
 * started() checks and clears the next screen started for a result, answer() delivers a result and
 * idles, and pressOk() idles before and after its click. Layers are read from layerList maps, and
 * drawing-aid dialogs are found as fragments tagged drawingAid. Further tests cover undo after a
 * restart, tool reset, app settings, purchase history and the start of ads.
 */
package com.drarofen.paintart;

import static com.drarofen.paintart.ColorViewsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.PaintArtActionListener;
import app.dialog.PurchaseHistoryListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** PaintArt's main menu: each screen started from it, its screen's answer fed back to PaintArt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintArtMenusTest {

    /** Records the ads start, which the ads stand-in doesn't show. */
    @Implements(MobileAds.class)
    public static class ShadowMobileAds {
        /**
         * Context passed to initialize; a test sets it to null before starting the activity so an
         * earlier value cannot pass the check.
         */
        static Context started;

        @Implementation
        public static void initialize(Context context) {
            started = context;
        }
    }

    private static PaintArt start() {
        return Robolectric.buildActivity(PaintArt.class).setup().get();
    }

    /**
     * Opens the popup from the main menu button and calls its click listener directly with the
     * item found by id. The idle lets whatever the item posts, a started screen or a shown dialog,
     * run before the test goes on.
     */
    private static void menu(PaintArt art, int id) {
        art.findViewById(R.id.btn_mainMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the menu started: its class is checked, its answer goes back to PaintArt. */
    private static Intent started(PaintArt art, Class<?> screen, int requestCode) {
        // Takes the oldest start not yet consumed; the class name and request code must both
        // match.
        ShadowActivity.IntentForResult next = shadowOf(art).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // Cleared so a later started() or getNextStartedActivity sees only screens started after
        // this point.
        shadowOf(art).clearNextStartedActivities();
        return next.intent;
    }

    private static void answer(PaintArt art, Intent request, int resultCode, Intent data) {
        // receiveResult hands PaintArt the result for this request, so one request can be answered
        // several times, as the canvas-change test does.
        shadowOf(art).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog pressOk() {
        // The first idle lets a dialog posted by the menu show, so getLatestDialog returns it; the
        // second runs what the OK click posts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Bitmap layer(PaintArt art, int index) {
        // Each layer is a map; its bitmap is under KEY_LAYER_BITMAP.
        return (Bitmap) art.layerList.get(index).get("KEY_LAYER_BITMAP");
    }

    private static Intent canvasAnswer(int width, int height, int background, Boolean resize) {
        Intent data = new Intent().putExtra("CANVAS_WIDTH", width).putExtra("CANVAS_HEIGHT", height)
                .putExtra("BACKGROUND_COLOR_IDX", background);
        // A null resize leaves IS_RESIZE_IMAGE out of the intent altogether, as for a new canvas;
        // otherwise it is unboxed and stored as a primitive boolean.
        return resize == null ? data : data.putExtra("IS_RESIZE_IMAGE", (boolean) resize);
    }

    @Test
    public void newCanvasStartsOneBlankLayerOfTheChosenSize() {
        PaintArt art = start();
        // Two layers exist before the new canvas, so the check for one layer shows the old ones
        // are dropped.
        art.addLayer();
        menu(art, R.id.menu_newCanvas);
        Intent request = started(art, CanvasSettings.class, PaintArt.REQUEST_CANVAS_SETTINGS);
        assertEquals(PaintConstants.ChangeKind.NEW, request.getSerializableExtra("CANVAS_OPERATION"));

        answer(art, request, Activity.RESULT_OK, canvasAnswer(300, 200, 1, null));
        assertEquals(1, art.layerList.size());
        assertEquals(300, layer(art, 0).getWidth());
        assertEquals(200, art.canvasView.canvasHeight);
        assertEquals(1, art.backgroundColorIndex);
        // The history is reset to a single entry.
        assertEquals(1, art.historyList.size());
    }

    @Test
    public void aChangedCanvasKeepsOrScalesThePictureAndACancelChangesNothing() {
        PaintArt art = start();
        Bitmap before = layer(art, 0);
        int width = before.getWidth(), height = before.getHeight();
        before.eraseColor(Color.RED);
        menu(art, R.id.menu_changeCanvas);
        Intent request = started(art, CanvasSettings.class, PaintArt.REQUEST_CANVAS_SETTINGS);
        assertEquals(PaintConstants.ChangeKind.CHANGE, request.getSerializableExtra("CANVAS_OPERATION"));
        assertEquals(width, request.getIntExtra("CANVAS_WIDTH", -1));
        assertEquals(height, request.getIntExtra("CANVAS_HEIGHT", -1));

        // A cancelled answer keeps the very same bitmap object, not an equal copy.
        answer(art, request, Activity.RESULT_CANCELED, null);
        assertSame(before, layer(art, 0));

        // Without resizing, the picture keeps its place and the added room is empty.
        answer(art, request, Activity.RESULT_OK, canvasAnswer(width * 2, height, 1, false));
        assertEquals(width * 2, layer(art, 0).getWidth());
        // Widened from w to 2w without resizing: pixel (w-1,0) is still red and the new column
        // 2w-1 is transparent; background index 1 is taken from the answer.
        assertEquals(Color.RED, layer(art, 0).getPixel(width - 1, 0));
        assertEquals(0, layer(art, 0).getPixel(width * 2 - 1, 0));
        assertEquals(1, art.backgroundColorIndex);
        // Resizing scales the picture to fill the new size.
        answer(art, request, Activity.RESULT_OK, canvasAnswer(width, height * 2, 0, true));
        assertEquals(height * 2, art.canvasView.canvasHeight);
        // The 2w-wide layer is red only in its left half. Scaling it to w by 2h puts red in x 0 to
        // about w/2 on every row, so (1,2h-1) is red and (w-1,0), from the empty half, is 0.
        assertEquals(Color.RED, layer(art, 0).getPixel(1, height * 2 - 1));
        assertEquals(0, layer(art, 0).getPixel(width - 1, 0));
    }

    private static void stroke(PaintArt art, int x) {
        // Down at (x,40), then move and up at (x+80,80): a short diagonal near the top left.
        touch(art.canvasView, MotionEvent.ACTION_DOWN, x, 40);
        touch(art.canvasView, MotionEvent.ACTION_MOVE, x + 80, 80);
        touch(art.canvasView, MotionEvent.ACTION_UP, x + 80, 80);
    }

    @Test
    public void aCanvasChangeIsUndoneAndRedoneAlsoAfterKeepAndExit() {
        PaintArt art = start();
        int width = layer(art, 0).getWidth(), height = layer(art, 0).getHeight();
        stroke(art, 40);
        // Copies, not the live bitmaps, are kept to compare against later states.
        Bitmap painted = layer(art, 0).copy(Bitmap.Config.ARGB_8888, false);
        menu(art, R.id.menu_changeCanvas);
        answer(art, started(art, CanvasSettings.class, PaintArt.REQUEST_CANVAS_SETTINGS), Activity.RESULT_OK,
                canvasAnswer(width / 2, height, 1, true));
        assertEquals(width / 2, art.canvasView.canvasWidth);
        Bitmap changed = layer(art, 0).copy(Bitmap.Config.ARGB_8888, false);
        // A stroke after the change, undone: the next start shows the layer as the change left it.
        stroke(art, 20);
        art.undo();
        // The positive answer of this listener is what the test name calls keeping and exiting.
        // The next start then restores the layer as the change left it, without the undone stroke.
        new PaintArtActionListener(art, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        art = start();
        assertTrue(changed.sameAs(layer(art, 0)));

        // The first undo after the restart reverts the canvas change: full width, the painted
        // picture and background index 0.
        art.findViewById(R.id.btn_undo).performClick();
        assertEquals(width, art.canvasView.canvasWidth);
        assertTrue(painted.sameAs(layer(art, 0)));
        assertEquals(0, art.backgroundColorIndex);
        art.undo();
        // A second undo removes the first stroke, leaving a blank w by h layer.
        assertTrue(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).sameAs(layer(art, 0)));
        art.redo();
        // Two redos, one by method and one by button, bring back the stroke and then the change.
        art.findViewById(R.id.btn_redo).performClick();
        assertEquals(width / 2, art.canvasView.canvasWidth);
        assertTrue(changed.sameAs(layer(art, 0)));
        assertEquals(1, art.backgroundColorIndex);
    }

    @Test
    public void aWorkChosenInTheGalleryIsOpenedForEditing() {
        Context context = RuntimeEnvironment.getApplication();
        // A 40 by 30 blue work is saved in a mounted local folder, and its path is what the
        // gallery answer carries.
        String path = GalleryTestData.saveWork(context, GalleryTestData.mountLocalFolder(context), 40, 30, Color.BLUE);
        PaintArt art = start();
        menu(art, R.id.menu_gallery);
        Intent request = started(art, GalleryMain.class, PaintArt.REQUEST_GALLERY);

        answer(art, request, Activity.RESULT_OK, new Intent().putExtra("REQUEST_ACTION", PaintConstants.PaletteMode.EDIT)
                .putExtra("DATA_FILE_PATH", path));
        assertEquals(1, art.layerList.size());
        assertEquals(40, art.canvasView.canvasWidth);
        // (39,29), the bottom-right pixel of the 40 by 30 work, is blue in the opened layer.
        assertEquals(Color.BLUE, layer(art, 0).getPixel(39, 29));
        assertEquals("layer", art.layerList.get(0).get("KEY_LAYER_TITLE"));
        // The path is remembered as the opened file.
        assertEquals(path, art.openedFilePath);
    }

    @Test
    public void anImageIsExportedToTheChosenDocument() {
        PaintArt art = start();
        layer(art, 0).eraseColor(Color.GREEN);
        menu(art, R.id.menu_exportImage);
        // The export dialog is shown; choosing the free folder radio and OK makes PaintArt ask for
        // a document to create.
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_freeFolder)).setChecked(true);
        pressOk();
        Intent request = shadowOf(art).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("image/png", request.getType());

        Uri document = Uri.parse("content://documents/picture.png");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // What PaintArt writes to this document lands in the byte array, which is then decoded as
        // an image.
        shadowOf(art.getContentResolver()).registerOutputStream(document, written);
        answer(art, request, Activity.RESULT_OK, new Intent().setData(document));
        Bitmap image = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertEquals(layer(art, 0).getWidth(), image.getWidth());
        assertEquals(Color.GREEN, image.getPixel(2, 2));
        // The free folder choice is stored in the export_folder preference, as the string 2.
        assertEquals("2", art.preferences.getString("export_folder", null));
    }

    @Test
    public void aSavedWorkReopensWithTheSameLayers() {
        Context context = RuntimeEnvironment.getApplication();
        File folder = GalleryTestData.mountLocalFolder(context);
        PaintArt art = start();
        art.addLayer();
        layer(art, 1).eraseColor(Color.RED);
        menu(art, R.id.menu_saveWork);
        // A work not saved before has no file to overwrite, so the overwrite choice is disabled.
        assertFalse(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_saveOverwrite)).isEnabled());
        pressOk();
        assertEquals(art.getString(R.string.msg_saved), ShadowToast.getTextOfLatestToast());
        // The first save goes into the mounted folder, and its path becomes the opened file.
        assertEquals(folder.getPath(), new File(art.openedFilePath).getParent());
        // Overwrites replace the archive, also one saved in the same second, which gets its name.
        String replaced;
        do {
            replaced = art.openedFilePath;
            menu(art, R.id.menu_saveWork);
            ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_saveOverwrite)).setChecked(true);
            pressOk();
        } while (!art.openedFilePath.equals(replaced));
        assertEquals(1, folder.list().length);

        Message message = ProjectUtils.loadProjectArchive(art, art.openedFilePath);
        // The archive loader returns a Message whose obj is an Object array with the layer list
        // first.
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, Object>> layers = (ArrayList<HashMap<String, Object>>) ((Object[]) message.obj)[0];
        assertEquals(2, layers.size());
        assertEquals(Color.RED, ((Bitmap) layers.get(1).get("KEY_LAYER_BITMAP")).getPixel(5, 5));
        // Layer order survives: the red layer is still second and the first is transparent.
        assertEquals(0, ((Bitmap) layers.get(0).get("KEY_LAYER_BITMAP")).getPixel(5, 5));
    }

    @Test
    public void aSelectionAddedToTheCollectionIsPastedWithTheImageTool() throws Exception {
        GalleryTestData.forgetFileProviderRoots();
        PaintArt art = start();
        art.selectTool(PaintConstants.ToolType.SELECT);
        // A magenta bar is painted and then dragged over with the select tool, which selects it.
        PaintCanvasViewTest.paint(art, Color.MAGENTA, 100, 200, 300, 300, false);
        PaintCanvasViewTest.stroke(art.canvasView, 100, 200, 200, 250, 300, 300);
        // For a selection the add-to-collection button shows, unlike for a picked shape.
        assertTrue(art.findViewById(R.id.btn_addCollection).isShown());
        art.findViewById(R.id.btn_addCollection).performClick();
        assertEquals(art.getString(R.string.msg_collection_added), ShadowToast.getTextOfLatestToast());
        // launch opens the collection screen, which now lists one clip.
        assertEquals(1, CollectionSelectTest.launch().items.size());
        // A second selection, moved and turned a quarter, is a second clip, tall where the first was wide.
        PaintCanvasViewTest.stroke(art.canvasView, 950, 50);
        PaintCanvasViewTest.stroke(art.canvasView, 100, 200, 200, 250, 300, 300);
        PaintCanvasViewTest.stroke(art.canvasView, 200, 250, 400, 450);
        art.findViewById(R.id.btn_rotateRight).performClick();
        art.findViewById(R.id.btn_addCollection).performClick();
        CollectionSelect screen = CollectionSelectTest.launch();
        assertEquals(2, screen.items.size());
        // Index 0 holds the turned clip, added last; its height is twice its width.
        Bitmap turned = BitmapFactory.decodeFile((String) screen.items.get(0).get("DATA_FILE_PATH"));
        assertEquals(turned.getWidth() * 2, turned.getHeight());

        menu(art, R.id.menu_collection);
        Intent request = started(art, CollectionSelect.class, PaintArt.REQUEST_COLLECTION);
        // Item 1, the first and unturned clip, is sent back as the chosen collection item.
        answer(art, request, Activity.RESULT_OK, new Intent().putExtra("DATA_FILE_PATH", (String) screen.items.get(1).get("DATA_FILE_PATH")));
        assertEquals(PaintConstants.ToolType.IMAGE, art.currentOption);
        assertEquals(3, art.canvasView.editState);
        assertEquals(200, art.canvasView.selectionBitmap.getWidth());
        assertEquals(100, art.canvasView.selectionBitmap.getHeight());
        // The clip comes in as the selection of the image tool, 200 wide and 100 high, magenta at
        // its centre (100,50).
        assertEquals(Color.MAGENTA, art.canvasView.selectionBitmap.getPixel(100, 50));
        // The picker of the image tool is not started for a clip.
        assertNull(shadowOf(art).getNextStartedActivity());
    }

    /**
     * Opens the aid by its menu item and finds its dialog fragment under the drawingAid tag. The
     * cast is unchecked, so a wrong type fails at the caller's assignment.
     */
    private static <T extends DialogFragment> T aid(PaintArt art, int menuId) {
        menu(art, menuId);
        @SuppressWarnings("unchecked")
        T dialog = (T) art.getSupportFragmentManager().findFragmentByTag("drawingAid");
        return dialog;
    }

    /**
     * Clicks a button of the fragment's AlertDialog and runs what the click posts.
     */
    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawingAidDialogsSetTheCanvas() {
        PaintArt art = start();
        CursorSettingDialog cursor = aid(art, R.id.menu_cursor);
        cursor.fullSizeRadio.setChecked(true);
        // Palette entry 3 becomes the cursor colour index while the primary colour stays black.
        cursor.colorPalette.setSelection(3);
        press(cursor, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.canvasView.cursorMovable);
        assertEquals(PaintConstants.CursorSize.FULL, art.canvasView.cursorType);
        assertEquals(3, art.canvasView.cursorColorIndex);
        assertEquals(Color.BLACK, art.primaryColor);

        GridSettingDialog grid = aid(art, R.id.menu_grid);
        grid.gridWidthPicker.setValue(6);
        press(grid, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.canvasView.gridOn);
        // A grid width of 6 gives 6 columns and 4 rows.
        assertEquals(6, art.canvasView.gridColumns);
        assertEquals(4, art.canvasView.gridRows);

        RulerSettingDialogFragment ruler = aid(art, R.id.menu_ruler);
        // Row 1 of the ruler type list gives the round ruler.
        ruler.gridRulerType.performItemClick(null, 1, 0);
        press(ruler, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.canvasView.rulerOn);
        assertEquals(PaintConstants.LineShape.ROUND, art.canvasView.rulerStyle);
        // The ruler leaves the grid on.
        assertTrue(art.canvasView.gridOn);

        XyIntervalDialogFragment xy = aid(art, R.id.menu_xyInterval);
        // The dialog opens with an interval of 10, and OK keeps it as the grid size.
        assertEquals(10, xy.getArguments().getInt("KEY_XY_INTERVAL"));
        press(xy, DialogInterface.BUTTON_POSITIVE);
        assertEquals(10, art.canvasView.gridSize);

        ImageStabilizationDialog stabilization = aid(art, R.id.menu_stabilization);
        // One press of plus, then OK, turns stabilization on with extendedSlop at 8 times
        // touchSlop.
        stabilization.dialogView.findViewById(R.id.btn_imageStabilizationPlus).performClick();
        press(stabilization, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.canvasView.stabilizationOn);
        assertEquals(art.canvasView.touchSlop * 8, art.canvasView.extendedSlop, 0.001f);

        // OFF turns an aid off and the next dialog opens with its switch off.
        press(aid(art, R.id.menu_grid), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(art.canvasView.gridOn);
        // A fresh grid dialog gets KEY_SW false in its arguments.
        assertFalse(aid(art, R.id.menu_grid).getArguments().getBoolean("KEY_SW"));
    }

    @Test
    public void theXyIntervalIsKeptAcrossARestart() {
        PaintArt art = start();
        XyIntervalDialogFragment xy = aid(art, R.id.menu_xyInterval);
        xy.dialogView.findViewById(R.id.btn_intervalXYPlus).performClick();
        press(xy, DialogInterface.BUTTON_POSITIVE);
        // One plus from 10 gives 11, and a new PaintArt reads 11, so the interval is stored
        // outside the activity.
        assertEquals(11, start().canvasView.gridSize);
    }

    @Test
    public void aRotationKeepsTheOtherDrawingAids() {
        org.robolectric.android.controller.ActivityController<PaintArt> controller = Robolectric.buildActivity(PaintArt.class).setup();
        press(aid(controller.get(), R.id.menu_cursor), DialogInterface.BUTTON_POSITIVE);
        press(aid(controller.get(), R.id.menu_grid), DialogInterface.BUTTON_POSITIVE);
        press(aid(controller.get(), R.id.menu_ruler), DialogInterface.BUTTON_POSITIVE);
        press(aid(controller.get(), R.id.menu_stabilization), DialogInterface.BUTTON_POSITIVE);
        // recreate rebuilds the activity as a rotation would; all four aids turned on must still
        // be on in the new canvas view.
        PaintCanvasView view = controller.recreate().get().canvasView;
        assertTrue(view.cursorMovable);
        assertTrue(view.gridOn);
        assertTrue(view.rulerOn);
        assertTrue(view.stabilizationOn);
    }

    @Test
    public void resetToolsFromTheMenuOrTheToolOptionsPutsTheDefaultsBack() {
        PaintArt art = start();
        // Each of these values is moved off its default before the reset.
        art.brushTool.index = 7;
        art.primaryColor = Color.RED;
        art.fillColorJudgment = 20;
        art.paletteColors.add(Color.CYAN);
        menu(art, R.id.menu_resetTools);
        pressOk();
        assertEquals(0, art.brushTool.index);
        assertEquals(Color.BLACK, art.primaryColor);
        assertEquals(90, art.fillColorJudgment);
        assertEquals(90, art.canvasView.fillColorJudgment);
        // The added cyan is dropped: the palette is back to the length of PaintConstants.palette.
        assertEquals(PaintConstants.palette.length, art.paletteColors.size());
        // The canvas view's brush gets the reset black as its first colour.
        assertEquals(Color.BLACK, art.canvasView.brushTool.getColors()[0]);
        assertEquals(art.getString(R.string.msg_initialized_tool), ShadowToast.getTextOfLatestToast());

        // The tool options' reset button does the same.
        art.brushTool.index = 9;
        art.findViewById(R.id.btn_options).performClick();
        // The neutral button of the tool options dialog runs the same reset.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, art.brushTool.index);
    }

    @Test
    public void appSettingsAreReadBackWhenTheScreenCloses() {
        PaintArt art = start();
        float medium = art.canvasView.handleSize;
        menu(art, R.id.menu_appSettings);
        Intent request = started(art, AppSettings.class, PaintArt.REQUEST_APP_SETTINGS);
        // Preferences are written while the settings screen is open; even a cancelled return makes
        // PaintArt read them.
        PreferenceManager.getDefaultSharedPreferences(art).edit()
                .putString("dominant_hand", "1").putString("canvas_button_size_no", "2").commit();

        answer(art, request, Activity.RESULT_CANCELED, null);
        // dominant_hand 1 leaves the canvas unmirrored, and canvas_button_size_no 2 sets
        // buttonSizeCode.
        assertFalse(art.canvasView.mirrored);
        assertEquals("2", art.canvasView.buttonSizeCode);
        // Large canvas buttons are larger than the Medium ones.
        assertTrue(art.canvasView.handleSize > medium);
    }

    @Test
    public void theUnpaidAnswerKeepsAdsAndOnlyABoughtAdRemovalEndsThem() {
        PaintArt art = start();
        assertFalse(art.adFree);
        menu(art, R.id.menu_removeAds);
        started(art, PurchaseItem.class, PaintArt.REQUEST_PURCHASE);

        // The history answer is fed to the listener directly: a record for another sku keeps ads
        // on, and only sku_advertising_off sets adFree.
        PurchaseHistoryListener history = new PurchaseHistoryListener(art);
        history.onPurchaseHistoryResponse(new BillingResult(BillingResult.OK),
                Collections.singletonList(new PurchaseHistoryRecord(Collections.singletonList("sku_other"))));
        assertFalse(art.adFree);
        history.onPurchaseHistoryResponse(new BillingResult(BillingResult.OK),
                Collections.singletonList(new PurchaseHistoryRecord(Collections.singletonList("sku_advertising_off"))));
        assertTrue(art.adFree);
    }

    @Test
    @Config(shadows = ShadowMobileAds.class, instrumentedPackages = "com.google.android.gms.ads")
    public void theDismissedConsentFormStartsTheAds() {
        ShadowMobileAds.started = null;
        PaintArt art = start();
        // Starting PaintArt initializes ads with the activity itself as context.
        assertSame(art, ShadowMobileAds.started);

        // With the ad removal bought, the ads are not started.
        ShadowMobileAds.started = null;
        art.adFree = true;
        // With adFree set, initializeAds skips the call, so started stays null.
        art.initializeAds();
        assertNull(ShadowMobileAds.started);
    }
}
