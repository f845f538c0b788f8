/*
 * Client-side proxy that turns each service method into one numbered transaction on the wrapped
 * binder. It decodes the single reply value, and every method recycles its reply after reading it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AdvertisingIdBase implements AdvertisingIdService {

    public AdvertisingIdProxy(IBinder binder) {
        super(binder);
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        // Transaction 2 sends an int 1 after the token, and a nonzero reply int means true.
        Parcel output = obtainParcelWithToken();
        output.writeInt(1);
        output = transactAndReadException(2, output);
        boolean flag = output.readInt() != 0;
        output.recycle();
        return flag;
    }

    @Override
    public final String getId() throws RemoteException {
        // Transaction 1 carries only the token and replies with one string.
        Parcel output = transactAndReadException(1, obtainParcelWithToken());
        String id = output.readString();
        output.recycle();
        return id;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        // Transaction 6 carries only the token, and any nonzero reply int means true.
        Parcel output = transactAndReadException(6, obtainParcelWithToken());
        boolean flag = output.readInt() != 0;
        output.recycle();
        return flag;
    }
}
