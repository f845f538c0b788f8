package app.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Holds the state used to draw a DragSortListView float View.
 */
public class FloatViewState implements DragSortListView.FloatViewManager {

    public final ListView listView;
    /**
     * Fill colour for the float view backdrop; opaque black unless changed.
     */
    public int backgroundColor = Color.BLACK;

    public Bitmap floatBitmap;
    public ImageView floatImage;

    public FloatViewState(final ListView listView) {
        this.listView = listView;
    }
}
