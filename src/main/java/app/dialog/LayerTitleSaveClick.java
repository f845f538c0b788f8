/*
 * Saves the edited title into the current layer's map, writes the map back into the layer list and
 * refreshes that list.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.drarofen.paintart.PaintArt;

import java.util.HashMap;

public final class LayerTitleSaveClick implements DialogInterface.OnClickListener {
    public final PaintArt paintArt;
    public final HashMap layerMap;
    public final EditText titleField;

    public LayerTitleSaveClick(PaintArt paintArt, HashMap layerMap, EditText titleField) {
        this.paintArt = paintArt;
        this.layerMap = layerMap;
        this.titleField = titleField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Tab characters are stripped before storing, so a title typed as a, tab, b is saved as
        // ab.
        layerMap.put("KEY_LAYER_TITLE", titleField.getText().toString().replaceAll("\t", ""));
        // Written at currentLayerIndex, so that index must still point at the edited layer when
        // the button is pressed.
        paintArt.layerList.set(paintArt.currentLayerIndex, layerMap);
        paintArt.updateLayerList();
    }
}
