/*
 * Copies the checked gallery items to the folder chosen in the spinner when the dialog is
 * confirmed. Each item whose copy returns non-null is removed from the list. Afterwards a toast is
 * shown, selection mode ends and the grid redraws.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.drarofen.paintart.GalleryMain;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

public final class MoveDataListener implements DialogInterface.OnClickListener {
    /** ギャラリーのメインインスタンス */
    public final GalleryMain gallery;
    /** フォルダ一覧スピナー */
    public final Spinner spinner;

    /**
     * コンストラクタ
     * @param gallery ギャラリーのメインインスタンス
     * @param spinner フォルダ一覧スピナー
     */
    public MoveDataListener(GalleryMain gallery, Spinner spinner) {
        super();
        this.gallery = gallery;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int newFolderIndex = spinner.getSelectedItemPosition();
        if (gallery.selectedFolderIndex == newFolderIndex) {
            // 同じフォルダの場合は何もしない
            return;
        }
        String toPath = gallery.folderList.get(newFolderIndex).get("C_PATH");
        // Walks from the end so that removing an item does not shift the indexes still to be
        // checked; with items 1 and 3 checked, 3 is removed first and index 1 stays valid.
        for (int index = gallery.fileList.size() - 1; index >= 0; index--) {
            if (gallery.gridView.isItemChecked(index)) {
                String fromPath = (String) gallery.fileList.get(index).get("DATA_FILE_PATH");
                if (null != ProjectUtils.copyFileTo(gallery, fromPath, toPath)) {
                    gallery.fileList.remove(index);
                }
            }
        }
        ProjectUtils.showToast(gallery, R.string.msg_data_moved);
        gallery.exitSelectionMode();
        gallery.gridAdapter.notifyDataSetChanged();
    }
}
