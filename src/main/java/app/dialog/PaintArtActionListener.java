/*
 * Handles PaintArt dialog buttons in one of two ways, picked by kind. Kind 0 runs action 4 with
 * true. Any other kind saves settings and work data, sets exitRequested and finishes the activity,
 * with saving done before finish is called.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.PaintArt;

public final class PaintArtActionListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final PaintArt art;

    public PaintArtActionListener(PaintArt art, int kind) {
        this.kind = kind;
        this.art = art;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
        case 0:
            art.runAction(4, true);
            break;
        default:
            PaintArt art = this.art;

            art.saveSettings();
            art.saveWorkData();
            art.exitRequested = true;

            art.finish();
            break;
        }
    }
}
