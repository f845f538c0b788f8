package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.GalleryView;
import com.drarofen.paintart.LegacyFileSelect;
import com.drarofen.paintart.XyIntervalDialogFragment;

public final class MixedDialogClick implements DialogInterface.OnClickListener {
    public static final MixedDialogClick NO_OP_ZERO = new MixedDialogClick(0);
    public static final MixedDialogClick NO_OP_ONE = new MixedDialogClick(1);
    public static final MixedDialogClick NO_OP_TWO = new MixedDialogClick(2);

    public final int mode;

    public MixedDialogClick(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int resultNone = GalleryView.RESULT_NONE;
                break;
            case 1:
                int noValue = LegacyFileSelect.NO_VALUE;
                break;
            default:
                int defaultInterval = XyIntervalDialogFragment.DEFAULT_INTERVAL;
        }
    }
}
