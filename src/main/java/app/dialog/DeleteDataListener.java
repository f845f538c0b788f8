/*
 * Confirms one of two dialogs, picked by kind. With kind 0 the target must be a GalleryView: its
 * data file or URI is deleted and, on success, a toast is shown and the view finishes with a
 * refresh. Any other kind only sets dialogConfirmed on a PaintArt target, for other PaintArt code
 * to read.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.drarofen.paintart.GalleryView;
import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

public final class DeleteDataListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final AppCompatActivity target;

    public DeleteDataListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 0:
            GalleryView view = (GalleryView) target;
            // If the deletion reports failure, nothing is shown and the view stays open.
            if (ProjectUtils.deleteFileOrUri(view, view.dataFilePath)) {
                ProjectUtils.showToast(view, R.string.msg_data_deleted);
                view.finishWithRefresh();
            }
            break;
        default:
            ((PaintArt) target).dialogConfirmed = true;
            break;
        }
    }
}
