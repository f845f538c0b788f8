/*
 * Applies text typed into an input dialog to PaintArt's text tool and canvas. Non-empty text goes
 * to the text tool view and, depending on isMain and editMode, to the canvas text content or
 * value. Empty text ends editing when in edit mode 2 and clears the stored text on both PaintArt
 * and the tool view.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.drarofen.paintart.PaintArt;

public final class TitleInputListener implements DialogInterface.OnClickListener {

    public final PaintArt art;

    public final EditText input;

    public final boolean isMain;

    public TitleInputListener(PaintArt art, EditText input, boolean isMain) {
        this.art = art;
        this.input = input;
        this.isMain = isMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PaintArt art = this.art;
        EditText input = this.input;
        boolean isMain = this.isMain;
        
        art.inputText = input.getText().toString();

        // Only an exactly empty string clears the text; unlike the folder dialogs, spaces alone
        // count as text.
        if (!art.inputText.equals("")) {
            art.textToolView.setTextValue(art.inputText);
            
            if (isMain) {
                art.canvasView.setTextContent(art.inputText);
            } else if (art.editMode == 2) {
                art.canvasView.setTextValue(art.inputText);
            }
        } else {
            if (art.editMode == 2) {
                // onEditFinished runs only when finishEditing(false) returns true.
                if (art.canvasView.finishEditing(false)) art.onEditFinished();
            }
            
            art.inputText = null;
            art.textToolView.setTextValue(null);
        }
    }
}
