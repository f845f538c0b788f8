/*
 * List item handler for two dialogs, chosen by kind. Kind 0 treats the owner as a
 * ColorArrayDialogFragment, hands the clicked color set to its listener and dismisses the dialog.
 * Any other kind passes the position to the ruler dialog's updateRulerVisibility. The owner's
 * class must match the kind for the cast to succeed.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.drarofen.paintart.ColorArrayDialogFragment;
import com.drarofen.paintart.RulerSettingDialogFragment;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final androidx.fragment.app.DialogFragment owner;

    public ItemClickListener(androidx.fragment.app.DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                ColorArrayDialogFragment colorDialog = (ColorArrayDialogFragment)owner;
                Integer[] colorArray = colorDialog.colorArrays.get(position);
                // Unboxed into a plain int array because the listener takes int[]; a null entry
                // would throw while unboxing.
                int[] resultColors = new int[colorArray.length];
                for (int i = 0; i < colorArray.length; i++) {
                    resultColors[i] = colorArray[i];
                }
                colorDialog.listener.onColorsChanged(resultColors);
                colorDialog.dismiss();
                break;
            default:
                RulerSettingDialogFragment rulerDialog = (RulerSettingDialogFragment)owner;
                rulerDialog.updateRulerVisibility(position);
                break;
        }
    }
}
