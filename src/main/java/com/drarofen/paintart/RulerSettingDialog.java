/*
 * Lets the user turn the ruler on or off and pick its type and color, then reports the choice to
 * the host activity. newInstance puts the starting values in the arguments bundle, onCreate reads
 * them back, and onCreateDialog builds a switch and two ItemSelectView pickers from them. Pressing
 * OK reads the widgets into the fields and calls the activity's listener, while Cancel does
 * nothing. The host activity must implement EventListener, which onAttach checks by casting.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class RulerSettingDialog extends DialogFragment {
    /**
     * Keys for the arguments bundle, which newInstance writes and onCreate reads.
     */
    private static final String KEY_SW = "KEY_SW";
    private static final String KEY_RULER_TYPE = "KEY_RULER_TYPE";
    private static final String KEY_COLOR_IDX = "KEY_COLOR_IDX";
    private static final String KEY_DENSITY = "KEY_DENSITY";

    private boolean mSw;
    private Defines.RulerType mRulerType;
    private int mColorIdx;
    private float mDensity;

    // スイッチ
    private SwitchCompat mSwRuler;
    // 定規線選択
    private ItemSelectView mRulerSelectView;
    // 色選択
    private ItemSelectView mColorSelectView;

    // イベントリスナ
    public interface EventListener{
        /**
         * Called only from the OK button, with the values read from the widgets.
         */
        void onChangeRulerSetting(boolean sw, Defines.RulerType type, int colorIdx);
    }
    EventListener mEventListener;

    public static RulerSettingDialog newInstance(boolean sw, Defines.RulerType type, int colorIdx, float density) {
        RulerSettingDialog instance = new RulerSettingDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SW, sw);
        // RulerType is stored as a Serializable, which Java enums are.
        args.putSerializable(KEY_RULER_TYPE, type);
        args.putInt(KEY_COLOR_IDX, colorIdx);
        args.putFloat(KEY_DENSITY, density);
        instance.setArguments(args);
        return instance;
    }

    //--------------------------------------------------------------------------------------------
    // 初期化
    // --------------------------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host without the interface fails here, with a message naming the activity.
            mEventListener = (EventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement EventListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: off, a null type and color index 0.
        if (args != null) {
            mSw = args.getBoolean(KEY_SW);
            mRulerType = (Defines.RulerType) args.getSerializable(KEY_RULER_TYPE);
            mColorIdx = args.getInt(KEY_COLOR_IDX);
            mDensity = args.getFloat(KEY_DENSITY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // コンテキスト
        FragmentActivity context = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = layoutInflater.inflate(R.layout.ruler_setting_form, null);

        // スイッチ
        mSwRuler = (SwitchCompat) view.findViewById(R.id.sw_ruler);
        mSwRuler.setChecked(mSw);

        // 定規線表示
        int width  = (int) getResources().getDimension(R.dimen.catalog_icon_size);
        int height = (int) getResources().getDimension(R.dimen.catalog_icon_size);
        Bitmap[] bitmaps = Utils.getRulerTypeBitmaps(getActivity(),width,height);
        mRulerSelectView = new ItemSelectView(getActivity(), 0, bitmaps);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.layout_rulerType);
        layout.addView(mRulerSelectView);
        // The layout params take the picker's own reported width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( mRulerSelectView.getViewWidth(),  mRulerSelectView.getViewHeight());
        mRulerSelectView.setLayoutParams(lp);
        // STRAIGHT maps to position 0 and any other type to 1; the OK handler maps back the same
        // way, so ROUND round-trips through 1.
        mRulerSelectView.setSelection( mRulerType == Defines.RulerType.STRAIGHT ? 0 : 1);


        // 色選択
        width  = (int) getResources().getDimension(R.dimen.small_button_size);
        height = (int) getResources().getDimension(R.dimen.small_button_size);
        bitmaps = Utils.getRulerColorBitmaps(width,height);
        mColorSelectView = new ItemSelectView(getActivity(), 0, bitmaps);
        layout = (LinearLayout)view.findViewById(R.id.layout_rulerColor);
        layout.addView(mColorSelectView);
        lp = new LinearLayout.LayoutParams( mColorSelectView.getViewWidth(),  mColorSelectView.getViewHeight());
        mColorSelectView.setLayoutParams(lp);
        // The color index is used directly as the picker position, and OK reads the position back
        // as the index.
        mColorSelectView.setSelection( mColorIdx );



        builder.setView(view)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    // The fields change only here, so cancelling keeps the values from the
                    // arguments.
                    mSw = mSwRuler.isChecked();
                    mColorIdx = mColorSelectView.getSelectedPosition();
                    mRulerType = mRulerSelectView.getSelectedPosition() == 0 ? Defines.RulerType.STRAIGHT : Defines.RulerType.ROUND;
                    mEventListener.onChangeRulerSetting(mSw, mRulerType, mColorIdx);
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                });

        return builder.create();
    }
}
