/*
 * Looks up the declared EM AIDL service under its descriptor plus "/default", caches the
 * interface, and clears the cache when that binder dies, so the next get() looks it up again. Both
 * methods lock the same instance, so a death notice cannot land partway through a lookup.
 */
package em.hal;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import engineermode.aidl.EmdsInterface;
import engineermode.aidl.EmdsStub;

import java.util.function.Supplier;

final class EmAidlServiceSupplier implements Supplier, IBinder.DeathRecipient {
    private EmdsInterface service = null;

    @Override
    public final synchronized void binderDied() {
        this.service = null;
    }

    @Override
    public final Object get() {
        synchronized (this) {
            if (this.service == null) {
                try {
                    // allowBlocking marks the returned proxy so that blocking calls made through
                    // it are permitted.
                    IBinder binder = Binder.allowBlocking(ServiceManager.waitForDeclaredService(EmdsInterface.DESCRIPTOR + "/default"));
                    if (binder != null) {
                        this.service = EmdsStub.asInterface(binder);
                        binder.linkToDeath(this, 0);
                    }
                } catch (RemoteException | RuntimeException e) {
                    // A failed lookup leaves the cache empty, so get() returns null and the next
                    // call tries again.
                    this.service = null;
                    EmLog.logError("EmUtils", "Unable to get EM AIDL Service: " + e);
                }
            }
            return this.service;
        }
    }
}
