/*
 * Handles the confirm button of the move dialog by copying the gallery's data file into the folder
 * chosen in the spinner, then pointing the GalleryView at the copy.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.drarofen.paintart.GalleryView;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

public final class GalleryMoveListener implements DialogInterface.OnClickListener {

    public final GalleryView galleryView;
    public final Spinner spinner;

    public GalleryMoveListener(GalleryView galleryView, Spinner spinner) {
        this.galleryView = galleryView;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The spinner position indexes saveFolderList, so both must list folders in the same
        // order; each entry's C_PATH key holds the folder path.
        int position = spinner.getSelectedItemPosition();
        String path = galleryView.saveFolderList.get(position).get("C_PATH");
        // Picking the current folder does nothing. A null result from copyFileTo also leaves every
        // field unchanged and shows no toast.
        if (!galleryView.dataFolderPath.equals(path)) {
            String newFilePath = ProjectUtils.copyFileTo(galleryView, galleryView.dataFilePath, path);
            if (newFilePath != null) {
                // refreshOnBack is set only after a successful copy.
                galleryView.refreshOnBack = true;
                galleryView.dataFilePath = newFilePath;
                galleryView.dataFolderPath = path;
                ProjectUtils.showToast(galleryView, R.string.msg_data_moved);
            }
        }
    }
}
