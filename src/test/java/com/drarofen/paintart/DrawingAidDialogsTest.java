/*
 * Shows each drawing-aid dialog, and the colour-set dialog, from a host activity that implements
 * their listeners. It checks what each listener receives. OK sends the edited values with the
 * switch on. The neutral OFF button sends the values the dialog was opened with and the switch
 * off. The colour-set dialog is also driven by long-press drags that reorder or delete sets and by
 * a tap that chooses one. Every show and press idles the main looper so that fragment transactions
 * and button handlers finish before the checks. Each test gets a fresh host from setUp, and last
 * always holds only the latest call.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.dragsort.DragSortListView;

/**
 * The drawing-aid dialogs and the colour-set dialog, shown by an activity that implements their
 * listener interfaces: OK and OFF reach the listener with the values in the declared order.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingAidDialogsTest {

    /**
     * Extends ColorHost so that it inherits last and the colour-view listeners. Every dialog
     * listener here records its arguments in the order they are declared.
     */
    public static class Host extends ColorViewsTest.ColorHost implements CursorSettingDialog.CursorSettingListener,
            GridSettingDialog.GridSettingListener, RulerSettingDialogFragment.RulerSettingListener,
            XyIntervalDialogFragment.XyIntervalListener, ImageStabilizationDialog.StabilizationListener,
            ColorArrayDialogFragment.OnColorArrayChangedListener {
        public void onCursorSettingChanged(boolean swOn, PaintConstants.CursorSize cursorType, int colorIndex) {
            last = new Object[]{swOn, cursorType, colorIndex};
        }
        public void onGridSettingChanged(boolean swOn, int gridW, int gridH, int colorIndex) {
            last = new Object[]{swOn, gridW, gridH, colorIndex};
        }
        public void onRulerSettingsChanged(boolean showSwitch, PaintConstants.LineShape rulerType, int radiationAngleUnit,
                                           boolean hideRulerDrawing, boolean drawRulerPosition, int colorIndex) {
            last = new Object[]{showSwitch, rulerType, radiationAngleUnit, hideRulerDrawing, drawRulerPosition, colorIndex};
        }
        public void onXyIntervalChanged(boolean showSwitch, int intervalXY) { last = new Object[]{showSwitch, intervalXY}; }
        public void onStabilizationChanged(boolean swOn, int value) { last = new Object[]{swOn, value}; }
        public void onColorsChanged(int[] colorArray) { last = new Object[]{colorArray}; }
    }

    Host host;

    @Before
    public void setUp() {
        // A new host per test keeps one test's fragments and last value out of the next.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    <T extends DialogFragment> T show(T fragment, Bundle args) {
        // The arguments must be set before show, because the dialog reads them when it builds its
        // view during the idle.
        fragment.setArguments(args);
        fragment.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Clicks the button on the built AlertDialog, then idles so that the listener call and the
     * dismissal both complete.
     */
    void press(DialogFragment fragment, int button) {
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bundle args(Object... pairs) {
        Bundle bundle = new Bundle();
        // KEY_SW is always true, so OFF returning false shows that the button sets it and does not
        // read it.
        bundle.putBoolean("KEY_SW", true);
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Values go in as key/value pairs: Integers as ints, Booleans as booleans, and
            // anything else, such as the enum values, as Serializable.
            if (value instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) pairs[i], (Boolean) value);
            } else {
                bundle.putSerializable((String) pairs[i], (java.io.Serializable) value);
            }
        }
        return bundle;
    }

    @Test
    public void cursorDialog() {
        Bundle in = args("KEY_CURSOR_TYPE", PaintConstants.CursorSize.NORMAL, "KEY_COLOR_IDX", 2);
        CursorSettingDialog dialog = show(new CursorSettingDialog(), in);
        // The full-size radio and palette slot 4 are edited before OK, so the result must carry
        // FULL and 4.
        dialog.fullSizeRadio.setChecked(true);
        dialog.colorPalette.setSelection(4);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new Object[]{true, PaintConstants.CursorSize.FULL, 4}, host.last);

        // A fresh dialog with the same arguments is used, so OFF returns the original NORMAL and
        // 2.
        press(show(new CursorSettingDialog(), in), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{false, PaintConstants.CursorSize.NORMAL, 2}, host.last);
    }

    @Test
    public void gridDialog() {
        Bundle in = args("KEY_GRID_W", 10, "KEY_GRID_H", 20, "KEY_COLOR_IDX", 1);
        GridSettingDialog dialog = show(new GridSettingDialog(), in);
        // Only the width is changed, to 15; the height 20 and colour 1 pass through.
        dialog.gridWidthPicker.setValue(15);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new Object[]{true, 15, 20, 1}, host.last);

        press(show(new GridSettingDialog(), in), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{false, 10, 20, 1}, host.last);
    }

    @Test
    public void rulerDialogPassesAngleAndColourInDeclaredOrder() {
        Bundle in = args("KEY_RULER_TYPE", PaintConstants.LineShape.STRAIGHT, "KEY_COLOR_IDX", 1,
                "KEY_IS_HIDE_RULER_DRAWING", false, "KEY_IS_DRAW_RULER_POSITION", true, "KEY_RADIATION_ANGLE_UNIT", 15);
        RulerSettingDialogFragment dialog = show(new RulerSettingDialogFragment(), in);
        // Item 2 of the type grid selects RADIATION, which makes the angle-unit row visible.
        dialog.gridRulerType.performItemClick(null, 2, 0);
        assertEquals(View.VISIBLE, dialog.dialogView.findViewById(R.id.layout_radiationAngleUnit).getVisibility());
        // Spinner entry 5 yields an angle of 30, against the 15 passed in.
        dialog.spinnerAngleUnit.setSelection(5);
        dialog.colorPalette.setSelection(3);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new Object[]{true, PaintConstants.LineShape.RADIATION, 30, false, true, 3}, host.last);

        press(show(new RulerSettingDialogFragment(), in), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{false, PaintConstants.LineShape.STRAIGHT, 15, false, true, 1}, host.last);
    }

    @Test
    public void xyIntervalDialog() {
        XyIntervalDialogFragment dialog = show(new XyIntervalDialogFragment(), args("KEY_XY_INTERVAL", 10));
        // Two presses of the plus button raise the interval from 10 to 12.
        dialog.dialogView.findViewById(R.id.btn_intervalXYPlus).performClick();
        dialog.dialogView.findViewById(R.id.btn_intervalXYPlus).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new Object[]{true, 12}, host.last);

        press(show(new XyIntervalDialogFragment(), args("KEY_XY_INTERVAL", 10)), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{false, 10}, host.last);
    }

    @Test
    public void stabilizationDialog() {
        ImageStabilizationDialog dialog = show(new ImageStabilizationDialog(), args("KEY_IMAGE_STABILIZATION", 5));
        // One press of the minus button lowers the stabilization from 5 to 4.
        dialog.dialogView.findViewById(R.id.btn_imageStabilizationMinus).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new Object[]{true, 4}, host.last);

        press(show(new ImageStabilizationDialog(), args("KEY_IMAGE_STABILIZATION", 5)), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(new Object[]{false, 5}, host.last);
    }

    void drag(DragSortListView list, int fromRow, float toX, float toY) {
        View row = list.getChildAt(fromRow);
        // Presses a quarter of the way across the row, at its vertical middle.
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        ColorViewsTest.touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Waits past the long-press timeout so that the list starts a drag before the finger
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        ColorViewsTest.touch(list, MotionEvent.ACTION_MOVE, toX, toY);
        ColorViewsTest.touch(list, MotionEvent.ACTION_UP, toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourSetsReorderDeleteAndChoose() {
        Integer[] a = {0xFFFF0000}, b = {0xFF00FF00, 0xFF0000FF}, c = {0xFF000000};
        ArrayList<Integer[]> sets = new ArrayList<>(Arrays.asList(a, b, c));
        Bundle in = new Bundle();
        // The later checks read sets itself, so the dialog must reorder and delete entries in this
        // same list.
        in.putSerializable("KEY_COLOR_ARRAY_LIST", sets);
        in.putInt("KEY_COLOR_CELL_SIZE", 20);
        ColorArrayDialogFragment dialog = show(new ColorArrayDialogFragment(), in);
        DragSortListView list = dialog.getDialog().findViewById(R.id.list_colorArray);
        assertEquals(3, list.getChildCount());

        // the first set dragged onto the third row ends up last
        View third = list.getChildAt(2);
        // Dropping the first set, a, onto the third row moves it to the end: b, c, a.
        drag(list, 0, third.getWidth() / 4f, third.getTop() + third.getHeight() / 2f);
        assertArrayEquals(new Object[]{b, c, a}, sets.toArray());

        // a set dragged sideways off the list is deleted
        drag(list, 0, list.getWidth(), list.getChildAt(0).getHeight() / 2f);
        assertArrayEquals(new Object[]{c, a}, sets.toArray());
        assertEquals(2, list.getChildCount());

        // a tap chooses a set and closes the dialog
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{0xFFFF0000}, (int[]) host.last[0]);
        assertNull(dialog.getDialog());
    }
}
