/*
 * Carries out the folder deletion confirmed in the dialog that ConfirmDeleteListener builds. It
 * deletes the T_FOLDER row whose C_ID matches the captured map, then removes the entry at the
 * captured position from GallerySettings.folders and refreshes the adapter. Errors are shown
 * through the exception dialog, and the database handles are closed in finally.
 */
package app.dialog;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarofen.paintart.GallerySettings;
import com.drarofen.paintart.ProjectUtils;

import java.util.HashMap;

public final class DeleteFolderListener implements DialogInterface.OnClickListener {
    public final GallerySettings settings;
    public final HashMap folderMap;
    public final int position;

    public DeleteFolderListener(GallerySettings settings, HashMap folderMap, int position) {
        this.settings = settings;
        this.folderMap = folderMap;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GallerySettings settings = this.settings;
        HashMap folderMap = this.folderMap;
        int position = this.position;

        String folderId = (String) folderMap.get("C_ID");
        
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new PaintArtDbHelper(settings);
            db = dbHelper.getWritableDatabase();

            // The row is matched by id but the list entry is removed by position, so both must
            // refer to the same folder. If the delete throws, the list is left intact.
            db.delete("T_FOLDER", "C_ID = ?", new String[] { folderId });
            
            settings.folders.remove(position);
            settings.folderAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            ProjectUtils.showExceptionDialog(settings, e);
        } finally {
            if (db != null) db.close();
            if (dbHelper != null) dbHelper.close();
        }
    }
}
