/*
 * Abstract binder-side base for the service that adds only a zero constant.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdService, IInterface {

    public static final int DEFAULT_CODE = 0;

}
