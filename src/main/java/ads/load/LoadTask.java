/*
 * Runnable that carries four untyped arguments and a type code, and runs the work chosen by that
 * code. Type 0 is the deferred ad load queued by AdLoader. Every other code hands one element and
 * two queues to u0_2.c.
 */
package ads.load;

import android.content.Context;

import f3.f_2;

import java.util.ArrayDeque;

import ads.runtime.k20;
import ads.runtime.mw0;
import ads.runtime.uw;

import w3.u0_2;

public final class LoadTask implements Runnable {

    /**
     * Selects the branch in run, and each branch casts the four arguments to its own types, so
     * callers must pass them in the order that branch expects.
     */
    public final int taskType;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    public LoadTask(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int taskType) {
        this.taskType = taskType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void run() {
        switch (taskType) {
            default: {
                // handles both queues with the same element
                ((u0_2) firstArg).c((mw0) secondArg, (ArrayDeque) thirdArg, "to");
                ((u0_2) firstArg).c((mw0) secondArg, (ArrayDeque) fourthArg, "of");
                break;
            }
            // Makes the same call as the inline path in AdLoader.load, with the arguments in the
            // order that caller built them.
            case 0: {
                final Context context = (Context) firstArg;
                final String adUnitId = (String) secondArg;
                final f_2 request = (f_2) thirdArg;
                final LoadCallback callback = (LoadCallback) fourthArg;
                // Only an IllegalStateException is reported, through k20 with the load's tag; any
                // other exception escapes run.
                try {
                    new uw(context, adUnitId).f(request.a, callback);
                } catch (final IllegalStateException e) {
                    k20.a(context).k(e, "InterstitialAd.load");
                }
            }
        }
    }

}
