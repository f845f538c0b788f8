/*
 * Deletes the files of every checked collection entry and removes those entries from the list. It
 * then shows a deleted message, leaves selection mode and refreshes the adapter.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.CollectionSelect;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

public final class CollectionDeleteClick implements DialogInterface.OnClickListener {
    public final CollectionSelect collectionSelect;

    public CollectionDeleteClick(CollectionSelect collectionSelect) {
        this.collectionSelect = collectionSelect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs from last to first so a removal never shifts an index still to be compared with the
        // grid's checked state. An entry whose delete fails stays listed.
        for (int i = collectionSelect.items.size() - 1; i >= 0; i--) {
            if (collectionSelect.gridView.isItemChecked(i) && ProjectUtils.deleteFileOrUri(collectionSelect,
                    (String) collectionSelect.items.get(i).get("DATA_FILE_PATH"))) {
                collectionSelect.items.remove(i);
            }
        }
        // Shown even when no delete succeeded.
        ProjectUtils.showToast(collectionSelect, R.string.msg_data_deleted);
        collectionSelect.exitSelectionMode();
        collectionSelect.adapter.notifyDataSetChanged();
    }
}
