/*
 * Opens LegacyFileSelect from an intent carrying the mode, start folder, default file name and a
 * png/jpg filter. It checks folder browsing, naming of the output file, and folder creation and
 * deletion on the device's external storage. The home menu item finishes the screen, which then
 * holds RESULT_OK and the chosen path under SELECTED_FILE_PATH. Each dialog confirmation is
 * followed by idle(), so that what it posted to the main looper has run before files, listings or
 * results are checked.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LegacyFileSelectTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * External storage root of the test device; currentPath is reported relative to it and
     * returned paths are absolute under it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Builds the screen from an intent with the mode, start folder, default name and the png/jpg
     * filter; a null folder or name is passed as given.
     */
    private LegacyFileSelect open(PaintConstants.SaveTarget mode, String folder, String fileName) {
        Intent intent = new Intent(context, LegacyFileSelect.class);
        intent.putExtra("FILE_SELECT_MODE", mode);
        intent.putExtra("DEFAULT_FOLDER_PATH", folder);
        intent.putExtra("DEFAULT_FILE_NAME", fileName);
        intent.putExtra("FILTER_FILE_EXTS", new String[] { "png", "jpg" });
        return Robolectric.buildActivity(LegacyFileSelect.class, intent).setup().get();
    }

    private static String returned(LegacyFileSelect select) {
        // The result code is checked first, so a screen that has not set RESULT_OK fails here
        // rather than on a missing path.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return shadowOf(select).getResultIntent().getStringExtra("SELECTED_FILE_PATH");
    }

    private static void idle() {
        // Runs what dialog clicks posted to the main looper before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderModeBrowsesFromTheDefaultFolderAndReturnsTheCurrentOne() {
        // Creates Pictures and Art so the listing of Pictures holds Art as its first row.
        new File(root, "Pictures/Art").mkdirs();
        LegacyFileSelect select = open(PaintConstants.SaveTarget.FOLDER, root + "/Pictures", null);
        assertEquals(View.GONE, select.findViewById(R.id.layout_fileName).getVisibility());
        ListView list = select.findViewById(R.id.list_file);
        // Rows are maps; the shown name is under FILE_NAME.
        assertEquals("Art", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("FILE_NAME"));

        // Clicking row 0 enters Art; currentPath is relative to root, without a leading slash.
        select.onItemClick(list, null, 0, 0);
        assertEquals("Pictures/Art", select.currentPath);
        select.onClickButton(select.findViewById(R.id.btn_upDir));
        assertEquals("Pictures", select.currentPath);
        select.onItemClick(list, null, 0, 0);
        // The home item returns the current folder, not a clicked row, as the absolute path root +
        // /Pictures/Art.
        assertTrue(shadowOf(select).clickMenuItem(android.R.id.home));
        assertEquals(root + "/Pictures/Art", returned(select));
    }

    @Test
    public void outputModeKeepsAFilteredExtensionAndAsksBeforeOverwriting() throws Exception {
        LegacyFileSelect select = open(PaintConstants.SaveTarget.OUTPUT, null, "image.png");
        EditText name = select.findViewById(R.id.edit_fileName);
        assertEquals("image.png", name.getText().toString());
        // The upper-case JPG matches the jpg filter and comes back lower-cased as photo.jpg,
        // directly under root, since a null folder starts there.
        name.setText("photo.JPG");
        assertTrue(shadowOf(select).clickMenuItem(android.R.id.home));
        assertEquals(root + "/photo.jpg", returned(select));

        assertTrue(new File(root, "v1.2.png").createNewFile());
        // v1.2 ends in .2, which is not a filtered extension, so .png is added; v1.2.png was just
        // created, so the save must ask first.
        select = open(PaintConstants.SaveTarget.OUTPUT, null, "image.png");
        ((EditText) select.findViewById(R.id.edit_fileName)).setText("v1.2");
        assertTrue(shadowOf(select).clickMenuItem(android.R.id.home));
        // An existing file keeps the screen open behind a confirm dialog; its positive button
        // accepts the overwrite and returns the path.
        assertFalse(select.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(root + "/v1.2.png", returned(select));
    }

    @Test
    public void createsAndDeletesFoldersButNotAFolderThatHoldsFiles() throws Exception {
        // Ensures root exists so the new folder can be made in it.
        root.mkdirs();
        LegacyFileSelect select = open(PaintConstants.SaveTarget.FOLDER, null, null);
        select.findViewById(R.id.new_folder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_value)).setText("Sketches");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File created = new File(root, "Sketches");
        assertTrue(created.isDirectory());
        ListView list = select.findViewById(R.id.list_file);
        // The listing is refreshed after the dialog and holds only the new folder.
        assertEquals(1, list.getAdapter().getCount());

        assertTrue(new File(created, "keep.png").createNewFile());
        // A long click on row 0 asks to delete Sketches. With keep.png inside, the delete is
        // refused, the folder stays and an alert shows msg_folder_delete_ng.
        select.onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(created.exists());
        assertEquals(context.getString(R.string.msg_folder_delete_ng),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        new File(created, "keep.png").delete();
        // Once the folder is empty, the same steps delete it and the listing becomes empty.
        select.onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(created.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
