package app.dialog;

import android.view.View;
import android.widget.EditText;

import com.drarofen.paintart.PaintArt;

public final class ClearTextClick implements View.OnClickListener {
    public final EditText editText;

    public ClearTextClick(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        int defaultValue = PaintArt.DEFAULT_VALUE;
        editText.setText("");
    }
}
