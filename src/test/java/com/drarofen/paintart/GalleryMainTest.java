/*
 * Robolectric tests that drive the gallery's main screen, GalleryMain, against works written to
 * disk by GalleryTestData and save folders registered in T_FOLDER. setUp leaves the mounted local
 * Pictures folder as dropdown entry 0 and an "other" folder inside the app's files folder as entry
 * 1. Most tests then open the activity with open(), which waits for the background listing to
 * finish before any assertion is made. Counts are read from the grid adapter through listed().
 * User actions are played through the activity's click handlers, its menu items and the latest
 * dialog, with the main looper idled so that posted results arrive.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryMainTest {
    /**
     * The application context, so every file and database path below resolves inside the files
     * folder Robolectric gives the current test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Local save folder returned by mountLocalFolder; works saved here are the ones listed while
     * the gallery shows folder index 0.
     */
    private File local;
    /**
     * Second save folder, registered with sequence 1 so it is the second dropdown entry and index
     * 1 in the move dialog's spinner.
     */
    private File other;

    @Before
    public void setUp() {
        // Mounted before any activity is built, so the folder exists and reports as mounted
        // storage when the gallery first lists it.
        local = GalleryTestData.mountLocalFolder(context);
        other = new File(context.getFilesDir(), "other");
        other.mkdirs();
        // The label and path stored here are what the dropdown and the folder spinners read back.
        GalleryTestData.addFolder(context, "Other", other.getPath(), 1);
    }

    /** Opens the gallery as PaintArt does: an explicit intent without extras. */
    private GalleryMain open() throws InterruptedException {
        // setup() runs create, start and resume, which starts the listing; waitLoaded then idles
        // the looper until the progress view is hidden.
        GalleryMain gallery = Robolectric.buildActivity(GalleryMain.class,
                new Intent(context, GalleryMain.class)).setup().get();
        GalleryTestData.waitLoaded(gallery);
        return gallery;
    }

    /**
     * Number of entries the listing accepted as works, read from the grid adapter rather than from
     * the activity's own list.
     */
    private int listed(GalleryMain gallery) {
        return ((GridView) gallery.findViewById(R.id.grid_view)).getAdapter().getCount();
    }

    @Test
    public void opensWithItsLayoutAndListsTheWorksOfTheFolderChosenInTheDropdown() throws Exception {
        GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000);
        // Not a work: the count of 2 below shows the listing skips this file while keeping both
        // the renamed data_old.zip and the newly saved work.
        new File(other, "notes.txt").createNewFile();
        new File(GalleryTestData.saveWork(context, other, 40, 30, 0xFF00FF00))
                .renameTo(new File(other, "data_old.zip"));
        GalleryTestData.saveWork(context, other, 40, 30, 0xFF0000FF);
        GalleryMain gallery = open();
        assertEquals(1, listed(gallery));
        // Two dropdown entries, the local folder and the one registered in setUp.
        assertEquals(2, gallery.getSupportActionBar().getNavigationItemCount());

        gallery.getSupportActionBar().setSelectedNavigationItem(1);
        // Selecting an entry posts the change, so the looper is idled to deliver it before waiting
        // for the new listing.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryTestData.waitLoaded(gallery);
        assertEquals(1, gallery.selectedFolderIndex);
        assertEquals(2, listed(gallery));
    }

    @Test
    public void theOlderListingPassesOverAFileNamedShorterThanTheDataPrefixes() throws Exception {
        // Listed in descending name order, so this one comes before the work.
        new File(other, "zz.txt").createNewFile();
        GalleryTestData.saveWork(context, other, 40, 30, 0xFF0000FF);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // Calls the listing helper directly, without the activity, so only its filtering and
        // preview decoding are exercised.
        Utils.getDataFileList(context, other.getPath(), list);
        // Only the saved work remains, which shows that zz.txt is passed over without ending the
        // listing before the work is reached.
        assertEquals(1, list.size());
        assertNotNull(list.get(0).get("DATA_PREVIEW_BITMAP"));
    }

    @Test
    public void aRecycledCellKeepsItsOwnWorksPicture() throws Exception {
        // Names in descending order: position 0 is the green paintart* work, 1 the red data_old.
        new File(GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000))
                .renameTo(new File(local, "data_old.zip"));
        GalleryTestData.saveWork(context, local, 40, 30, 0xFF00FF00);
        GalleryMain gallery = open();
        GridView grid = gallery.findViewById(R.id.grid_view);
        // A null convertView makes the adapter build a fresh cell, whose preview for position 0 is
        // the green work.
        View cell = grid.getAdapter().getView(0, null, grid);
        ImageView image = cell.findViewById(R.id.img_preview);
        assertEquals(0xFF00FF00, shown(image));

        // Recycled for the second work, whose thumbnail is still to be decoded, then for the first.
        gallery.bitmapCache.evictAll();
        // After the eviction only position 0's bitmap is cached, so binding position 1 finds no
        // thumbnail and has to decode it in the background.
        gallery.bitmapCache.put((String) gallery.fileList.get(0).get("DATA_FILE_PATH"),
                ((BitmapDrawable) image.getDrawable()).getBitmap());
        grid.getAdapter().getView(1, cell, grid);
        // The cell is cleared rather than left showing green while the red thumbnail is still
        // loading.
        assertNull(image.getDrawable());
        // Rebinding to position 0 before the red decode finishes: the late result must not be
        // drawn into this cell.
        grid.getAdapter().getView(0, cell, grid);
        // Polls up to 100 times at 10 ms, about one second at most, until the decode for position
        // 1 has put its bitmap into the cache.
        for (int i = 0; i < 100 && gallery.bitmapCache.get((String) gallery.fileList.get(1).get("DATA_FILE_PATH")) == null; i++) {
            Thread.sleep(10);
        }
        // Delivers whatever the finished decode posted to the main thread; the cell must still
        // show green afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, shown(image));
    }

    private static int shown(ImageView image) {
        // Each work here is one flat colour, so a single interior pixel of the drawable's bitmap
        // gives the colour shown.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 15);
    }

    @Test
    public void anEmptyFolderShowsItsEmptyText() throws Exception {
        // No work is saved in this test, so the local folder lists nothing.
        GalleryMain gallery = open();
        assertEquals(0, listed(gallery));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void movesLegacyWorksFromTheAppFolderToTheLocalFolder() throws Exception {
        // A work left directly in the app's files folder under a data_ name, outside every save
        // folder.
        File legacy = new File(context.getFilesDir(), "data_old.zip");
        new File(GalleryTestData.saveWork(context, context.getFilesDir(), 20, 20, 0xFF000000))
                .renameTo(legacy);
        // Opening the gallery moves the file: it leaves the files folder, appears in the local
        // folder and is listed there.
        GalleryMain gallery = open();
        assertFalse(legacy.exists());
        assertTrue(new File(local, "data_old.zip").exists());
        assertEquals(1, listed(gallery));
    }

    @Test
    public void movesTheCheckedWorksToTheFolderChosenInTheDialog() throws Exception {
        String work = GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000);
        GalleryMain gallery = open();
        GridView grid = gallery.findViewById(R.id.grid_view);
        // A long click on position 0 enters selection mode with that work checked, which the move
        // menu item then acts on.
        gallery.onItemLongClick(grid, null, 0, 0);
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_move));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spn_saveFolder)).setSelection(1);
        // Spinner index 1 is the other folder, so confirming moves the checked file there.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(work).exists());
        assertTrue(new File(other, new File(work).getName()).exists());
        // The moved work drops out of the current listing, and selection mode ends once the move
        // is done.
        assertEquals(0, listed(gallery));
        assertFalse(gallery.selectionMode);
    }

    @Test
    public void deletesTheCheckedWorksAfterConfirmation() throws Exception {
        File kept = new File(local, "data_old.zip");
        // The data_old name sorts after the paintart work, so it sits at position 1 and stays
        // unchecked.
        new File(GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000)).renameTo(kept);
        String deleted = GalleryTestData.saveWork(context, local, 40, 30, 0xFF00FF00);
        GalleryMain gallery = open();
        GridView grid = gallery.findViewById(R.id.grid_view);
        // Names in descending order: position 0 is the paintart* work.
        gallery.onItemLongClick(grid, null, 0, 0);
        // Delete first shows a confirmation dialog; only its positive button removes the file.
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(deleted).exists());
        assertTrue(kept.exists());
        // Only the unchecked work is left in the listing.
        assertEquals(1, listed(gallery));
    }

    @Test
    public void editingAWorkFromItsViewHandsItToTheEditor() throws Exception {
        String work = GalleryTestData.saveWork(context, local, 40, 30, 0xFFFF0000);
        GalleryMain gallery = open();
        GridView grid = gallery.findViewById(R.id.grid_view);
        // A click on a cell starts GalleryView for a result instead of handing the work straight
        // to the editor.
        gallery.onItemClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent viewIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(GalleryView.class.getName(), viewIntent.getComponent().getClassName());

        // Built from the intent the gallery sent, so the viewer receives the same extras.
        GalleryView view = Robolectric.buildActivity(GalleryView.class, viewIntent).setup().get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_edit));
        // Feeds the viewer's result code and intent back into the gallery under the original
        // request.
        shadowOf(gallery).receiveResult(viewIntent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());

        // The gallery forwards the EDIT action and the work's path to its own caller and finishes.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(PaintConstants.PaletteMode.EDIT, result.getSerializableExtra("REQUEST_ACTION"));
        assertEquals(work, result.getStringExtra("DATA_FILE_PATH"));
    }

    @Test
    public void removingTheShownFolderInTheSettingsListsTheFirstFolder() throws Exception {
        GalleryTestData.saveWork(context, other, 40, 30, 0xFF00FF00);
        GalleryMain gallery = open();
        // Shows the other folder, the one removed below.
        gallery.getSupportActionBar().setSelectedNavigationItem(1);
        GalleryTestData.waitLoaded(gallery);
        assertEquals(1, listed(gallery));
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_settings));
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(GallerySettings.class.getName(), request.getComponent().getClassName());
        GallerySettings settings = Robolectric.buildActivity(GallerySettings.class, request).setup().get();
        ListView folders = settings.findViewById(R.id.list_main);
        // Row 1 is the other folder; its remove button asks for confirmation first.
        folders.getAdapter().getView(1, null, folders).findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the settings screen sets the result code the gallery receives.
        settings.onBackPressed();

        // No result intent is passed; once the shown folder is gone the gallery reloads at index
        // 0, the empty local folder.
        shadowOf(gallery).receiveResult(request, shadowOf(settings).getResultCode(), null);
        GalleryTestData.waitLoaded(gallery);
        assertEquals(0, gallery.selectedFolderIndex);
        assertEquals(0, listed(gallery));
    }
}
