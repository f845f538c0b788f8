/*
 * Starts an ad load for an ad unit and reports the result through a LoadCallback, either on the
 * caller's thread or on a background executor.
 */
package ads.load;

import android.app.Activity;
import android.content.Context;

import f3.f_2;
import f3.q_2;

import i4.m_2;

import m3.t_2;

import q2.d_2;

import ads.runtime.lq;
import ads.runtime.uw;
import ads.runtime.vo;

public abstract class AdLoader {

    public static void load(Context context, String adUnitId, f_2 request, LoadCallback callback) {
        // Each argument, and then the main-thread requirement, goes through m_2 with its own
        // message before vo.a(context) and before any loading.
        m_2.g(context, "Context cannot be null.");
        m_2.g(adUnitId, "AdUnitId cannot be null.");
        m_2.g(request, "AdRequest cannot be null.");
        m_2.c("#008 Must be called on the main UI thread.");
        vo.a(context);
        // The load moves to q3.c_2.b as a LoadTask of type 0 and returns early only when both
        // Boolean flags are true; otherwise it runs right here. The 0 must match the case in
        // LoadTask.run.
        if (((Boolean) lq.i.d()).booleanValue()) {
            if (((Boolean) t_2.d.c.a(vo.Aa)).booleanValue()) {
                q3.c_2.b.execute(new LoadTask(
                        context,
                        adUnitId,
                        request,
                        callback,
                        0
                ));
                return;
            }
        }
        new uw(context, adUnitId).f(request.a, callback);
    }

    public abstract q_2 getCallback();

    public abstract void setActivity(Activity activity);
    public abstract void setAdListener(d_2 adListener);
    public abstract void setImmersiveMode(boolean immersiveModeEnabled);

}
