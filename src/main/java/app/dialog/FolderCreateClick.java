/*
 * Handles a dialog confirm in one of two ways chosen by mode. Mode 0 takes the name typed in the
 * legacy file selector and sanitizes it. It then creates a folder of that name under the root and
 * current paths, and reloads the file list only when a folder was made. Any other mode reads the
 * switch state into the interval dialog and reports it with the current interval. inputView must
 * be an EditText for mode 0 and a SwitchCompat otherwise.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.LegacyFileSelect;
import com.drarofen.paintart.XyIntervalDialogFragment;

import java.io.File;

public final class FolderCreateClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final TextView inputView;

    public FolderCreateClick(Object target, TextView inputView, int mode) {
        this.mode = mode;
        this.target = target;
        this.inputView = inputView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                LegacyFileSelect select = (LegacyFileSelect) target;
                EditText editText = (EditText) inputView;
                String newFolder = ProjectUtils.sanitizeFileName(editText.getText().toString());
                boolean create = false;
                // A null or empty sanitized name skips creation, so create stays false and nothing
                // reloads.
                if (newFolder != null && !newFolder.equals("")) {
                    try {
                        StringBuilder myPath = new StringBuilder();
                        myPath.append(select.rootPath).append("/");
                        String currentPath = select.currentPath;
                        // The current path is added only when set. With root /r, current a and
                        // name b the path is /r/a/b, and with no current path it is /r/b.
                        myPath.append(currentPath != null && !currentPath.equals("") ? select.currentPath + "/" : "");
                        myPath.append(newFolder);
                        File file = new File(myPath.toString());
                        // An existing entry of that name is left alone and counts as not created.
                        if (!file.exists()) {
                            create = file.mkdir();
                        }
                    } catch (Exception ex) {
                        ProjectUtils.showExceptionDialog(select, ex);
                    }
                }

                if (create) {
                    select.loadFiles();
                    select.fileAdapter.notifyDataSetChanged();
                }
                break;
            default:
                XyIntervalDialogFragment fragment = (XyIntervalDialogFragment) target;
                SwitchCompat switchView = (SwitchCompat) inputView;
                fragment.showSwitch = switchView.isChecked();
                fragment.listener.onXyIntervalChanged(fragment.showSwitch, fragment.intervalXY);
        }
    }
}
