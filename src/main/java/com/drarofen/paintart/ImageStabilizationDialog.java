/*
 * Shows a stabilization level on a seek bar with minus and plus buttons, a text label and an
 * enable switch. onCreate reads the switch flag and the level from the arguments. onCreateDialog
 * inflates dialogView, and updateLabel and onClick both look up their controls in it, so neither
 * works before then. The bar's progress is the level minus one: the buttons move the bar one step,
 * and the bar's change callback turns the progress back into stabilizationLevel and refreshes the
 * label. The off button appears only when withSwitch is set.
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

import app.dialog.CollectionConstantDialogClick;
import app.dialog.SwitchCheckClick;
import app.dialog.ToggleDialogClick;

//手ぶれ補正設定ダイアログ
public class ImageStabilizationDialog extends androidx.fragment.app.DialogFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {

    //デフォルト値
    public static final int DEFAULT_VALUE = 0;

    //更新を通知するインターフェース
    public interface StabilizationListener {
        void onStabilizationChanged(boolean swOn, int value);
    }

    //イベント通知先
    public StabilizationListener listener;

    //パラメータ
    public boolean withSwitch;        //SWの表示有無
    /**
     * The level shown in the label. After the bar first reports a change, it is one above the
     * bar's progress.
     */
    public int stabilizationLevel;    //手ぶれ補正値

    //コントローラ配列
    public final int[][] controlIds =
            new int[][]{
                    {R.id.seek_imageStabilization, R.id.btn_imageStabilizationMinus, R.id.btn_imageStabilizationPlus}
            };

    //コントロール設定
    public View dialogView;

    // 初期化
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        //イベントを親に仲介する
        try {
            // The activity must implement StabilizationListener, otherwise onAttach throws
            // ClassCastException.
            listener = (StabilizationListener) activity;
        } catch (ClassCastException ce) {
            throw new ClassCastException(activity + " must implement EventListener");
        }
    }

    // 開いた時の初期設定
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        //キーの指定
        String KEY_SW = "KEY_SW";
        String KEY_IMAGE_STABILIZATION = "KEY_IMAGE_STABILIZATION";

        //パラメータ管理
        Bundle args = getArguments();
        if (args != null) {
            withSwitch = args.getBoolean(KEY_SW);
            // With no arguments the level stays 0 and the switch flag false.
            stabilizationLevel = args.getInt(KEY_IMAGE_STABILIZATION);
        }
    }

    // ダイアログの作成
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //ダイアログ本体の作成
        androidx.fragment.app.FragmentActivity activity = getActivity();
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Assigned before updateLabel below, which finds the label through dialogView.
        dialogView = inflater.inflate(R.layout.image_stabilization_setting_dialog, null);

        //ラベル表示
        updateLabel();

        //バー・スライドコントロールの設定
        //有効化スイッチコントロール
        SwitchCompat stabilizationSwitch = dialogView.findViewById(R.id.sw_imageStabilization);
        stabilizationSwitch.setChecked(true);
        //スライドコントロール補正
        SeekBar seekControl = dialogView.findViewById(R.id.seek_imageStabilization);
        // Level L maps to progress L - 1, e.g. level 5 to progress 4. A level of 0 asks for
        // progress -1, which SeekBar clamps to 0.
        seekControl.setProgress(stabilizationLevel - 1);
        // Registered after setProgress, so the initial setProgress does not reach
        // onProgressChanged, and the label keeps the level from the arguments.
        seekControl.setOnSeekBarChangeListener(this);
        //増減ボタン
        dialogView.findViewById(R.id.btn_imageStabilizationPlus).setOnClickListener(this);
        // Both buttons go to onClick, which tells them apart by id.
        dialogView.findViewById(R.id.btn_imageStabilizationMinus).setOnClickListener(this);

        //ボタンイベント登録
        dialogBuilder.setView(dialogView);
        //適用ボタン
        dialogBuilder.setPositiveButton(android.R.string.ok, new SwitchCheckClick(this, stabilizationSwitch));
        //キャンセルボタン
        dialogBuilder.setNegativeButton(android.R.string.cancel, CollectionConstantDialogClick.NO_OP_TWO);
        //スイッチがある場合はOFFボタンを表示
        if (withSwitch) {
            // With no arguments withSwitch is false, so the dialog shows only OK and cancel.
            dialogBuilder.setNeutralButton(R.string.label_dialog_off, new ToggleDialogClick(this, 0));
        }

        //作成して返す
        return dialogBuilder.create();
    }

    //ラベル表示の変更
    public final void updateLabel() {
        // Works only after onCreateDialog has inflated dialogView; before that dialogView is null.
        TextView seekLabel = dialogView.findViewById(R.id.txt_imageStabilization);
        // Example: level 7 shows the label string, two spaces and then 7, formatted by
        // PaintConstants.integerFormat.
        seekLabel.setText(getString(R.string.label_image_stabilization)
                + "  " + PaintConstants.integerFormat.format(stabilizationLevel));
    }

    //SeekBarProgressの変化イベント
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the stabilization bar is handled. This runs for user drags and for setProgress
        // calls from the buttons alike, since fromUser is not checked.
        if (seekBar.getId() == R.id.seek_imageStabilization) {
            // Inverse of the mapping in onCreateDialog, e.g. progress 0 gives level 1 and progress 9 gives
            // level 10.
            stabilizationLevel = progress + 1;

            //ラベル表示更新
            updateLabel();
        }
    }

    //バー選択の開始通知
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    //バー選択の終了通知
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    // ボタンのクリック
    @Override
    public void onClick(View View) {
        boolean handled;
        // The parameter named View hides the View class inside this method, so getId is called on
        // the clicked view.
        int clickId = View.getId();

        // Each row of controlIds is {seek bar, minus button, plus button}, and the checks below
        // read the columns in that order.
        for (final int[] seekInfo : controlIds) {
            //スライドバー
            SeekBar seekCnt = dialogView.findViewById(seekInfo[0]);
            //クリックボタンの判定
            //マイナス
            if (clickId == seekInfo[1]) {
                // Minus stops at progress 0, so the buttons never take the level below 1.
                if (seekCnt.getProgress() > 0) {
                    // setProgress fires onProgressChanged, which updates stabilizationLevel and
                    // the label.
                    seekCnt.setProgress(seekCnt.getProgress() - 1);
                }
                handled = true;
            } else {
                //プラス
                if (clickId == seekInfo[2]) {
                    // Plus stops at getMax(), so with a bar maximum of M the highest level reached
                    // is M + 1.
                    if (seekCnt.getMax() > seekCnt.getProgress()) {
                        seekCnt.setProgress(seekCnt.getProgress() + 1);
                    }
                    handled = true;
                } else {
                    // An id found in neither column leaves handled false, so the loop goes on to
                    // the next row.
                    handled = false;
                }
            }
            if (handled) {
                // Stops after the first row that owns the clicked button.
                break;
            }
        }
    }
}
