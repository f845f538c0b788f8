/*
 * Robolectric tests for the single-work viewer, GalleryView, opened the way the gallery grid opens
 * it. setUp clears FileProvider's cached roots, mounts the local folder and registers an "other"
 * folder. It then saves one 40x30 work whose only layer is half-transparent red. open() builds the
 * activity with the path, folder and folder-list extras. Each test triggers one menu action and
 * checks what it leaves on disk, in the latest dialog, in the result intent or in the shown
 * bitmap, idling the main looper where the action posts its work.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File local;
    private File other;
    private String work;

    @Before
    public void setUp() throws Exception {
        // Cleared before anything else, so a share later in this test builds its content URI from
        // this test's files folder.
        GalleryTestData.forgetFileProviderRoots();
        local = GalleryTestData.mountLocalFolder(context);
        other = new File(context.getFilesDir(), "other");
        other.mkdirs();
        GalleryTestData.addFolder(context, "Other", other.getPath(), 1);
        // A half-transparent red layer on the white background.
        work = GalleryTestData.saveWork(context, local, 40, 30, 0x80FF0000);
    }

    /** Opens the work with the extras GalleryMain.onItemClick sends. */
    private ActivityController<GalleryView> open(String path) {
        Intent intent = new Intent(context, GalleryView.class);
        intent.putExtra("DATA_FILE_PATH", path);
        intent.putExtra("DATA_FOLDER_PATH", local.getPath());
        // The registered folders passed in, which the move dialog's spinner offers.
        intent.putExtra("SAVE_FOLDER_LIST", ProjectUtils.loadFolderList(context));
        // setup() runs the whole start-up, so the work is loaded and shown before get() returns.
        return Robolectric.buildActivity(GalleryView.class, intent).setup();
    }

    private static Bitmap shown(GalleryView view) {
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.img_view)).getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheWorkOnItsBackgroundAndWithoutIt() {
        GalleryView view = open(work).get();
        Bitmap composed = shown(view);
        assertEquals(40, composed.getWidth());
        assertEquals(30, composed.getHeight());
        // Full alpha: the half-transparent layer is composited over an opaque background.
        assertEquals(0xFF, composed.getPixel(5, 5) >>> 24);

        // The options menu's own item, which onCreateOptionsMenu checked, is what the user taps.
        Menu menu = new PopupMenu(view, view.findViewById(R.id.img_view)).getMenu();
        // Fills the menu so the background item carries the checked state set there before it is
        // toggled.
        view.onCreateOptionsMenu(menu);
        assertTrue(view.onOptionsItemSelected(menu.findItem(R.id.menu_background)));
        // With the background off, the layer's own alpha of 0x80 shows through, allowing 1 for
        // rounding.
        assertTrue(Math.abs((shown(view).getPixel(5, 5) >>> 24) - 0x80) <= 1);
    }

    @Test
    public void infoShowsTheSizeTheFolderAndTheDate() {
        GalleryView view = open(work).get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_info));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sizes are the work's pixel dimensions with a px suffix.
        assertEquals("40px", ((TextView) dialog.findViewById(R.id.txt_width)).getText().toString());
        assertEquals("30px", ((TextView) dialog.findViewById(R.id.txt_height)).getText().toString());
        // The work is in the local folder, so the folder shows the label_local_folder string
        // instead of a path.
        assertEquals(context.getString(R.string.label_local_folder),
                ((TextView) dialog.findViewById(R.id.txt_saveFolder)).getText().toString());
        // The save date is shown to the minute in the form yyyy-MM-dd HH:mm.
        assertTrue(((TextView) dialog.findViewById(R.id.txt_saveDate)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void infoShowsForAWorkWhoseOnlyLayerIsHidden() {
        // No visible layer loads, so there is no composite to take the size from.
        String hidden = GalleryTestData.saveWork(context, local, 40, 30, 0x80FF0000, false);
        GalleryView view = open(hidden).get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_info));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog still opens and names the folder, even with no composite to read a size from.
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.label_local_folder),
                ((TextView) dialog.findViewById(R.id.txt_saveFolder)).getText().toString());
    }

    @Test
    public void exportsTheImageAsJpgToAPickedDocument() throws Exception {
        GalleryView view = open(work).get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_export));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_freeFolder)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.spn_fileFormat)).setSelection(1);
        // With the free-folder option and format index 1, confirming asks the system to create a
        // document typed as JPEG.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent pick = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals("image/jpeg", pick.getType());
        File picked = new File(context.getCacheDir(), "picked.jpg");
        // The result's data is a file URI in the cache folder, so the written bytes can be decoded
        // from disk.
        shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap exported = BitmapFactory.decodeFile(picked.getPath());
        assertEquals(40, exported.getWidth());
        // The chosen destination is kept in prefs under export_folder as "2".
        assertEquals("2", view.prefs.getString("export_folder", null));
    }

    @Test
    public void sharesTheImageThroughTheFileProviderAndCleansUpAfterwards() {
        ActivityController<GalleryView> controller = open(work);
        GalleryView view = controller.get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_share));
        // Accepting the share dialog writes the image before the share is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File[] sent = new File(ProjectUtils.getSendFolder(context)).listFiles();
        // Exactly one image is written into the send folder, at the work's 40-pixel width.
        assertEquals(1, sent.length);
        assertEquals(40, BitmapFactory.decodeFile(sent[0].getPath()).getWidth());
        // Flag that makes the activity empty the send folder when it is destroyed.
        assertTrue(view.cleanupOnDestroy);
        // Running the lifecycle through to destroy leaves the send folder empty.
        controller.pause().stop().destroy();
        assertEquals(0, new File(ProjectUtils.getSendFolder(context)).listFiles().length);
    }

    @Test
    public void movesTheWorkAndAsksTheGalleryToRefresh() {
        GalleryView view = open(work).get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_move));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spn_saveFolder)).setSelection(1);
        // Spinner index 1 is the other folder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File moved = new File(other, new File(work).getName());
        assertTrue(moved.exists());
        assertFalse(new File(work).exists());
        // The viewer follows the file to its new path, so later actions act on the moved copy.
        assertEquals(moved.getPath(), view.dataFilePath);
        // Back returns REFRESH, telling the gallery to relist its folder.
        view.onBackPressed();
        assertEquals(PaintConstants.PaletteMode.REFRESH,
                shadowOf(view).getResultIntent().getSerializableExtra("REQUEST_ACTION"));
    }

    @Test
    public void deletesTheWorkAfterConfirmation() {
        GalleryView view = open(work).get();
        assertTrue(shadowOf(view).clickMenuItem(R.id.menu_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(work).exists());
        // After deleting, the viewer finishes at once with REFRESH in its result.
        assertTrue(view.isFinishing());
        assertEquals(PaintConstants.PaletteMode.REFRESH,
                shadowOf(view).getResultIntent().getSerializableExtra("REQUEST_ACTION"));
    }

    @Test
    public void aWorkThatCannotBeReadShowsTheErrorAndCloses() throws Exception {
        // An empty file with a work's name and extension, which cannot be read as an archive.
        File broken = new File(local, "paintart_broken.zip");
        assertTrue(broken.createNewFile());
        GalleryView view = open(broken.getPath()).get();
        // Reading fails during setup, so the viewer shows an error dialog and finishes.
        assertTrue(view.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
