/*
 * Confirms a folder's edit dialog with one of three outcomes: nothing when readOnly is set, a
 * system folder-tree picker when browse is set, and otherwise a rename of the folder's label. The
 * browse path stores the folder id, its position and a replacing flag on GallerySettings before
 * starting the picker with request code 1, so the result handling there can tell which entry to
 * replace. The rename path updates C_LABEL in T_FOLDER by id, then updates the cached map at the
 * position.
 */
package app.dialog;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.drarofen.paintart.GallerySettings;
import com.drarofen.paintart.ProjectUtils;

import java.util.HashMap;

public final class RenameFolderListener implements DialogInterface.OnClickListener {
    public final GallerySettings settings;
    public final EditText nameInput;
    public final String folderId;
    public final int position;
    public final boolean readOnly;
    public final boolean browse;

    public RenameFolderListener(GallerySettings settings, boolean readOnly, boolean browse, EditText nameInput, String folderId, int position) {
        this.settings = settings;
        this.readOnly = readOnly;
        this.browse = browse;
        this.nameInput = nameInput;
        this.folderId = folderId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GallerySettings settings = this.settings;
        boolean readOnly = this.readOnly;
        boolean browse = this.browse;
        EditText nameInput = this.nameInput;
        String folderId = this.folderId;
        int position = this.position;

        // readOnly is checked first, so it takes precedence over browse.
        if (readOnly) return;
        
        if (browse) {
            settings.replacingFolder = true;
            settings.selectedFolderId = folderId;
            settings.selectedPosition = position;

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            settings.startActivityForResult(intent, 1);
        } else {
            String newName = nameInput.getText().toString();
            // A blank or whitespace-only name cancels the rename without touching the database or
            // the list.
            if (newName.trim().equals("")) return;

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db = null;

            try {
                dbHelper = new PaintArtDbHelper(settings);
                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("C_LABEL", newName);

                db.update("T_FOLDER", values, "C_ID = ?", new String[] { folderId });

                // The map is changed in place; set then stores the same object back at the
                // position.
                HashMap folder = (HashMap) settings.folders.get(position);
                folder.put("C_LABEL", newName);
                settings.folders.set(position, folder);

                settings.folderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                ProjectUtils.showExceptionDialog(settings, e);
            } finally {
                if (db != null) db.close();
                if (dbHelper != null) dbHelper.close();
            }
        }
    }
}
