/*
 * Empties the given text field when the bound view is clicked by setting its text to an empty
 * string.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClick implements View.OnClickListener {
    public final EditText editText;

    public ClearTextClick(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
    }
}
