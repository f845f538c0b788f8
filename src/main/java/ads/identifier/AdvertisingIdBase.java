/*
 * Wraps a Binder and sends synchronous requests to one remote service interface. Each request
 * parcel starts with that service's interface token. Subclasses call obtainParcelWithToken, write
 * any arguments, pass the parcel to transactAndReadException, then read and recycle the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdBase implements IInterface {

    public final IBinder binder;

    public AdvertisingIdBase(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Every request must start with this token, because the receiving side checks it before
     * reading arguments.
     */
    public final Parcel obtainParcelWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return obtain;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Always consumes args, since finally recycles it, while the caller owns the returned reply
     * and must recycle it. Flags 0 makes the call wait for a reply, and readException rethrows any
     * exception the remote side wrote. On a RuntimeException the reply is recycled before the
     * exception is rethrown.
     */
    public final Parcel transactAndReadException(final int methodId, Parcel args) throws RemoteException {
        Parcel output = Parcel.obtain();
        try {
            binder.transact(methodId, args, output, 0);
            output.readException();
            return output;
        } catch (final RuntimeException e) {
            output.recycle();
            throw e;
        } finally {
            args.recycle();
        }
    }

}
