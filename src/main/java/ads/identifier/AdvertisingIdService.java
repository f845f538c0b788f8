/*
 * Declares the three queries the binder proxy answers, each of which can fail with
 * RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;
    boolean isAdTrackingLimited() throws RemoteException;
    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
