/*
 * Handles the confirm button of the save dialog. It stores the chosen folder and option on
 * PaintArt and the folder index in preferences, then runs action 4.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drarofen.paintart.PaintArt;

import java.util.ArrayList;
import java.util.HashMap;

public final class SaveFolderListener implements DialogInterface.OnClickListener {

    public final RadioButton optionButton;
    public final Spinner spinner;
    public final PaintArt paintArt;
    public final ArrayList<HashMap<String, String>> folderList;

    public SaveFolderListener(PaintArt paintArt, RadioButton optionButton, Spinner spinner, ArrayList<HashMap<String, String>> folderList) {
        this.paintArt = paintArt;
        this.optionButton = optionButton;
        this.spinner = spinner;
        this.folderList = folderList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Read first, so it is already set when action 4 runs at the end.
        paintArt.saveOptionChecked = optionButton.isChecked();
        int position = spinner.getSelectedItemPosition();
        SharedPreferences.Editor edit = paintArt.preferences.edit();
        // The index is saved rather than the path, so the saved default points at a different
        // folder if the list order changes.
        edit.putInt("default_save_folder", position);
        edit.apply();
        // folderList must be in the spinner's order, and its C_PATH entry is stored before
        // runAction so the folder is ready for action 4.
        paintArt.saveFolderPath = folderList.get(position).get("C_PATH");
        paintArt.runAction(4, true);
    }
}
