/*
 * Builds a dialog where the user picks a ruler type from a three-icon grid, a radiation angle
 * step, two ruler switches and a ruler color. onCreate copies the starting values from the
 * argument bundle into fields, and onCreateDialog turns those fields into the initial state of
 * each widget, so the arguments must be set before the dialog is created. The grid is filled by
 * RulerTypeAdapter, whose RulerItemLayout cells display the checked state, and
 * updateRulerVisibility swaps which options are visible for the chosen type. The hosting Activity
 * must implement RulerSettingListener; the button and item click handlers are given this fragment
 * and a numeric code.
 */
package com.drarofen.paintart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.dialog.ActionClickListener;
import app.dialog.CancelSettingsListener;
import app.dialog.ItemClickListener;
import app.dialog.ResultCodeListener;

public class RulerSettingDialogFragment
        extends androidx.fragment.app.DialogFragment {

    public RulerSettingListener listener;

    public boolean showSwitch;
    // ruler type and radiation angle unit
    public PaintConstants.LineShape rulerType;
    /**
     * Angle step in whole units; onCreateDialog preselects the matching ANGLE_OPTIONS entry in the
     * spinner.
     */
    public int radiationAngleUnit;
    /**
     * Values offered in the angle spinner in this order, so a spinner position equals an index
     * into this array.
     */
    public static final int[] ANGLE_OPTIONS =
            {0, 5, 10, 15, 20, 30, 45};
    // ruler setting
    public boolean hideRulerDrawing;
    public boolean drawRulerPosition;

    // color palette
    public int colorIndex;
    public boolean layoutRtl;

    public View dialogView;
    /**
     * Three prebuilt icons in grid order: straighten, architecture, flare. Their count is the
     * adapter's item count.
     */
    public Bitmap[] rulerBitmaps;
    /**
     * Side in pixels of each grid cell and each icon bitmap, from the catalog_icon_size dimension.
     */
    public int rulerSize;
    public GridView gridRulerType;
    public SwitchCompat switchRuler;
    public Spinner spinnerAngleUnit;
    public SwitchCompat switchHideDrawing;
    public SwitchCompat switchDrawPosition;
    public ColorPaletteView colorPalette;


    public interface RulerSettingListener {
        public void onRulerSettingsChanged(boolean showSwitch,
                                           PaintConstants.LineShape rulerType,
                                           int radiationAngleUnit,
                                           boolean hideRulerDrawing,
                                           boolean drawRulerPosition,
                                           int colorIndex);
    }

    /**
     * Called when the fragment is attached to an activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time when the Activity lacks RulerSettingListener, rather
            // than later when settings are reported.
            listener = (RulerSettingListener) activity;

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
        // Without arguments every field keeps its Java default, and rulerType stays null, which
        // onCreateDialog cannot handle.
        if (args != null) {
            showSwitch = args.getBoolean("KEY_SW");
            rulerType = (PaintConstants.LineShape) args.getSerializable("KEY_RULER_TYPE");
            colorIndex = args.getInt("KEY_COLOR_IDX");
            hideRulerDrawing = args.getBoolean("KEY_IS_HIDE_RULER_DRAWING");
            drawRulerPosition = args.getBoolean("KEY_IS_DRAW_RULER_POSITION");
            radiationAngleUnit = args.getInt("KEY_RADIATION_ANGLE_UNIT");
            layoutRtl = args.getBoolean("KEY_IS_LAYOUT_DIRECTION_RTL");
        }
    }

    /**
     * Called to creates the dialog box.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.ruler_setting_dialog, null);

        switchRuler = dialogView.findViewById(R.id.sw_ruler);
        // set initial switch status
        switchRuler.setChecked(true);

        rulerSize = (int) getResources().getDimension(R.dimen.catalog_icon_size);

        // create bitmap to show on ruler type grid
        Context context = getActivity();
        Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas iconCanvas = new Canvas();
        Bitmap[] icons = new Bitmap[3];
        Bitmap straightenSource = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_straighten_black_36);
        // every icon is scaled by the first icon's size to 60% of the cell, with a 20% margin
        Matrix matrix = new Matrix();
        float scaledSize = rulerSize * 0.6f;
        // The factors come from the straighten source alone and the same matrix is reused for the
        // other two icons. With rulerSize 60, each icon is drawn 36 px wide starting 12 px in.
        matrix.postScale(scaledSize / straightenSource.getWidth(), scaledSize / straightenSource.getHeight());
        float margin = rulerSize * 0.2f;

        Bitmap straightenIcon = Bitmap.createBitmap(rulerSize, rulerSize, Bitmap.Config.ARGB_8888);
        iconCanvas.setBitmap(straightenIcon);
        // save and restore around translate keep the margin offset from piling up, since one
        // Canvas is reused for all three bitmaps.
        iconCanvas.save();
        iconCanvas.translate(margin, margin);
        iconCanvas.drawBitmap(straightenSource, matrix, iconPaint);
        iconCanvas.restore();
        icons[0] = straightenIcon;

        Bitmap architectureSource = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_architecture_black_36);
        Bitmap architectureIcon = Bitmap.createBitmap(rulerSize, rulerSize, Bitmap.Config.ARGB_8888);
        iconCanvas.setBitmap(architectureIcon);
        iconCanvas.save();
        iconCanvas.translate(margin, margin);
        iconCanvas.drawBitmap(architectureSource, matrix, iconPaint);
        iconCanvas.restore();
        icons[1] = architectureIcon;

        Bitmap flareSource = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_flare_black_36);
        Bitmap flareIcon = Bitmap.createBitmap(rulerSize, rulerSize, Bitmap.Config.ARGB_8888);
        iconCanvas.setBitmap(flareIcon);
        iconCanvas.save();
        iconCanvas.translate(margin, margin);
        iconCanvas.drawBitmap(flareSource, matrix, iconPaint);
        iconCanvas.restore();
        icons[2] = flareIcon;

        rulerBitmaps = icons;

        // set settings for grid view to select ruler type
        gridRulerType = dialogView.findViewById(R.id.grid_rulerType);
        gridRulerType.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ViewGroup.LayoutParams layoutParams = gridRulerType.getLayoutParams();;
        // Three columns of rulerSize each, so the three icons fit on one row.
        layoutParams.width = rulerSize * 3;
        gridRulerType.setLayoutParams(layoutParams);

        // set adapter to show ruler type grid
        gridRulerType.setAdapter(new RulerTypeAdapter());

        // select ruler type
        int selectingViewIndex = 0;
        // rulerType must be non-null here. Ordinals 1 and 2 map to grid positions 1 and 2, and
        // every other ordinal, 0 included, selects position 0.
        switch (rulerType.ordinal()) {
            case 1:
                selectingViewIndex = 1;
                break;
            case 2:
                selectingViewIndex = 2;
                break;
        }

        gridRulerType.setItemChecked(selectingViewIndex, true);
        // Run right after checking the item, so the visible options match the initial type before
        // any click.
        updateRulerVisibility(selectingViewIndex);
        gridRulerType.setOnItemClickListener(new ItemClickListener(this, 1));


        // radiation angle setting
        // Create a ArrayAdapter using the string array and a default spinner layout.
        ArrayList<String> angleOptions = new ArrayList<>();
        int selectingOptionIndex = 0;
        for (int i = 0; i < ANGLE_OPTIONS.length; i++) {
            angleOptions.add(PaintConstants.integerFormat.format(ANGLE_OPTIONS[i]));
            // make initial selection
            if (ANGLE_OPTIONS[i] == radiationAngleUnit) {
                selectingOptionIndex = i;
            }
        }
        // create spinner
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_dropdown_item, angleOptions);
        spinnerAngleUnit = dialogView.findViewById(R.id.spn_radiationAngleUnit);
        spinnerAngleUnit.setAdapter(adapter);
        spinnerAngleUnit.setSelection(selectingOptionIndex);

        // ruler setting switch
        switchHideDrawing = dialogView.findViewById(R.id.sw_hideRulerDrawing);
        switchHideDrawing.setChecked(hideRulerDrawing);
        switchDrawPosition = dialogView.findViewById(R.id.sw_drawRulerPosition);
        switchDrawPosition.setChecked(drawRulerPosition);


        // set colors to palette
        int iconSize = (int) getResources().getDimension(R.dimen.small_button_size);
        Bitmap[] colorBitmaps = new Bitmap[PaintConstants.paletteSevenAlt.length];
        // One solid square of small_button_size per palette color, index for index, so colorIndex
        // refers to the same entry in paletteSevenAlt.
        for (int i = 0; i < PaintConstants.paletteSevenAlt.length; i++) {
            Bitmap bitmap = Bitmap
                    .createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(PaintConstants.paletteSevenAlt[i]);
            colorBitmaps[i] = bitmap;
        }
        // Created in code and added to the layout, then sized from its own getViewWidth and
        // getViewHeight.
        colorPalette = new ColorPaletteView(getActivity(), 0, colorBitmaps, layoutRtl);
        LinearLayout layout_rulerColor = dialogView.findViewById(R.id.layout_rulerColor);
        layout_rulerColor.addView(colorPalette);
        // 個別にサイズを設定
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                colorPalette.getViewWidth(), colorPalette.getViewHeight());
        colorPalette.setLayoutParams(lp);
        // set current selection
        colorPalette.setSelection(colorIndex);


        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok,
                new ActionClickListener(this, 2));

        builder.setNegativeButton(android.R.string.cancel, ResultCodeListener.THIRD);

        // The off button is added only when the arguments set KEY_SW.
        if (showSwitch) {
            builder.setNeutralButton(R.string.label_dialog_off, new CancelSettingsListener(this));
        }

        return builder.create();
    }

    public final void updateRulerVisibility(int rulerType) {
        // Indices 0 and 1 show the draw-position switch and hide the angle row; index 2 and above
        // do the opposite.
        if (rulerType < 2) {
            // the ruler is Parallel ot Perspective
            dialogView.findViewById(R.id.sw_drawRulerPosition).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.layout_radiationAngleUnit).setVisibility(View.GONE);

        } else {
            // the ruler is Radiation
            dialogView.findViewById(R.id.sw_drawRulerPosition).setVisibility(View.GONE);
            dialogView.findViewById(R.id.layout_radiationAngleUnit).setVisibility(View.VISIBLE);
        }
    }

    // adapter class
    public final class RulerTypeAdapter extends BaseAdapter {

        // return count to set
        @Override
        public int getCount() {
            // Three, the size of the icon array built in onCreateDialog.
            return rulerBitmaps.length;
        }

        // return item to set
        @Override
        public Object getItem(int position) {
            // Returns null for every position; the item data lives in rulerBitmaps by index.
            return null;
        }

        // return id to set
        @Override
        public long getItemId(int position) {
            return 0;
        }

        // return View to set
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new ImageView and wrapper are built on each call; convertView is not reused.
            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(rulerSize, rulerSize));

            // Wrapping the icon in a Checkable layout lets the GridView's single-choice mode push
            // the checked state onto the cell, which then draws the selection background.
            RulerItemLayout layout = new RulerItemLayout(getContext());
            layout.setLayoutParams(new GridView.LayoutParams(
                    GridView.LayoutParams.WRAP_CONTENT,
                    GridView.LayoutParams.WRAP_CONTENT));
            layout.addView(iconView);

            iconView.setImageBitmap(rulerBitmaps[position]);

            return layout;
        }
    }

    /**
     * icon items
     */
    public final class RulerItemLayout
            extends FrameLayout
            implements Checkable {

        public boolean checked;

        public RulerItemLayout(Context context) {
            super(context);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // A checked cell shows bg_selected_catalog; unchecking removes the background
            // entirely.
            if(checked) {
                setBackground(getResources().getDrawable(R.drawable.bg_selected_catalog));
            } else {
                setBackground(null);
            }
        }

        @Override
        public void toggle() {
            // Goes through setChecked so the background stays in step with the flag.
            setChecked(!checked);
        }
    }
}
