/*
 * Handles a dialog button by mode. Mode 0 turns stabilization off and reports the current level to
 * the dialog's listener. Any other mode calls confirmAction on the paint activity. target must be
 * an ImageStabilizationDialog for mode 0 and a PaintArt otherwise.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.ImageStabilizationDialog;
import com.drarofen.paintart.PaintArt;

public final class ToggleDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ToggleDialogClick(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ImageStabilizationDialog stabilizationDialog = (ImageStabilizationDialog) target;
                stabilizationDialog.withSwitch = false;
                stabilizationDialog.listener.onStabilizationChanged(false, stabilizationDialog.stabilizationLevel);
                break;
            default:
                ((PaintArt) target).confirmAction();
        }
    }
}
