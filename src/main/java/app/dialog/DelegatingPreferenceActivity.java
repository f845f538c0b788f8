/*
 * PreferenceActivity that routes its content views, menu, title and lifecycle events through a
 * lazily created AppCompatDelegate, so AppCompat behaviour works on a plain PreferenceActivity.
 * Every forwarding method goes through getDelegate, so the delegate exists before its first use
 * whichever method runs first.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    /**
     * Stays null until the first getDelegate call, and the same instance is reused afterwards.
     */
    public AppCompatDelegate delegate;

    /**
     * Creates the delegate once with no callback, then returns the cached instance on every later
     * call.
     */
    public final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    /**
     * The content-view methods skip super entirely, so the delegate owns the content hierarchy.
     */
    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * The platform handles the new configuration first, then the delegate is told about it.
     */
    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        getDelegate().onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate delegate = getDelegate();
        // installViewFactory and onCreate run before super.onCreate, while the other lifecycle
        // hooks call the delegate after super. Keep each order.
        delegate.installViewFactory();
        delegate.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    /**
     * After the platform handles a title change, the same title is passed on so the delegate's
     * title stays in step.
     */
    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public final void setContentView(int resId) {
        getDelegate().setContentView(resId);
    }

    /**
     * The one setContentView overload left non-final, so subclasses can override it.
     */
    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
