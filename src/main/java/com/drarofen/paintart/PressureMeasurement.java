/*
 * Runs a two-phase touch-pressure measurement screen. onCreate sizes a PressureStrokeView to the
 * full display, passes the activity as its PressureTarget, and begins the strong-touch phase with
 * startMeasurement(1). startMeasurement writes directly into the view's public fields and brush,
 * then fades in a colored guide message for the phase. The cancel menu item closes the screen.
 */
package com.drarofen.paintart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brush.BrushBase;
import app.dialog.FadeOutAnimatorListener;

import androidx.appcompat.app.AppCompatActivity;

public class PressureMeasurement extends AppCompatActivity implements PressureStrokeView.PressureTarget {
    public static final int DEFAULT_SCREEN = 0;

    public float minPressure;
    public float maxPressure;
    public PressureStrokeView measureView;

    /**
     * state 1 asks for a strong touch and state 2 for a weak one. The view's stroke length, position
     * and canvas are reset so the previous phase leaves no trace.
     */
    public final void startMeasurement(int state) {
        //計測ビューの状態を初期化
        this.measureView.state = state;
        this.measureView.strokeLength = 0.0f;
        this.measureView.lastX = 0.0f;
        this.measureView.lastY = 0.0f;
        this.measureView.strokeCanvas.drawPaint(this.measureView.clearPaint);
        // State 1 uses brush size 50 and the strong color; any other state, including 2, uses size
        // 25 and the weak color.
        if (this.measureView.state == 1) {
            BrushBase brush = this.measureView.brushRenderer;
            brush.sizeCurrent = 50.0f;
            brush.setColorAt(0, this.measureView.context.getResources().getColor(R.color.measurementStrong));
        }
        else {
            BrushBase brush = this.measureView.brushRenderer;
            brush.sizeCurrent = 25.0f;
            brush.setColorAt(0, this.measureView.context.getResources().getColor(R.color.measurementWeak));
        }

        // The message text and color change only for states 1 and 2; any other value keeps the
        // previous text but still replays the fade.
        TextView guideMessage = (TextView) findViewById(R.id.txt_msg);
        if (state == 1) {
            guideMessage.setTextColor(getResources().getColor(R.color.measurementStrong));
            guideMessage.setText(R.string.msg_request_strong_touch);
        }
        else if (state == 2) {
            guideMessage.setTextColor(getResources().getColor(R.color.measurementWeak));
            guideMessage.setText(R.string.msg_request_weak_touch);
        }
        // Alpha is reset to 0, then animated to 1 after a 300 ms delay over 500 ms;
        // FadeOutAnimatorListener is given the same view to act on the animation's events.
        guideMessage.setAlpha(0.0f);
        guideMessage.animate()
                .alpha(1.0f)
                .setStartDelay(300)
                .setDuration(500)
                .setListener(new FadeOutAnimatorListener(guideMessage));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.label_pressure_measurement);
        setContentView(R.layout.pressure_measurement_form);

        // The full display size in pixels is passed to the view as its drawing area.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // The activity is passed twice, as the context and as the PressureTarget the view reports
        // to.
        this.measureView = new PressureStrokeView(this, this, screenWidth, screenHeight);
        LinearLayout layoutCanvas = (LinearLayout) findViewById(R.id.layout_canvas);
        layoutCanvas.addView(this.measureView);
        // Measurement starts at once in the strong-touch phase.
        startMeasurement(1);
    }

    //Optionsメニュー作成
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel_only_menu, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.menu_cancel:
                // Cancel just closes the screen without setting any result.
                finish();
                return true;
            default:
                return false;
        }
    }

}
