/*
 * Applies a dialog's confirm button according to mode. Mode 0 copies the grid dialog's switch,
 * width, height and palette choice into its fields and reports them to its listener. Mode 1 starts
 * a pressure measurement with argument 1. Any other mode turns the interval switch off and reports
 * the current interval. The target must match the type cast for its mode.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.GridSettingDialog;
import com.drarofen.paintart.PressureMeasurement;
import com.drarofen.paintart.XyIntervalDialogFragment;

public final class ApplyDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ApplyDialogClick(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                GridSettingDialog gridDialog = (GridSettingDialog) target;
                gridDialog.withSwitch = gridDialog.gridSwitch.isChecked();
                gridDialog.gridWidth = gridDialog.gridWidthPicker.getValue();
                gridDialog.gridHeight = gridDialog.gridHeightPicker.getValue();
                // The palette position is kept as colorIndex as well as reported, so a later
                // report that reads the field reuses it.
                int position = gridDialog.colorIndex = gridDialog.colorPalette.getSelectedPosition();
                gridDialog.listener.onGridSettingChanged(gridDialog.withSwitch, gridDialog.gridWidth, gridDialog.gridHeight,
                        position);
                break;
            case 1:
                PressureMeasurement pm = ((PressureMeasurement) target);
                pm.startMeasurement(1);
                break;
            default:
                XyIntervalDialogFragment fragment = (XyIntervalDialogFragment) target;
                fragment.showSwitch = false;
                fragment.listener.onXyIntervalChanged(false, fragment.intervalXY);
        }
    }
}
