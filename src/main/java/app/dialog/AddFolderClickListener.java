/*
 * Shows a dialog asking for a new folder name when the attached view is clicked. The inflated
 * layout supplies the name field and a clear button that empties it. OK hands the activity and the
 * field to FolderCreateClick with kind 0, and Cancel uses MixedDialogClick.NO_OP_ONE.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.drarofen.paintart.LegacyFileSelect;
import com.drarofen.paintart.R;

public final class AddFolderClickListener implements View.OnClickListener {
    public final LegacyFileSelect activity;

    public AddFolderClickListener(LegacyFileSelect activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the dialog builder, not a view group, takes this
        // view through setView.
        View inputFolderNameView = inflater.inflate(R.layout.input_value_dialog, null);
        EditText folderNameEdit = inputFolderNameView.findViewById(R.id.edit_value);
        ImageButton deleteButton = inputFolderNameView.findViewById(R.id.btn_clear);
        deleteButton.setOnClickListener(new ClearTextListener(folderNameEdit));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.label_add_folder);
        builder.setView(inputFolderNameView);
        // The EditText itself is passed rather than its text, because nothing has been typed yet
        // when the dialog is built.
        builder.setPositiveButton(android.R.string.ok, new FolderCreateClick(activity, folderNameEdit, 0));
        builder.setNegativeButton(android.R.string.cancel, MixedDialogClick.NO_OP_ONE);
        androidx.appcompat.app.AlertDialog dlg = builder.create();
        dlg.show();
    }
}
