/*
 * Handles dialog buttons in one of three ways, picked by kind. Kind 0 clears pendingAction on a
 * PaintArt target. Kind 1 resets the six tools, empties their item lists, trims the palette back
 * to the defaults, restores the color and fill/select/blur settings, then copies those settings
 * onto the canvas view. Any other kind reads the ruler widgets into a RulerSettingDialogFragment
 * target and reports them to its listener. The target is cast in each branch, so the caller must
 * pair each kind with the matching type or the cast throws ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;

import com.drarofen.paintart.PaintArt;
import com.drarofen.paintart.PaintCanvasView;
import com.drarofen.paintart.PaintConstants;
import com.drarofen.paintart.R;
import com.drarofen.paintart.ProjectUtils;
import com.drarofen.paintart.RulerSettingDialogFragment;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 0 and 1 are named cases; every other kind value falls through to the ruler branch.
        switch (kind) {
        case 0:
            PaintArt art = (PaintArt) target;
            art.pendingAction = 0;
            break;
        case 1:
            PaintArt paintArt = (PaintArt) target;
            paintArt.brushTool.resetBrushTool();
            paintArt.penTool.resetPenTool();
            paintArt.stampTool.resetStampTool();
            paintArt.shapeTool.resetShapeTool();
            paintArt.patternTool.resetPatternTool();
            paintArt.eraserTool.resetEraserTool();
            
            paintArt.brushItems.clear();
            paintArt.penItems.clear();
            paintArt.stampItems.clear();
            paintArt.shapeItems.clear();
            paintArt.patternItems.clear();
            paintArt.eraserItems.clear();

            // Keep only the default palette colors
            for (int i = paintArt.paletteColors.size() - 1; i >= PaintConstants.palette.length; i--) {
                // Removing from the highest index downward keeps the remaining indices valid. With
                // 12 colors and a default palette of 8, indices 11 through 8 are removed and 8
                // remain. A list no longer than the palette is left untouched.
                paintArt.paletteColors.remove(i);
            }
            
            paintArt.shareBrushColor = true;
            paintArt.shareShapeColor = true;
            paintArt.primaryColor = Color.BLACK;
            paintArt.secondaryColor = Color.BLACK;
            paintArt.autoDisplayInputBox = true;

            // Fill and select get the same defaults (color judgment 90, no transmittance judgment,
            // no extension, reference layer 1). Blur gets reference layer 0.
            paintArt.fillColorJudgment = 90;
            paintArt.fillTransmittanceJudgment = 0;
            paintArt.fillExtension = 0f;
            paintArt.fillReferenceLayer = 1;

            paintArt.selectColorJudgment = 90;
            paintArt.selectTransmittanceJudgment = 0;
            paintArt.selectExtension = 0f;
            paintArt.selectReferenceLayer = 1;

            paintArt.blurReferenceLayer = 0;

            // The canvas keeps its own copies of these settings, so they are pushed after the
            // PaintArt fields change; without this the canvas would keep drawing with its old
            // values. Blur is applied through setBlurSettings rather than a field.
            PaintCanvasView canvas = paintArt.canvasView;
            canvas.fillColorJudgment = paintArt.fillColorJudgment;
            canvas.fillTransmittanceJudgment = paintArt.fillTransmittanceJudgment;
            canvas.fillExtension = paintArt.fillExtension;
            canvas.fillReferenceLayer = paintArt.fillReferenceLayer;
            canvas.selectColorJudgment = paintArt.selectColorJudgment;
            canvas.selectTransmittanceJudgment = paintArt.selectTransmittanceJudgment;
            canvas.selectExtension = paintArt.selectExtension;
            canvas.selectReferenceLayer = paintArt.selectReferenceLayer;
            canvas.setBlurSettings(paintArt.blurReferenceLayer);
            // The tool views are refreshed only after all state is reset, so they show the
            // defaults.
            paintArt.updateToolViews();

            ProjectUtils.showToast(paintArt, R.string.msg_initialized_tool);
            break;
        default:
            // Every ruler widget is read into the fragment's fields before the listener is called,
            // so the listener sees the values just chosen.
            RulerSettingDialogFragment fragment = ((RulerSettingDialogFragment) target);
            fragment.showSwitch = fragment.switchRuler.isChecked();
            fragment.colorIndex = fragment.colorPalette.getSelectedPosition();

            // Grid positions 0, 1 and 2 map to straight, round and radiation; any other position
            // leaves rulerType as it was.
            switch (fragment.gridRulerType.getCheckedItemPosition()) {
            case 0:
                fragment.rulerType = PaintConstants.LineShape.STRAIGHT;
                break;
            case 1:
                fragment.rulerType = PaintConstants.LineShape.ROUND;
                break;
            case 2:
                fragment.rulerType = PaintConstants.LineShape.RADIATION;
                break;
            }

            fragment.hideRulerDrawing = fragment.switchHideDrawing.isChecked();
            fragment.drawRulerPosition = fragment.switchDrawPosition.isChecked();
            // The spinner position is used as an index into ANGLE_OPTIONS, so the spinner entries
            // must line up with that array.
            fragment.radiationAngleUnit = RulerSettingDialogFragment.ANGLE_OPTIONS[fragment.spinnerAngleUnit.getSelectedItemPosition()];

            // The listener receives exactly the values just stored on the fragment.
            fragment.listener.onRulerSettingsChanged(
                    fragment.showSwitch, 
                    fragment.rulerType,
                    fragment.radiationAngleUnit,
                    fragment.hideRulerDrawing,
                    fragment.drawRulerPosition,
                    fragment.colorIndex);
            break;
        }
    }
}
