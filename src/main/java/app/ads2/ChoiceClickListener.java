/*
 * Stores the index of each clicked dialog item into a shared AtomicInteger, so whoever holds the
 * same counter can read the latest choice.
 */
package app.ads2;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final AtomicInteger selection;

    public ChoiceClickListener(AtomicInteger selection) {
        this.selection = selection;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.selection.set(i);
    }
}
