/*
 * Applies the options panel for the current tool option when its dialog is confirmed. The ordinal
 * of art.currentOption decides which widgets in art.optionsView are read and which PaintArt fields
 * they overwrite. Fill, select and blur values are also copied to the canvas view. After any
 * branch, including an ordinal with no case, applyItemOptions and applyToolItem run so the changes
 * take effect.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.PaintCanvasView;
import com.drarofen.paintart.R;

public final class ApplySettingsListener implements DialogInterface.OnClickListener {
    public final PaintArt art;

    public ApplySettingsListener(PaintArt art) {
        this.art = art;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PaintArt art = this.art;

        // The cases are enum ordinals, so they depend on the declaration order of currentOption's
        // type; reordering its constants would send each option to the wrong widgets.
        switch (art.currentOption.ordinal()) {
        case 1:
            art.fillColorJudgment = ((SeekBar) art.optionsView.findViewById(R.id.seek_fillColorJudgment)).getProgress();
            art.fillTransmittanceJudgment = ((SeekBar) art.optionsView.findViewById(R.id.seek_fillTransmittanceJudgment)).getProgress();
            // The extension SeekBar counts half steps, so progress 6 becomes 3.0f.
            art.fillExtension = ((float) ((SeekBar) art.optionsView.findViewById(R.id.seek_fillExtension)).getProgress()) * 0.5f;
            art.fillReferenceLayer = ((Spinner) art.optionsView.findViewById(R.id.spn_referenceLayer)).getSelectedItemPosition();

            PaintCanvasView canvas = art.canvasView;
            canvas.fillColorJudgment = art.fillColorJudgment;
            canvas.fillTransmittanceJudgment = art.fillTransmittanceJudgment;
            canvas.fillExtension = art.fillExtension;
            canvas.fillReferenceLayer = art.fillReferenceLayer;
            break;
        case 5:
            // The select option reuses the fill panel's widget ids, so one layout serves both and
            // only the target fields differ.
            art.selectColorJudgment = ((SeekBar) art.optionsView.findViewById(R.id.seek_fillColorJudgment)).getProgress();
            art.selectTransmittanceJudgment = ((SeekBar) art.optionsView.findViewById(R.id.seek_fillTransmittanceJudgment)).getProgress();
            art.selectExtension = ((float) ((SeekBar) art.optionsView.findViewById(R.id.seek_fillExtension)).getProgress()) * 0.5f;
            art.selectReferenceLayer = ((Spinner) art.optionsView.findViewById(R.id.spn_referenceLayer)).getSelectedItemPosition();

            canvas = art.canvasView;
            canvas.selectColorJudgment = art.selectColorJudgment;
            canvas.selectTransmittanceJudgment = art.selectTransmittanceJudgment;
            canvas.selectExtension = art.selectExtension;
            canvas.selectReferenceLayer = art.selectReferenceLayer;
            break;
        case 7:
            // Blur takes only a reference layer, which is handed to the canvas through
            // setBlurSettings.
            art.blurReferenceLayer = ((Spinner) art.optionsView.findViewById(R.id.spn_referenceLayer)).getSelectedItemPosition();
            art.canvasView.setBlurSettings(art.blurReferenceLayer);
            break;
        case 2:
            // Switch-only options change a single PaintArt flag and do not write to the canvas
            // here.
            art.shareShapeColor = ((SwitchCompat) art.optionsView.findViewById(R.id.sw_shareShapeColor)).isChecked();
            break;
        case 0:
            art.shareBrushColor = ((SwitchCompat) art.optionsView.findViewById(R.id.sw_shareBrushColor)).isChecked();
            break;
        case 3:
            art.autoDisplayInputBox = ((SwitchCompat) art.optionsView.findViewById(R.id.sw_autoDisplayInputBox)).isChecked();
            break;
        }
        // This runs for every ordinal, even one that no case matched.
        art.applyItemOptions();
        // The tool and the preview take the applied switches and values.
        art.applyToolItem();
    }
}
