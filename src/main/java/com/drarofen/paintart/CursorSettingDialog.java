/*
 * Builds a cursor settings dialog from fragment arguments, with a display switch, normal or full
 * size radio buttons and a row of color swatches. onAttach takes the listener from the activity,
 * onCreate copies the arguments into fields, and onCreateDialog reads those fields to set the
 * controls. The swatches come from PaintConstants.paletteSeven and are shown in a
 * ColorPaletteView. That view casts the activity to ColorSelectListener, so the host activity must
 * implement that interface as well as CursorSettingListener. The off button appears only when
 * withSwitch is set.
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
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.CancelDialogListener;
import app.dialog.ConfirmListener;
import app.dialog.RequestCodeListener;

//カーソル設定ダイアログ
public class CursorSettingDialog extends androidx.fragment.app.DialogFragment {

    //デフォルト値
    public static final int DEFAULT_VALUE = 0;

    //カーソル設定更新を通知するインターフェース
    public interface CursorSettingListener {
        /**
         * colorIndex is a position in PaintConstants.paletteSeven, because the palette built in onCreateDialog
         * holds one swatch per entry of that array.
         */
        void onCursorSettingChanged(boolean swOn, PaintConstants.CursorSize cursorType, int colorIndex);
    }

    /**
     * Set in onAttach from the activity; an activity that does not implement CursorSettingListener makes
     * onAttach throw ClassCastException.
     */
    public CursorSettingListener listener;  //イベント通知先

    //カーソル表示スイッチコントロール
    public SwitchCompat drawSwitch;
    //大きさラジオボタン
    public RadioButton normalSizeRadio;
    public RadioButton fullSizeRadio;
    //色選択コントロール
    public ColorPaletteView colorPalette;

    //パラメータ
    public boolean withSwitch;                        //SWの表示有無
    /**
     * Stays null when no arguments are given; onCreateDialog then checks the full-size radio.
     */
    public PaintConstants.CursorSize cursorType;      //カーソルタイプ
    /**
     * The palette's initial selection. With no arguments it stays 0, the first swatch.
     */
    public int colorIndex;                            //表示色のパレットインデックス
    /**
     * Passed to ColorPaletteView as reversed, which mirrors the swatch order.
     */
    public boolean layoutRtl;                         //レイアウトのRTL

    // 初期化
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        //イベントを親に仲介する
        try {
            listener = (CursorSettingListener) activity;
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
        // These keys are local literals, so whoever builds the arguments must use the same
        // strings. A missing key yields false, 0 or null.
        String KEY_CURSOR_TYPE = "KEY_CURSOR_TYPE";
        String KEY_COLOR_IDX = "KEY_COLOR_IDX";
        String KEY_IS_LAYOUT_DIRECTION_RTL = "KEY_IS_LAYOUT_DIRECTION_RTL";

        //パラメータ管理
        Bundle args = getArguments();
        if (args != null) {
            //パラメータ
            withSwitch = args.getBoolean(KEY_SW);
            // getSerializable returns the value stored under the key, or null. A value of another
            // type makes this cast throw ClassCastException.
            cursorType = (PaintConstants.CursorSize) args.getSerializable(KEY_CURSOR_TYPE);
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
        // Inflated with a null parent; builder.setView below hands the view to the dialog.
        View dialogView =
                inflater.inflate(R.layout.cursor_setting_dialog, null);

        //コントロールの取得
        drawSwitch = dialogView.findViewById(R.id.sw_cursorDrawing);
        normalSizeRadio = dialogView.findViewById(R.id.rdo_normalSize);
        // The switch below is turned on whatever the arguments say.
        fullSizeRadio = dialogView.findViewById(R.id.rdo_fullSize);

        //パラメータ設定
        drawSwitch.setChecked(true);

        //選択位置
        if (cursorType == PaintConstants.CursorSize.NORMAL) {
            // Only NORMAL selects the normal radio; every other value, FULL included, falls to the
            // else branch.
            normalSizeRadio.setChecked(true);
        } else {
            fullSizeRadio.setChecked(true);
        }

        //色選択パレット
        //ピクセルへの変換
        final int padBtnWidth =
                (int) getResources().getDimension(R.dimen.small_button_size);
        Bitmap[] bmList = new Bitmap[PaintConstants.paletteSeven.length];
        for (int n = 0; n < PaintConstants.paletteSeven.length; n++) {
            // Each swatch is a square padBtnWidth pixels on a side, so the palette's width is 7
            // swatches plus two margins.
            Bitmap wBitmap =
                    Bitmap.createBitmap(padBtnWidth, padBtnWidth, Bitmap.Config.ARGB_8888);
            Canvas wCanvas = new Canvas(wBitmap);
            // drawColor fills the whole bitmap with the palette entry, which gives a solid swatch.
            wCanvas.drawColor(PaintConstants.paletteSeven[n]);
            bmList[n] = wBitmap;
        }
        //パレットをセット
        colorPalette = new ColorPaletteView(getActivity(), 0, bmList, layoutRtl);
        LinearLayout layoutCnt =
                dialogView.findViewById(R.id.layout_lineColor);
        layoutCnt.addView(colorPalette);
        // Sizes the palette to exactly the pixel width and height it computed for itself.
        LinearLayout.LayoutParams padParam =
                new LinearLayout.LayoutParams(colorPalette.getViewWidth(), colorPalette.getViewHeight());
        colorPalette.setLayoutParams(padParam);
        // Runs after the view is added. setSelection also invalidates, so the focus border is
        // drawn at colorIndex.
        colorPalette.setSelection(colorIndex);

        //フッタボタン
        //コントロール登録
        builder.setView(dialogView);
        //適用ボタン
        builder.setPositiveButton(android.R.string.ok, new ConfirmListener(this, 0));

        //キャンセルボタン
        builder.setNegativeButton(android.R.string.cancel, RequestCodeListener.FIRST);
        //スイッチがある場合はOFFボタンを表示
        if (withSwitch) {
            // With no arguments withSwitch is false, and the dialog has only OK and cancel.
            builder.setNeutralButton(R.string.label_dialog_off, new CancelDialogListener(this));
        }

        //作成して返す
        return builder.create();
    }
}
