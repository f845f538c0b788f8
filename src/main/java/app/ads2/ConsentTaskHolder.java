/*
 * Holds two untyped slots whose meaning depends on which method is called: an activity and dismiss
 * callback for showForm, a context and string for onUrlSelected, a pending call and throwable for
 * onResult, a ping database and ping for insertPing, and a byte stream with its Base64 wrapper for
 * toString when type is 1. Each method casts the slots to the types it expects, so the constructor
 * arguments must match the method that will be invoked, or a ClassCastException follows.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.RemoteException;
import android.util.Base64OutputStream;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import ads.runtime.CallKey;
import ads.runtime.CallListener;
import ads.runtime.ListSnapshot;
import ads.runtime.ListenerEvent;
import ads.runtime.OfflinePing;
import ads.runtime.OfflinePingDatabase;
import ads.runtime.PendingCall;
import ads.runtime.TaskRunnable;
import ads.runtime.UrlCallback;
import consent.FadeAnimator;

public final class ConsentTaskHolder implements common.DatabaseTask, ListenerEvent, UrlCallback, consent.FormPresenter {
    /**
     * Only toString reads type: 1 selects the Base64 readout, and any other value falls back to
     * Object.toString.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public ConsentTaskHolder(Object obj, Object obj2, int i) {
        this.type = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // consent.FormPresenter
    public final void showForm(FadeAnimator fadeAnimator) {
        Activity activity = (Activity) this.primary;
        FadeAnimator.FadeEventListener callback = (FadeAnimator.FadeEventListener) this.secondary;
        consentui.ConsentFormController form = (consentui.ConsentFormController) fadeAnimator;
        consentui.ThreadCheck.ensureMainThread();
        // The flag makes showing a one-shot; a later call reports error code 3 through the
        // callback instead, with the message chosen by form.privacyOptions.
        if (!form.shown.compareAndSet(false, true)) {
            callback.onDismissed(new consentui.FormErrorBuilder(3, !form.privacyOptions ? "ConsentForm#show can only be invoked once." : "Privacy options form is being loading. Please try again later.").build());
            return;
        }
        consentui.FormView formView = form.formView;
        consentui.FormViewClient client = formView.client;
        Objects.requireNonNull(client);
        formView.handler.post(new TaskRunnable(client, 11));
        consentui.FormLifecycleCallbacks callbacks = new consentui.FormLifecycleCallbacks(form, activity);
        form.application.registerActivityLifecycleCallbacks(callbacks);
        form.lifecycleCallbacks.set(callbacks);
        form.activityHolder.activity = activity;
        Dialog dialog = new Dialog(activity, 16973840);
        dialog.setContentView(form.formView);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // A dialog without a window cannot be laid out, so the failure is reported as error 3 and
        // nothing is shown.
        if (window == null) {
            callback.onDismissed(new consentui.FormErrorBuilder(3, "Activity with null windows is passed in.").build());
            return;
        }
        // -1 for both sides is MATCH_PARENT and colour 0 is fully transparent, so the form view
        // covers the whole screen over a clear background.
        window.setLayout(-1, -1);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFlags(16777216, 16777216);
        // Window setup takes a different path from API level 30 upward; both paths are called with
        // false.
        if (Build.VERSION.SDK_INT >= 30) {
            windowing.WindowApi30.apply(window, false);
        } else {
            windowing.WindowLegacy.apply(window, false);
        }
        // Setting the listener before show means it is already on the form when the dialog becomes
        // visible.
        form.dismissListener.set(callback);
        dialog.show();
        form.dialog = dialog;
        // Once the dialog is up, the form view is sent the UMP_messagePresented event with an
        // empty payload.
        form.formView.sendEvent("UMP_messagePresented", "");
    }

    @Override // ads.runtime.UrlCallback
    public final boolean onUrlSelected(String str) {
        UtilHandler handler = AdsUtil.handler;
        AdsUtil adsUtil = registry.ServiceRegistry.instance.adsUtil;
        // Opens the selected URL with the held context and string; returning true tells the caller
        // the selection was handled.
        AdsUtil.openUrl((Context) this.primary, (String) this.secondary, str);
        return true;
    }

    @Override // ads.runtime.ListenerEvent
    public final void onResult(Object obj) {
        // Forwards the stored call's key and value, together with the stored throwable, to the
        // listener's onFailure.
        PendingCall call = (PendingCall) this.primary;
        ((CallListener) obj).onFailure((CallKey) call.key, call.value, (Throwable) this.secondary);
    }

    /**
     * Runs with the open SQLiteDatabase passed in as obj, writes the ping as one row of
     * offline_buffered_pings, then asks the ping scheduler to schedule sending; it returns null on
     * every path.
     */
    @Override // common.DatabaseTask
    public final Object insertPing(Object obj) {
        OfflinePingDatabase store = (OfflinePingDatabase) this.primary;
        OfflinePing ping = (OfflinePing) this.secondary;
        Objects.requireNonNull(store);
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(ping.timestamp));
        contentValues.put("gws_query_id", ping.queryId);
        contentValues.put("url", ping.url);
        // The stored event_state is one less than the ping's eventState, so 2 is written as 1.
        contentValues.put("event_state", Integer.valueOf(ping.eventState - 1));
        SQLiteDatabase db = (SQLiteDatabase) obj;
        db.insert("offline_buffered_pings", null, contentValues);
        AdsUtil adsUtil = registry.ServiceRegistry.instance.adsUtil;
        PingScheduler scheduler = AdsUtil.getPingScheduler(store.context);
        // Without a scheduler the row stays buffered and nothing is scheduled; a RemoteException
        // from scheduling is logged and swallowed, and the method still returns null.
        if (scheduler != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                scheduler.scheduleOfflinePings(new wrapping.WrappedObject<>(store.context));
                return null;
            } catch (RemoteException e) {
                LeafBrush.error("Failed to schedule offline ping sender.", e);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        Object obj;
        switch (this.type) {
            case 1:
                // The Base64 wrapper is closed first so it flushes its last encoded bytes into the
                // byte stream before that stream is read; a failure here is only logged and
                // reading continues.
                try {
                    ((Base64OutputStream) this.secondary).close();
                } catch (IOException e) {
                    common.Logger.error("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.primary).close();
                    obj = ((ByteArrayOutputStream) this.primary).toString();
                } catch (IOException e2) {
                    common.Logger.error("HashManager: Unable to convert to Base64.", e2);
                    // If closing or reading the byte stream fails, the result is the empty string.
                    obj = "";
                } finally {
                    // Both slots are cleared whichever branch ran, so the encoded text can be read
                    // out only once.
                    this.primary = null;
                    this.secondary = null;
                }
                return (String) obj;
            default:
                return super.toString();
        }
    }

    /**
     * Type 1 starts with a 4096-byte initial buffer wrapped by a Base64 encoder; bytes written to
     * the encoder build up as encoded text in the buffer until toString.
     */
    public ConsentTaskHolder() {
        this.type = 1;
        this.primary = new ByteArrayOutputStream(4096);
        this.secondary = new Base64OutputStream((ByteArrayOutputStream) this.primary, 10);
    }

    /**
     * Type 3 stores ListSnapshot.of(list) as the first slot and the int array as the second.
     */
    public ConsentTaskHolder(List list, int[] values) {
        this.type = 3;
        this.primary = ListSnapshot.of(list);
        this.secondary = values;
    }
}
