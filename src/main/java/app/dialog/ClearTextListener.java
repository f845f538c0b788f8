package app.dialog;

import android.view.View;
import android.widget.EditText;

import com.drarofen.paintart.LegacyFileSelect;

/**
 * Empties the bound field on each click, whatever view was tapped.
 */
public final class ClearTextListener implements View.OnClickListener {
    public final EditText editText;

    public ClearTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        int RESULT_NO_FILE = LegacyFileSelect.NO_VALUE;
        editText.setText("");
    }
}
