/*
 * Returns the chosen canvas width and height, plus the background color index given at
 * construction, as an OK result, then closes the canvas settings activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.drarofen.paintart.CanvasSettings;
import com.drarofen.paintart.PaintConstants;

public final class CanvasResultClick implements DialogInterface.OnClickListener {
    public final CanvasSettings canvasSettings;
    public final int colorIndex;

    public CanvasResultClick(CanvasSettings canvasSettings, int colorIndex) {
        this.canvasSettings = canvasSettings;
        this.colorIndex = colorIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("CANVAS_WIDTH", canvasSettings.selectedWidth);
        intent.putExtra("CANVAS_HEIGHT", canvasSettings.selectedHeight);
        // The resize flag is put only for a CHANGE operation, so for other kinds a reader of
        // IS_RESIZE_IMAGE gets its own default.
        if (canvasSettings.operation == PaintConstants.ChangeKind.CHANGE)
            intent.putExtra("IS_RESIZE_IMAGE", canvasSettings.resizeImageCheck.isChecked());
        intent.putExtra("BACKGROUND_COLOR_IDX", colorIndex);

        // setResult precedes finish so the result goes out with the closing activity.
        canvasSettings.setResult(Activity.RESULT_OK, intent);
        canvasSettings.finish();
    }
}
