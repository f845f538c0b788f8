/*
 * Handles a click on a folder row's delete control by asking for confirmation first. It reads the
 * folder map at the stored position from GallerySettings.folders and shows an alert with the
 * folder's C_LABEL as its message. Only the positive button passes the map and position to
 * DeleteFolderListener, which does the actual removal.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.drarofen.paintart.GallerySettings;
import com.drarofen.paintart.R;

import java.util.HashMap;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final GallerySettings.FolderAdapter holder;
    public final int position;

    public ConfirmDeleteListener(GallerySettings.FolderAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        GallerySettings.FolderAdapter holder = this.holder;
        int position = this.position;

        GallerySettings settings = holder.settings;
        // The position is fixed when this listener is created, so it must still match the folders
        // list when the click happens.
        HashMap folderMap = (HashMap) settings.folders.get(position);
        
        new AlertDialog.Builder(settings)
                .setIcon(R.drawable.ic_delete_black_24dp)
                .setTitle(R.string.msg_confirm_save_folder_delete)
                .setMessage((String) folderMap.get("C_LABEL"))
                .setPositiveButton(R.string.label_delete, new DeleteFolderListener(settings, folderMap, position))
                .setNegativeButton(android.R.string.cancel, CanvasGallerySettingsClick.NO_OP_ONE)
                .create()
                .show();
    }
}
