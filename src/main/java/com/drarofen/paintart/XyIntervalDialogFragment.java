/*
 * Shows a dialog for a single pixel interval, edited with a seek bar or with minus and plus
 * buttons, and hands the result to the hosting Activity. onCreate reads the start value from the
 * arguments. onCreateDialog caps that value by a screen-density limit and builds the views. Every
 * progress change then flows through onProgressChanged into intervalXY and the label. The buttons
 * only move the seek bar, which in turn fires onProgressChanged, so both inputs update the state
 * by the same path.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.ApplyDialogClick;
import app.dialog.FolderCreateClick;
import app.dialog.MixedDialogClick;

public class XyIntervalDialogFragment
        extends androidx.fragment.app.DialogFragment
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    // XY interval
    public boolean showSwitch;
    public static final int DEFAULT_INTERVAL = 0;
    /**
     * Current interval; after onCreateDialog it is at most maxInterval.
     */
    public int intervalXY;
    public int maxInterval;
    /**
     * One row per seek bar: the bar id, then its minus and plus button ids. onClick relies on this
     * column order.
     */
    public final int[][] seekBarIds = {
            {R.id.seek_intervalXY, R.id.btn_intervalXYMinus, R.id.btn_intervalXYPlus}
    };

    public View dialogView;
    public XyIntervalListener listener;


    /**
     * Communications with the activity hosting fragment
     */
    public interface XyIntervalListener {
        void onXyIntervalChanged(boolean showSwitch, int intervalXY);
    }

    /**
     * Called when the fragment is attached to an activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (XyIntervalListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement EventListener");
        }
    }

    /**
     * Called to do initial creation of a fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            showSwitch = args.getBoolean("KEY_SW");
            intervalXY = args.getInt("KEY_XY_INTERVAL");
        }
    }

    /**
     * Called to creates the dialog box.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get display metrics
        android.view.Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics out = new android.util.DisplayMetrics();
        display.getMetrics(out);
        float density = out.density;
        // Screens under density 2 get a cap of 50 and all others 100; e.g. at density 1.5 a saved
        // 80 opens as 50.
        if (density < 2) {
            maxInterval = 50;
        } else {
            maxInterval = 100;
        }
        intervalXY = Math.min(intervalXY, maxInterval);

        androidx.fragment.app.FragmentActivity activity = getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.xy_interval_setting_dialog, null);

        // Reads dialogView, so it can only run after the inflate above.
        updateIntervalText();

        SwitchCompat switchXY = dialogView.findViewById(R.id.sw_intervalXY);
        // set initial switch status
        switchXY.setChecked(true);

        SeekBar seekXY = dialogView.findViewById(R.id.seek_intervalXY);
        seekXY.setMax(maxInterval);
        seekXY.setProgress(intervalXY);
        // The listener is attached after setProgress, so the initial value does not pass through
        // onProgressChanged; the label was already set by updateIntervalText above.
        seekXY.setOnSeekBarChangeListener(this);

        dialogView.findViewById(R.id.btn_intervalXYPlus).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_intervalXYMinus).setOnClickListener(this);

        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok,
                new FolderCreateClick(this, switchXY, 1));

        builder.setNegativeButton(android.R.string.cancel, MixedDialogClick.NO_OP_TWO);

        if (showSwitch) {
            builder.setNeutralButton(R.string.label_dialog_off, new ApplyDialogClick(this, 2));
        }

        return builder.create();
    }

    /* View.OnClickListener設定*/
    public void onClick(View v) {
        int id = v.getId();
        // Scans the rows until one owns the clicked button; sankou records a match so that the
        // loop stops there.
        for (int[] idArray : seekBarIds) {
            SeekBar bar = dialogView.findViewById(idArray[0]);
            boolean sankou = true;

            // change progress
            if (id == idArray[1]) {
                // Steps are one unit and stay within 0 to max; at progress 100 of 100 the plus
                // button does nothing. setProgress then calls onProgressChanged, which updates
                // intervalXY.
                if (bar.getProgress() > 0) {
                    bar.setProgress(bar.getProgress() - 1);
                }
            } else if (id == idArray[2]) {
                if (bar.getMax() > bar.getProgress()) {
                    bar.setProgress(bar.getProgress() + 1);
                }
            } else {
                sankou = false;
            }

            if (sankou) {
                break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Checks the id so that only the interval bar writes intervalXY.
        if (seekBar.getId() == R.id.seek_intervalXY) {
            intervalXY = progress;
            updateIntervalText();
        }
    }

    public final void updateIntervalText() {

        TextView textView = dialogView.findViewById(R.id.txt_intervalX);
        // Builds the label text, two spaces, the formatted number, a space and the px label.
        textView.setText(getString(R.string.label_xy_interval) + "  "
                + PaintConstants.integerFormat.format(intervalXY)
                + " " + getString(R.string.label_px));
    }

}
