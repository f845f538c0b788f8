/*
 * Shows a list of color palettes (each an Integer[] of colors) in a dialog, one ColorStripView per
 * row, and lets the user drag rows to reorder them, remove them, or tap one to pick it.
 * newInstance stores the list and cell size in the fragment arguments, onCreate reads them back,
 * and onCreateDialog inflates the layout and wires the DragSortListView to this class's click,
 * drop and remove listeners and to the inner adapter. The adapter and both listeners share
 * mColorArrayList, so its order is always the displayed order, and every edit is followed by
 * notifyDataSetChanged. A tapped palette is unboxed to int[] and handed to the EventListener,
 * which comes from the host activity in onAttach or from setOnEventListener.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.ColorStripView;
import app.dragsort.DragSortListView;

import java.util.ArrayList;

public class ColorArrayListDialog extends DialogFragment
               implements AdapterView.OnItemClickListener {

	private DragSortListView mColorArrayListView;
    private ColorArrayAdapter mColorArrayAdapter;
    private ArrayList<Integer[]> mColorArrayList;
    private View mDialogView;
    /**
     * Cell size passed to each ColorStripView, which uses it to size the strip.
     */
    private int mCellSize;
    EventListener mEventListener;

    /**
     * Extras.
     */
    private static final String KEY_COLOR_ARRAY_LIST = "KEY_COLOR_ARRAY_LIST";
    private static final String KEY_CELL_SIZE = "KEY_CELL_SIZE";

    /**
     * DialogFragment を生成します.
     * @return ColorArrayListDialog
     */
    public static ColorArrayListDialog newInstance(
    		ArrayList<Integer[]> colorArrayList, int cellSize) {
    	ColorArrayListDialog fragment = new ColorArrayListDialog();
        Bundle args = new Bundle();
        // The list travels as a Serializable, so its element type must be restored by the
        // unchecked cast in onCreate.
        args.putSerializable(KEY_COLOR_ARRAY_LIST, colorArrayList);
        args.putInt(KEY_CELL_SIZE, cellSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback for Fragment.
     * Fragment が Activity に関連付けられる直前に呼び出されます.
     */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        try {
        	// Casting here makes a host activity that lacks EventListener fail at attach time,
        	// with a message naming that activity.
        	mEventListener = (EventListener)activity;
        } catch (ClassCastException e) {
            // 親Activity が EventListener を実装してない場合.
            throw new ClassCastException(
            	activity.toString() + " must implement EventListener");
        }
    }

    /**
     * Callback for Fragment.
     * Fragment の生成時に呼び出されます.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setHasOptionsMenu(true);

        //
        // 引数の取得.
        //
        Bundle args = getArguments();
        if (args != null) {
        	//noinspection unchecked
        	mColorArrayList =
        		(ArrayList<Integer[]>)args.getSerializable(KEY_COLOR_ARRAY_LIST);
            // getInt returns 0 when the key is absent.
            mCellSize = args.getInt(KEY_CELL_SIZE);
        }
    }

    /**
     * ダイアログを生成します.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

		//
        // ダイアログ作成.
        //
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    	//
        //	カスタマイズ用レイアウトのセット.
        //
        LayoutInflater inflater = LayoutInflater.from(activity);
        mDialogView = inflater.inflate(R.layout.color_array_dialog, null);
    	builder.setView(mDialogView);

    	//
        // キャンセルボタンが押されたときの処理.
        //
		builder.setNegativeButton(android.R.string.cancel,
			new DialogInterface.OnClickListener() {
			// The empty handler leaves the button with AlertDialog's default behavior of closing
			// the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
            }
        });

        //
        // Adapter の生成.
        //
        mColorArrayAdapter= new ColorArrayAdapter();

        //
        // Listener 登録.
        //
    	// ListView.
    	//
        mColorArrayListView = (DragSortListView)mDialogView.findViewById(R.id.list_colorArray);
        // onItemClick checks the parent's id, so only clicks from this list are acted on.
        mColorArrayListView.setOnItemClickListener(this);
    	mColorArrayListView.setDropListener(onDrop);
    	mColorArrayListView.setRemoveListener(onRemove);
    	// Shown in place of the list while the adapter count is zero, for example after the last
    	// palette is removed.
    	mColorArrayListView.setEmptyView(mDialogView.findViewById(R.id.txt_empty));

    	//
        // ListView に Adapter の登録.
        //
    	mColorArrayListView.setAdapter(mColorArrayAdapter);

        //
        // 終了.
        //
    	return builder.create();
    }

    /**
     * OnItemClickListener.
     */
    @Override
	public void onItemClick(
		AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.list_colorArray){
			// Copies element by element because the listener takes int[]; each Integer is unboxed,
			// so {RED, GREEN} arrives as an int array holding the same two values.
			Integer[] _pallet = mColorArrayList.get(position);
			int[] _pallet2 = new int[_pallet.length];
			for(int i = 0; i < _pallet.length; i++){
				_pallet2[i] = _pallet[i];
			}
			mEventListener.onColorArraySelected(_pallet2);
			// Closes the dialog only after the listener has received the palette.
			dismiss();
		}
	}

     private DragSortListView.DropListener onDrop =
		new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            Integer[] item = mColorArrayList.get(from);

            // For list [A,B,C] and drop(0,2), removing gives [B,C] and inserting at 2 gives
            // [B,C,A]; the target index is applied to the shortened list.
            mColorArrayList.remove(from);
            mColorArrayList.add(to, item);
            mColorArrayAdapter.notifyDataSetChanged();
        }
    };

    private DragSortListView.RemoveListener onRemove =
		new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
        	// Removing by index shifts every later palette up one position.
        	mColorArrayList.remove(which);
            mColorArrayAdapter.notifyDataSetChanged();
        }
    };

    public void setOnEventListener(EventListener listener) {
		mEventListener = listener;
	}

	public interface EventListener {
		void onColorArraySelected(int[] colorArray);
    }

    public class ColorArrayAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return mColorArrayList.size();
        }
        @Override
        public final Object getItem(int pos) {
            return mColorArrayList.get(pos);
        }
        @Override
        public final long getItemId(int pos) {
            // Ids are positions, so a palette's id changes whenever rows are reordered or removed.
            return pos;
        }
        LayoutInflater mLayoutInflater;

		@Override
		public View getView(int pos, View cv, ViewGroup parent) {

            mLayoutInflater = LayoutInflater.from(getActivity());
            // This fresh holder is only filled when a new row is inflated; a recycled row replaces
            // it with the holder stored in its tag.
            ColorArrayViewHolder holder = new ColorArrayViewHolder();

            //
            // 各行のレイアウトをセット.
            //
            if (cv == null) {
            	cv = mLayoutInflater.inflate(
            		R.layout.row_color_array, parent, false);
            	holder.layoutColorArray = (LinearLayout) cv.findViewById(
            		R.id.layout_colorArray);

            	cv.setTag(holder);
            }
			else {
				holder = (ColorArrayViewHolder)cv.getTag();
			}

            // ColorArray のパレットセット.
            ColorStripView _colorArrayView =
				new ColorStripView(
        			getActivity(), mColorArrayList.get(pos), mCellSize, false);

            // 再利用された行の古いパレットを取り除く.
            holder.layoutColorArray.removeAllViews();
            holder.layoutColorArray.addView(_colorArrayView);

            //
            // 表示設定.
            //
            _colorArrayView.setLayoutParams(
    			new LinearLayout.LayoutParams(
    				_colorArrayView.getViewWidth(), _colorArrayView.getViewHeight()));
            return cv;
        }
    }

	/**
     * ViewHolder.
     */
    static class ColorArrayViewHolder {
	    /**
	     * Container that receives the row's single ColorStripView.
	     */
	    LinearLayout layoutColorArray;
    }
}
