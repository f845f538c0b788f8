/*
 * Wraps a request bundle and its callback as one call: execute sends both, with the inherited
 * requestCode, to the host's service, and cancel reports a null result to the callback instead.
 */
package app.session;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

public final class ConnectCall extends BaseConnectCall
{
    public final ConnectHost       host;
    public final Bundle            bundle;
    public final ConnectCallback   callback;

    public ConnectCall(final ConnectHost host,
                       final Bundle            bundle,
                       final ConnectCallback callback)
    {
        super(host, true);

        this.host     = host;
        this.bundle   = bundle;
        this.callback = callback;
    }

    @Override
    public final void cancel()
    {
        callback.onResult(null);
    }

    @Override
    public final void execute() throws RemoteException
    {
        // Throws NullPointerException when the host has no service at this moment.
        Objects.requireNonNull(host.service, "null reference").sendRequest(bundle, callback, requestCode);
    }
}
