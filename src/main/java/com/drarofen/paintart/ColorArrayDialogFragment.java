/*
 * Shows a list of color arrays in a dialog, one colored strip per row, and lets the user reorder
 * rows by dragging or remove them. onCreate reads the list, cell size and direction flag from the
 * fragment arguments. onCreateDialog then builds the adapter and connects the drop and remove
 * listeners to the drag-sort list. Both listeners edit colorArrays in place and then notify the
 * adapter, so the data and the visible rows stay in step. onAttach requires the host activity to
 * implement OnColorArrayChangedListener and keeps it in listener.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dragsort.DragSortListView;
import app.dialog.ColorStripView;
import app.dialog.ConstantReadListener;
import app.dialog.ItemClickListener;

import java.util.ArrayList;

public class ColorArrayDialogFragment extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Working list shared by the adapter and both drag listeners; it is only assigned from the
     * arguments, so it stays null if the fragment was given none.
     */
    public ArrayList<Integer[]> colorArrays;
    public ColorArrayAdapter colorAdapter;
    /**
     * Cell size handed to every ColorStripView, which then reports the width and height used for
     * its layout params.
     */
    public int cellSize;
    /**
     * Layout direction flag handed to every strip; it defaults to false when the arguments omit
     * it.
     */
    public boolean isRtl = false;
    public interface OnColorArrayChangedListener {
        public void onColorsChanged(int[] colorArray);
    }
    public OnColorArrayChangedListener listener;

    //***********************************************************************************
    //  ListViewのアイテムアダプタ
    public final class ColorArrayAdapter extends BaseAdapter {
        @Override
        public final int getCount()
        {
            // The row count always reflects the current list, so drops and removals appear once
            // notifyDataSetChanged is called.
            return colorArrays.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return colorArrays.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // Ids are plain positions, so a row's id changes whenever rows above it are moved or
            // removed.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ColorItemViewHolder holder = new ColorItemViewHolder();
            // Only a freshly inflated row looks up its container and tags a holder; a recycled row
            // reads the holder it was tagged with earlier.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.row_color_array, parent, false);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_colorArray);
                convertView.setTag(holder);
            }else{
                holder = (ColorItemViewHolder) convertView.getTag();
            }

            ColorStripView colorStripView = new ColorStripView(getActivity(), colorArrays.get(position), cellSize, isRtl);
            // Clearing the container first removes the strip from the row's previous binding, so a
            // recycled row never shows two strips.
            holder.layout.removeAllViews();
            holder.layout.addView(colorStripView);
            // The strip is sized to its own reported dimensions rather than stretched to fill the
            // row.
            colorStripView.setLayoutParams(
                    new LinearLayout.LayoutParams(colorStripView.getViewWidth(), colorStripView.getViewHeight()));
            return convertView;
        }
    }

    public static final class ColorItemViewHolder {
        public LinearLayout layout;
    }

    //子フラグメントから親アクティビティへのイベント通知
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host does not implement the interface, and the exception is
            // rethrown with the activity named in the message.
            listener = (OnColorArrayChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement EventListener");
        }
    }

    //***********************************************************************************
    //  クラス処理（フラグメント画面）
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // The deserialized list is used directly as the working list, so drags and removals
            // change this same instance.
            colorArrays = (ArrayList<Integer[]>)args.getSerializable("KEY_COLOR_ARRAY_LIST");
            cellSize = args.getInt("KEY_COLOR_CELL_SIZE");
            isRtl = args.getBoolean("KEY_IS_LAYOUT_DIRECTION_RTL");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the AlertDialog hosts the view through setView.
        View dialogView = inflater.inflate(R.layout.color_array_dialog, null);

        // The adapter must exist before the drop and remove listeners run, since both call
        // notifyDataSetChanged on it.
        colorAdapter = new ColorArrayAdapter();

        final DragSortListView colorList = (DragSortListView)dialogView.findViewById(R.id.list_colorArray);
        colorList.setDropListener(dropListener);
        colorList.setRemoveListener(removeListener);
        // The empty view appears once every array has been removed.
        colorList.setEmptyView(dialogView.findViewById(R.id.txt_empty));
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new ItemClickListener(this, 0));

        ad.setView(dialogView);
        ad.setNegativeButton(android.R.string.cancel, ConstantReadListener.ZERO);

        return ad.create();
    }

    public final DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener() {
                @Override
                public final void drop(int from, int to) {
                    // The target index refers to the list after removal: drop(0, 2) on [A, B, C]
                    // first gives [B, C], then inserting at 2 gives [B, C, A].
                    Integer[] item = colorArrays.get(from);
                    colorArrays.remove(from);
                    colorArrays.add(to, item);
                    colorAdapter.notifyDataSetChanged();
                }
            };
    public final DragSortListView.RemoveListener removeListener =
            new DragSortListView.RemoveListener() {
                @Override
                public final void remove(int which) {
                    // which is the row position, which matches the list index because getItemId
                    // returns positions.
                    colorArrays.remove(which);
                    colorAdapter.notifyDataSetChanged();
                }
            };

}
