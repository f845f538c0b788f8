package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import app.dialog.PaintArtActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintArtTest {

    private static PaintArt start() {
        return Robolectric.buildActivity(PaintArt.class).setup().get();
    }

    private static Bitmap layerBitmap(PaintArt art, int index) {
        return (Bitmap) art.layerList.get(index).get("KEY_LAYER_BITMAP");
    }

    @Test
    public void keepAndExitIsReadBackOnTheNextStart() {
        PaintArt art = start();
        art.addLayer();
        layerBitmap(art, art.currentLayerIndex).eraseColor(Color.RED);
        art.onLayerContentChanged(art.activeLayerId);
        art.primaryColor = Color.BLUE;
        art.fillColorJudgment = 40;
        new PaintArtActionListener(art, 1).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(art.isFinishing());

        PaintArt again = start();
        assertEquals(2, again.layerList.size());
        assertEquals(Color.RED, layerBitmap(again, 1).getPixel(3, 3));
        assertEquals(Color.BLUE, again.primaryColor);
        assertEquals(40, again.fillColorJudgment);
        assertEquals(2, ((ListView) again.findViewById(R.id.lst_layer)).getAdapter().getCount());
        // The history came back too: undo clears the red layer.
        again.undo();
        assertEquals(0, layerBitmap(again, 1).getPixel(3, 3));
    }

    @Test
    public void layersAreAddedRemovedAndRestoredByUndoRedo() {
        PaintArt art = start();
        art.addLayer();
        assertEquals(2, art.layerList.size());
        int addedId = art.activeLayerId;
        art.undo();
        assertEquals(1, art.layerList.size());
        art.redo();
        assertEquals(2, art.layerList.size());
        assertEquals(addedId, art.activeLayerId);
        art.removeLayer();
        assertEquals(1, art.layerList.size());
        art.undo();
        assertEquals(2, art.layerList.size());
        assertEquals(addedId, (int) art.layerList.get(1).get("KEY_LAYER_ID"));
    }

    @Test
    public void undoAndRedoRestoreThePixels() {
        PaintArt art = start();
        layerBitmap(art, 0).eraseColor(Color.GREEN);
        art.onLayerContentChanged(art.activeLayerId);
        art.undo();
        assertEquals(0, layerBitmap(art, 0).getPixel(1, 1));
        art.redo();
        assertEquals(Color.GREEN, layerBitmap(art, 0).getPixel(1, 1));
    }

    @Test
    public void theLastLayerStays() {
        PaintArt art = start();
        art.removeLayer();
        assertEquals(1, art.layerList.size());
        assertEquals(art.getString(R.string.msg_layer_min), ShadowToast.getTextOfLatestToast());
    }
}
