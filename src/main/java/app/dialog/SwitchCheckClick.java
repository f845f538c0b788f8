/*
 * Copies the switch state into the stabilization dialog and reports it to the dialog's listener
 * together with the unchanged stabilization level.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import com.drarofen.paintart.ImageStabilizationDialog;

public final class SwitchCheckClick implements DialogInterface.OnClickListener {
    public final ImageStabilizationDialog settings;
    public final SwitchCompat switchView;

    public SwitchCheckClick(ImageStabilizationDialog settings, SwitchCompat switchView) {
        this.settings = settings;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is stored before the listener call, so the dialog's field already matches what
        // is reported.
        boolean enabled = settings.withSwitch = switchView.isChecked();
        settings.listener.onStabilizationChanged(enabled, settings.stabilizationLevel);
    }
}
