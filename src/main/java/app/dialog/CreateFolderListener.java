/*
 * Adds a folder entry when its dialog is confirmed. It takes the typed label, falling back to the
 * label given at construction, and inserts a T_FOLDER row with the next sequence number. It then
 * appends a matching map to GallerySettings.folders and refreshes the adapter. Any exception is
 * shown in a dialog, and the database and helper are closed whether or not the work succeeds.
 */
package app.dialog;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.drarofen.paintart.GallerySettings;
import com.drarofen.paintart.ProjectUtils;

import java.util.HashMap;

public final class CreateFolderListener implements DialogInterface.OnClickListener {

    public final GallerySettings settings;

    public final EditText input;

    public final String folderId;

    public final String label;

    public final String path;

    public CreateFolderListener(GallerySettings settings, EditText input, String label, String folderId, String path) {
        this.settings = settings;
        this.input = input;
        this.folderId = folderId;
        this.label = label;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        GallerySettings settings = this.settings;
        EditText input = this.input;
        String folderId = this.folderId;
        String label = this.label;
        String path = this.path;

        // An empty input keeps the default label
        label = input.getText().toString();
        // The text is trimmed before the test, so a whitespace-only label also falls back to the
        // default.
        if (label.trim().equals("")) {
            label = this.label;
        }

        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new PaintArtDbHelper(settings);
            db = dbHelper.getWritableDatabase();

            // seq becomes MAX(C_SEQ) + 1; with existing rows at 1, 2 and 5, the new row gets 6.
            int seq = 1;
            Cursor cursor = db.rawQuery("SELECT MAX(C_SEQ) MAX_SEQ FROM T_FOLDER", null);
            if (cursor != null && cursor.moveToFirst()) {
                int seqColumnIndex = cursor.getColumnIndexOrThrow("MAX_SEQ");
                seq = cursor.getInt(seqColumnIndex) + 1;
            }
            cursor.close();

            ContentValues folder = new ContentValues();
            folder.put("C_ID", folderId);
            folder.put("C_LABEL", label);
            folder.put("C_PATH", path);
            folder.put("C_SEQ", seq);
            db.insert("T_FOLDER", null, folder);

            // The in-memory map mirrors the inserted id, label and path, leaves out C_SEQ, and
            // marks the folder as neither local nor invalid.
            HashMap<String, Object> newFolder = new HashMap<String, Object>();
            newFolder.put("C_ID", folderId);
            newFolder.put("C_LABEL", label);
            newFolder.put("C_PATH", path);
            newFolder.put("IS_LOCAL", false);
            newFolder.put("IS_INVALID", false);

            // The list is appended only after the insert call returns, so an exception thrown
            // earlier leaves the list unchanged.
            settings.folders.add(newFolder);

            settings.folderAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            ProjectUtils.showExceptionDialog(settings, e);
        } finally {
            if (db != null) db.close();
            if (dbHelper != null) dbHelper.close();
        }
    }
}
