package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.GridSettingDialog;
import com.drarofen.paintart.PressureMeasurement;
import com.drarofen.paintart.XyIntervalDialogFragment;

/**
 * Target type must match mode: 0 GridSettingDialog, 1 PressureMeasurement, anything else
 * XyIntervalDialogFragment.
 */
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
                // Widget values are copied into the dialog's fields before the listener is
                // notified, so both hold the same settings.
                gridDialog.enabled = gridDialog.enabledSwitch.isChecked();
                gridDialog.spacingX = gridDialog.spacingXPicker.getValue();
                gridDialog.spacingY = gridDialog.spacingYPicker.getValue();
                // The chained assignment stores the position and passes that same value on.
                int position = gridDialog.selectedPosition = gridDialog.positionSelector.getSelectedPosition();
                gridDialog.listener.onGridSettingChanged(gridDialog.enabled, gridDialog.spacingX, gridDialog.spacingY,
                        position);
                break;
            case 1:
                int defaultScreen = PressureMeasurement.DEFAULT_SCREEN;
                PressureMeasurement pm = ((PressureMeasurement) target);
                pm.startMeasurement(1);
                break;
            default:
                XyIntervalDialogFragment fragment = (XyIntervalDialogFragment) target;
                // Switches the interval option off while passing the existing intervalXY
                // unchanged.
                fragment.withSwitch = false;
                fragment.listener.onXyIntervalChanged(false, fragment.intervalXY);
        }
    }
}
