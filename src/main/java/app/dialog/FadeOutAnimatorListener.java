package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    public final TextView titleView;

    public FadeOutAnimatorListener(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // After the first animation ends, the title waits 2000 ms and then fades to fully
        // transparent over 500 ms. The view's animator keeps its listener, so it is cleared here;
        // otherwise each fade-out's end would start another one, without end.
        titleView.animate().setListener(null).alpha(0).setStartDelay(2000).setDuration(500);
    }
}
