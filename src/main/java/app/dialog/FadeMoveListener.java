/*
 * Runs when the consent form is dismissed. It logs any form error's code and message under the tag
 * FadeMove, then initializes ads only if the consent information now allows ad requests.
 */
package app.dialog;

import android.util.Log;

import com.drarofen.paintart.PaintArt;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class FadeMoveListener implements ConsentForm.OnConsentFormDismissedListener {
    public final PaintArt paintArt;

    public FadeMoveListener(PaintArt paintArt) {
        this.paintArt = paintArt;
    }

    @Override
    public void onConsentFormDismissed(FormError msg) {
        if (null != msg) {
            Log.w("FadeMove", String.format("%s: %s", msg.getErrorCode(), msg.getMessage()));
        }
        if (paintArt.consentInformation.canRequestAds()) {
            paintArt.initializeAds();
        }
    }
}
