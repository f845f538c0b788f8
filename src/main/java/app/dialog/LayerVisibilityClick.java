/*
 * Flips a layer's visibility flag when its icon is clicked. It stores the map back at the layer's
 * index, updates the icon and redraws the canvas.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

import com.drarofen.paintart.PaintArt;

import java.util.HashMap;

public final class LayerVisibilityClick implements View.OnClickListener {
    public final PaintArt.LayerAdapter layerAdapter;
    public final HashMap layerMap;
    public final int layerIndex;

    public LayerVisibilityClick(PaintArt.LayerAdapter layerAdapter, HashMap layerMap, int layerIndex) {
        this.layerAdapter = layerAdapter;
        this.layerMap = layerMap;
        this.layerIndex = layerIndex;
    }

    @Override
    public final void onClick(View view) {
        // The map must hold a boolean under KEY_LAYER_VISIBILITY. A missing value fails the
        // unboxing.
        boolean visible = !(boolean) layerMap.get("KEY_LAYER_VISIBILITY");

        layerMap.put("KEY_LAYER_VISIBILITY", visible);
        layerAdapter.paintArt.layerList.set(layerIndex, layerMap);
        PaintArt.setVisibilityIcon(layerAdapter.paintArt, (ImageView) view, visible);
        // invalidate makes the canvas redraw so the change shows at once.
        layerAdapter.paintArt.canvasView.invalidate();
    }
}
