/*
 * Shows a modal form with a switch, a seek bar and minus/plus buttons for choosing an interval in
 * pixels, then reports the choice to the host activity. newInstance stores the starting values in
 * the fragment arguments, onCreate reads them back, onAttach binds the activity as EventListener,
 * and onCreateDialog builds the view. Seek bar callbacks keep mXYInterval and its label current as
 * the value moves. The switch is read only when OK is pressed, which hands both values to the
 * listener.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class XYIntervalSettingDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * The host activity must implement this, or onAttach throws. It is called once per OK press
     * and never on cancel.
     */
    public interface EventListener {
        void onChangeXYIntervalSetting(boolean sw, int xyInterval);
    }

    private static final String KEY_SW = "KEY_SW";
    private static final String KEY_XY_INTERVAL = "KEY_XY_INTERVAL";

    private int mXYInterval;
    private boolean mSw;
    private View mDialogView;

    private int mMaxInterval;

    EventListener mEventListener;

    /**
     * Each row ties a seek bar to its minus and plus buttons by view id, in that column order;
     * onClick scans the rows to find which seek bar a clicked button controls.
     */
    private final int[][] mSeekControlLinks = { // SeekBar | MinusButton | Plus
            {R.id.seek_intervalXY, R.id.btn_intervalXYMinus, R.id.btn_intervalXYPlus}
    };

    public static XYIntervalSettingDialog newInstance(boolean sw, int xyInterval) {
        XYIntervalSettingDialog instance = new XYIntervalSettingDialog();
        Bundle args = new Bundle();

        args.putBoolean(KEY_SW, sw);
        args.putInt(KEY_XY_INTERVAL, xyInterval);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Reads mXYInterval rather than the seek bar, so it must run after mDialogView is inflated,
     * and it shows whatever value was last stored.
     */
    private void setIntervalXYText() {
        TextView txt = mDialogView.findViewById(R.id.txt_intervalX);
        txt.setText(getString(R.string.label_xy_interval) + "  " + Defines.df0.format(mXYInterval) + " " + getString(R.string.label_px));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement EventListener fails here at attach time rather than
            // later on OK.
            mEventListener = (EventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement EventListener");
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        boolean hitPlusMinus = false;
        SeekBar seekBar;
        int[] linksId;
        for (int i = 0; i < mSeekControlLinks.length; i++) {
            linksId = mSeekControlLinks[i];
            seekBar = mDialogView.findViewById(linksId[0]);
            // Steps stay inside the seek bar range: minus at 0 or plus at the maximum leaves
            // progress unchanged. Each setProgress call triggers onProgressChanged, which updates
            // mXYInterval and the label.
            if (viewId == linksId[1]) {
                // min button
                if (seekBar.getProgress() > 0) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                }
                hitPlusMinus = true;
            } else if (viewId == linksId[2]) {
                // plus button
                if (seekBar.getMax() > seekBar.getProgress()) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                }
                hitPlusMinus = true;
            }
            // Stops after the first row that owns the clicked id.
            if (hitPlusMinus) {
                return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = this.getArguments();
        // Without arguments the fields keep their defaults: switch off, interval 0.
        if (args != null) {
            this.mSw = args.getBoolean(KEY_SW);
            this.mXYInterval = args.getInt(KEY_XY_INTERVAL);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Example: a density of 1.5 gives a maximum of 50 px, and a density of 2 or 3 gives 100
        // px.
        if (dm.density < 2) {
            mMaxInterval = 50;
        } else {
            mMaxInterval = 100;
        }

        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        mDialogView = LayoutInflater.from(activity).inflate(R.layout.xy_interval_setting_form, null);

        setIntervalXYText();

        SwitchCompat swXY = mDialogView.findViewById(R.id.sw_intervalXY);
        swXY.setChecked(mSw);

        SeekBar seekXY = mDialogView.findViewById(R.id.seek_intervalXY);
        // The listener and the maximum are set before the progress, so the starting value is
        // checked against mMaxInterval and echoed back through onProgressChanged. A larger value
        // is clamped, e.g. 80 with a maximum of 50 leaves 50 in mXYInterval.
        seekXY.setMax(mMaxInterval);
        seekXY.setOnSeekBarChangeListener(this);
        seekXY.setProgress(this.mXYInterval);

        View btnPlusXY = mDialogView.findViewById(R.id.btn_intervalXYPlus);
        btnPlusXY.setOnClickListener(this);

        View btnMinusXY = mDialogView.findViewById(R.id.btn_intervalXYMinus);
        btnMinusXY.setOnClickListener(this);

        builder.setView(mDialogView)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    // Toggling the switch and then cancelling changes nothing, but the interval is
                    // already current from the seek bar callbacks.
                    XYIntervalSettingDialog.this.mSw = swXY.isChecked();
                    mEventListener.onChangeXYIntervalSetting(mSw, mXYInterval);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> { });

        return builder.create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seek_intervalXY) {
            mXYInterval = progress;
            setIntervalXYText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
