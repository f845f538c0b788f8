package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import f.k_2;
import f.l_2;

/**
 * This forwards content-view, menu and lifecycle calls to a delegate. Every override goes through
 * getDelegate(), never the field directly.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    public l_2 delegate;

    /**
     * The delegate is created on the first call and reused afterwards. The field may still be null
     * before then.
     */
    public final k_2 getDelegate() {
        if (delegate == null) {
            delegate = new l_2(this, null, null, this);
        }
        return delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().c(view, params);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return getDelegate().h();
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().k();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        getDelegate().m();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        k_2 delegate = getDelegate();
        // j and n run before super.onCreate, while the other lifecycle hooks call the delegate
        // after super. Keep each order.
        delegate.j();
        delegate.n();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getDelegate().o();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // J is called through an l_2 cast. This holds because getDelegate always creates an l_2.
        super.onPostCreate(savedInstanceState);
        ((l_2) getDelegate()).J();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        getDelegate().p();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().r();
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().y(title);
    }

    /**
     * All setContentView overloads and addContentView go to the delegate instead of the framework
     * window.
     */
    @Override
    public final void setContentView(int resId) {
        getDelegate().u(resId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().v(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().w(view, params);
    }
}
