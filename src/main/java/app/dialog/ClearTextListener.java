/*
 * Click handler that empties the given EditText; the clicked view itself is ignored.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

public final class ClearTextListener implements View.OnClickListener {
    public final EditText editText;

    public ClearTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
