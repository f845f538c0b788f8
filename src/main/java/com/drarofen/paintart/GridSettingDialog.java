/*
 * Builds a grid settings dialog with a display switch, two number pickers for the grid's width and
 * height, and a row of color swatches from PaintConstants.gridPalette. onAttach takes the listener
 * from the activity, onCreate copies the fragment arguments into fields, and onCreateDialog
 * applies those fields to the controls. The swatches sit in a ColorPaletteView, which casts the
 * activity to ColorSelectListener, so the activity must implement that interface as well as
 * GridSettingListener. The off button is added only when withSwitch is set.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.ApplyDialogClick;
import app.dialog.PaintArtInfoDialogClick;
import app.dialog.ResetPressureClick;

//グリッド設定ダイアログ
public class GridSettingDialog extends androidx.fragment.app.DialogFragment {

    //デフォルト値
    public static final int DEFAULT_VALUE = 0;

    //グリッド設定更新を通知するインターフェース
    public interface GridSettingListener {
        void onGridSettingChanged(boolean swOn, int gridW, int gridH, int colorIndex);
    }

    //イベント通知先
    public GridSettingListener listener;

    //グリッド表示スイッチコントロール
    public SwitchCompat gridSwitch;
    //横方向のサイズ指定用NumberPicker
    public NumberPicker gridWidthPicker;
    //縦方向のサイズ指定用NumberPicker
    public NumberPicker gridHeightPicker;
    //色選択コントロール
    public ColorPaletteView colorPalette;

    //パラメータ
    public boolean withSwitch;        //SWの表示有無
    /**
     * Stays 0 when the arguments lack the key. onCreateDialog hands it to a picker limited to 2 to
     * 50.
     */
    public int gridWidth;             //グリッドの幅
    public int gridHeight;            //グリッドの高さ
    /**
     * Initial palette selection, counted in gridPalette entries. With no arguments it is 0, the
     * first swatch.
     */
    public int colorIndex;            //表示色のパレットインデックス
    /**
     * Passed to ColorPaletteView as reversed, so the swatches run right to left.
     */
    public boolean layoutRtl;         //レイアウトのRTL

    // 初期化
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        //イベントを親に仲介する
        try {
            // The activity must implement GridSettingListener, otherwise onAttach throws
            // ClassCastException.
            listener = (GridSettingListener) activity;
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
        // These keys are local literals, so the caller must store the arguments under exactly
        // these strings. A missing key reads as false or 0.
        String KEY_GRID_W = "KEY_GRID_W";
        String KEY_GRID_H = "KEY_GRID_H";
        String KEY_COLOR_IDX = "KEY_COLOR_IDX";
        String KEY_IS_LAYOUT_DIRECTION_RTL = "KEY_IS_LAYOUT_DIRECTION_RTL";

        //パラメータ管理
        Bundle args = getArguments();
        if (args != null) {
            //パラメータ
            withSwitch = args.getBoolean(KEY_SW);
            gridWidth = args.getInt(KEY_GRID_W);
            gridHeight = args.getInt(KEY_GRID_H);
            colorIndex = args.getInt(KEY_COLOR_IDX);
            layoutRtl = args.getBoolean(KEY_IS_LAYOUT_DIRECTION_RTL);
        }
    }

    // ダイアログの作成
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //ダイアログ本体の作成
        androidx.fragment.app.FragmentActivity activity = getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView =
                inflater.inflate(R.layout.grid_setting_dialog, null);

        //コントロールの取得
        gridSwitch = dialogView.findViewById(R.id.sw_gridDisplay);
        gridWidthPicker = dialogView.findViewById(R.id.num_gridW);
        gridHeightPicker = dialogView.findViewById(R.id.num_gridH);

        //パラメータ設定
        gridSwitch.setChecked(true);
        // The range is set before setValue, so the stored value is handled against the 2 to 50
        // bounds.
        gridWidthPicker.setMinValue(2);
        gridWidthPicker.setMaxValue(50);
        gridWidthPicker.setValue(gridWidth);
        gridHeightPicker.setMinValue(2);
        gridHeightPicker.setMaxValue(50);
        gridHeightPicker.setValue(gridHeight);

        //色選択パレット
        //ピクセルへの変換
        final int padBtnWidth =
                (int) getResources().getDimension(R.dimen.small_button_size);
        // One bitmap per gridPalette entry, so palette slot n shows gridPalette[n], and colorIndex
        // is a position in that array.
        Bitmap[] bmList = new Bitmap[PaintConstants.gridPalette.length];
        for (int n = 0; n < PaintConstants.gridPalette.length; n++) {
            Bitmap wBitmap =
                    Bitmap.createBitmap(padBtnWidth, padBtnWidth, Bitmap.Config.ARGB_8888);
            Canvas wCanvas = new Canvas(wBitmap);
            wCanvas.drawColor(PaintConstants.gridPalette[n]);
            bmList[n] = wBitmap;
        }
        //パレットをセット
        colorPalette = new ColorPaletteView(getActivity(), 0, bmList, layoutRtl);
        LinearLayout layoutCnt =
                dialogView.findViewById(R.id.layout_lineColor);
        layoutCnt.addView(colorPalette);
        LinearLayout.LayoutParams padParam =
                new LinearLayout.LayoutParams(colorPalette.getViewWidth(), colorPalette.getViewHeight());
        colorPalette.setLayoutParams(padParam);
        // Applied after the view is added, and setSelection invalidates so the focus border shows
        // at once.
        colorPalette.setSelection(colorIndex);

        //フッタボタン
        //コントロール登録
        builder.setView(dialogView);
        //適用ボタン
        builder.setPositiveButton(android.R.string.ok, new ApplyDialogClick(this, 0));
        //キャンセルボタン
        builder.setNegativeButton(android.R.string.cancel, PaintArtInfoDialogClick.NO_OP_ZERO);
        //スイッチがある場合はOFFボタンを表示
        if (withSwitch) {
            // Shown only when the arguments ask for the switch; otherwise the dialog has just OK
            // and cancel.
            builder.setNeutralButton(R.string.label_dialog_off, new ResetPressureClick(this, 0));
        }

        //作成して返す
        return builder.create();
    }
}
