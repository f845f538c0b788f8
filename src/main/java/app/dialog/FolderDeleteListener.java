/*
 * Deletes the named folder under the file selector's root and current path. On success it shows a
 * toast, reloads the file list and refreshes the adapter; otherwise it shows an error dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.LegacyFileSelect;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.R;

import java.io.File;

public final class FolderDeleteListener implements DialogInterface.OnClickListener {
    /** 操作対象のフォルダ名 */
    public final String folderName;
    /** ファイル選択 */
    public final LegacyFileSelect fileSelect;

    /**
     * コンストラクタ
     * @param fileSelect ファイル選択画面
     * @param folderName 削除フォルダ名
     */
    public FolderDeleteListener(LegacyFileSelect fileSelect, String folderName) {
        super();
        this.fileSelect = fileSelect;
        this.folderName = folderName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isOK = false;
        try {
            if (null != folderName && !folderName.equals("")) {
                // With root /r, current path a and folder b, the path is /r/a/b; an empty or null
                // current path gives /r/b.
                String path = fileSelect.rootPath + "/" +
                        ((null != fileSelect.currentPath && !fileSelect.currentPath.equals("")) ? fileSelect.currentPath + "/" : "") +
                        folderName;
                File folder = new File(path);
                // File.delete removes only an empty directory, so a folder that still holds files
                // is not deleted and leads to the error dialog.
                if (folder.exists() && folder.delete()) {
                    isOK = true;
                }
            }
        } catch (Exception ex) {
            // After an exception isOK stays false, so the error dialog follows the exception
            // dialog.
            ProjectUtils.showExceptionDialog(fileSelect, ex);
        }
        if (isOK) {
            ProjectUtils.showToast(fileSelect, R.string.msg_folder_deleted);
            fileSelect.loadFiles();
            fileSelect.fileAdapter.notifyDataSetChanged();
        } else {
            ProjectUtils.showErrorDialog(fileSelect, fileSelect.getString(R.string.msg_folder_delete_ng));
        }
    }
}
