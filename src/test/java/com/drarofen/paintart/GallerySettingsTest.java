/*
 * Robolectric tests for the save-folder settings screen, GallerySettings, checking both its
 * in-memory folders list and the T_FOLDER rows it writes. Folders reach the screen by two routes.
 * One is the document-tree picker's result, delivered through receiveResult. The other is pick(),
 * which calls onActivityResult directly with request code 2 and a plain path. Most actions open an
 * AlertDialog that confirm() accepts, idling the main looper so the change is stored before
 * stored() reads it back.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.dialog.PaintArtDbHelper;

@RunWith(RobolectricTestRunner.class)
public class GallerySettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The local folder is the first entry in folders, so each folder a test adds starts at
        // index 1.
        GalleryTestData.mountLocalFolder(context);
    }

    /** Opens the screen as GalleryMain's menu_settings does. */
    private GallerySettings open() {
        return Robolectric.buildActivity(GallerySettings.class,
                new Intent(context, GallerySettings.class)).setup().get();
    }

    private static AlertDialog confirm() {
        // Always the newest dialog, so it must be called right after the action that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private String stored(String column) {
        SQLiteDatabase db = new PaintArtDbHelper(context).getReadableDatabase();
        // Only the first row is read; the local folder has no row here, so that row is the one
        // folder the test added, or null once it is removed.
        Cursor c = db.rawQuery("SELECT " + column + " FROM T_FOLDER", null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    /** Hands the screen a folder the way the legacy chooser returns it (request code 2). */
    private static void pick(GallerySettings settings, File folder) {
        // Request code 2 with a SELECTED_FILE_PATH extra takes the path route instead of the
        // tree-URI route.
        settings.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_FILE_PATH", folder.getPath()));
    }

    @Test
    public void addsRenamesAndRemovesASaveFolder() {
        GallerySettings settings = open();
        // Adding launches the system folder picker for a document tree.
        settings.onClickButton(settings.findViewById(R.id.btn_add));
        Intent treePicker = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, treePicker.getAction());
        // Tree URI whose document id decodes to primary:Art/Works; the asserts below show the
        // label taken from its last segment.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AArt%2FWorks");
        // The result carries read and write grant flags along with the tree URI.
        shadowOf(settings).receiveResult(treePicker, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The add is stored only after the dialog it opens is accepted.
        confirm();
        assertEquals(2, settings.folders.size());
        assertEquals("Works", stored("C_LABEL"));
        assertEquals("primary:Art/Works", stored("C_ID"));
        // The whole tree URI is kept as the path, while its document id is the key.
        assertEquals(tree.toString(), stored("C_PATH"));

        ListView list = settings.findViewById(R.id.list_main);
        // A click on row 1 opens the label editor for that folder; the new text is saved on
        // confirm.
        settings.onItemClick(list, null, 1, 1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_label)).setText("Sketches");
        confirm();
        assertEquals("Sketches", stored("C_LABEL"));

        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.btn_remove).performClick();
        // Removing the only added folder empties T_FOLDER and leaves the local folder alone in the
        // list.
        confirm();
        assertEquals(1, settings.folders.size());
        assertEquals(null, stored("C_ID"));
    }

    @Test
    public void aFolderThatNoLongerExistsIsShownInvalidAndCanBeRepointed() {
        File gone = new File(context.getFilesDir(), "gone");
        File moved = new File(context.getFilesDir(), "moved");
        moved.mkdirs();
        // Registered with a path that is never created on disk.
        GalleryTestData.addFolder(context, "Gone", gone.getPath(), 1);
        GallerySettings settings = open();
        ListView list = settings.findViewById(R.id.list_main);
        // The row shows its invalid marker because the path is missing.
        assertEquals(View.VISIBLE,
                list.getAdapter().getView(1, null, list).findViewById(R.id.txt_invalid).getVisibility());

        settings.onItemClick(list, null, 1, 1);
        // For an invalid folder the dialog's label field is disabled, and accepting it starts the
        // tree picker to choose a replacement.
        AlertDialog dialog = confirm();
        assertFalse(dialog.findViewById(R.id.edit_label).isEnabled());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(settings).getNextStartedActivity().getAction());
        // Set so that the next picked folder overwrites this row instead of adding a new one.
        assertTrue(settings.replacingFolder);
        pick(settings, moved);

        assertEquals(moved.getPath(), stored("C_PATH"));
        // The repointed path exists, so the row is no longer marked invalid.
        assertEquals(false, settings.folders.get(1).get("IS_INVALID"));
    }

    @Test
    public void aFolderRegisteredTwiceIsRefused() {
        File folder = new File(context.getFilesDir(), "works");
        folder.mkdirs();
        GalleryTestData.addFolder(context, "Works", folder.getPath(), 1);
        GallerySettings settings = open();
        // The same path is already in T_FOLDER, so an error dialog appears and the list keeps its
        // two entries.
        pick(settings, folder);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(error);
        assertEquals(context.getString(R.string.msg_is_registered_folder),
                shadowOf(error).getMessage().toString());
        assertEquals(2, settings.folders.size());
    }
}
