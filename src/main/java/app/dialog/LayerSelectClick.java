/*
 * Makes the clicked row's layer the current one. applyCurrentLayer runs before the index changes,
 * so it acts on the layer being left, and then the layer view updates with argument 4.
 */
package app.dialog;

import android.view.View;

import com.drarofen.paintart.PaintArt;

public final class LayerSelectClick implements View.OnClickListener {
    public final PaintArt.LayerAdapter layerAdapter;
    public final int layerIndex;

    public LayerSelectClick(PaintArt.LayerAdapter layerAdapter, int layerIndex) {
        this.layerAdapter = layerAdapter;
        this.layerIndex = layerIndex;
    }

    @Override
    public final void onClick(View v) {
        layerAdapter.paintArt.applyCurrentLayer();
        layerAdapter.paintArt.currentLayerIndex = layerIndex;
        layerAdapter.paintArt.updateLayerView(4);
    }
}
