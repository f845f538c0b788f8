/*
 * Closes the pressure measurement activity on a dialog button press, without setting a result or
 * saving values here.
 */
package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.PressureMeasurement;

public final class FinishActivityClick implements DialogInterface.OnClickListener {
    public final PressureMeasurement activity;

    public FinishActivityClick(PressureMeasurement activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
