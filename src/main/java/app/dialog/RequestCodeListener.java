package app.dialog;

import android.content.DialogInterface;

import com.drarofen.paintart.CursorSettingDialog;
import com.drarofen.paintart.GalleryView;
import com.drarofen.paintart.LegacyFileSelect;
import com.drarofen.paintart.PaintArt;

public final class RequestCodeListener implements DialogInterface.OnClickListener {
    public final int kind;

    public RequestCodeListener(int kind) {
        this.kind = kind;
    }

    /**
     * FIRST to FOURTH map to kinds 0 to 3. Kind 3 and any other value outside 0 to 2 take the
     * default branch.
     */
    public static final RequestCodeListener FIRST = new RequestCodeListener(0);
    public static final RequestCodeListener SECOND = new RequestCodeListener(1);
    public static final RequestCodeListener THIRD = new RequestCodeListener(2);
    public static final RequestCodeListener FOURTH = new RequestCodeListener(3);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                int DEFAULT_VALUE = CursorSettingDialog.DEFAULT_VALUE;
                break;
            case 1:
                int RESULT_NONE = GalleryView.RESULT_NONE;
                break;
            case 2:
                int RESULT_NO_FILE = LegacyFileSelect.NO_VALUE;
                break;
            default:
                int ANSWER = PaintArt.DEFAULT_VALUE;
        }
    }
}
