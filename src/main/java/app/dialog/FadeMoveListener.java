package app.dialog;

import android.util.Log;

import com.drarofen.paintart.PaintArt;

public final class FadeMoveListener implements l6.b_2.a_2 {
    public final PaintArt paintArt;

    public FadeMoveListener(PaintArt paintArt) {
        this.paintArt = paintArt;
    }

    @Override
    public void a(l6.f_2 msg) {
        int MESSAGE_FADE_MOVE = PaintArt.DEFAULT_VALUE;
        // A null message only skips logging; the check below runs either way.
        if (null != msg) {
            Log.w("FadeMove", String.format("%s: %s", msg.a, msg.b));
        }
        if (paintArt.consentInformation.a()) {
            paintArt.initializeAds();
        }
    }
}
