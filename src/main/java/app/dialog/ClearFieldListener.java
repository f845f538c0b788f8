/*
 * Click handler that empties the EditText it was given, whatever view was clicked.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

public final class ClearFieldListener implements View.OnClickListener {
    public final EditText editText;

    public ClearFieldListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
