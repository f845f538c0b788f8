/*
 * Handles a dialog button by mode. Mode 0 turns the grid off and reports it with the grid dialog's
 * stored width, height and color index. Any other mode starts a new pressure measurement with
 * argument 1. The target must match the type cast for its mode.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.GridSettingDialog;
import com.drarofen.paintart.PressureMeasurement;

public final class ResetPressureClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ResetPressureClick(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                GridSettingDialog gridDialog = (GridSettingDialog) target;
                gridDialog.withSwitch = false;
                // The stored fields are reported, not the pickers' current values, so unapplied
                // picker changes are not passed on.
                gridDialog.listener.onGridSettingChanged(false, gridDialog.gridWidth, gridDialog.gridHeight,
                        gridDialog.colorIndex);
                break;
            default:
                PressureMeasurement pm = (PressureMeasurement) target;
                pm.startMeasurement(1);
        }
    }
}
