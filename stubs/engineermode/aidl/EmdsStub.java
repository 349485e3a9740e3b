/*
 * Stand-in for the vendor engineer-mode AIDL stub: turns a service binder into its interface.
 */
package engineermode.aidl;

import android.os.IBinder;

public final class EmdsStub {
    private EmdsStub() {
    }

    public static EmdsInterface asInterface(IBinder binder) {
        // Gives null for a binder with no local interface, unlike a generated AIDL stub, which
        // wraps such a binder in a proxy.
        return binder == null ? null : (EmdsInterface) binder.queryLocalInterface(EmdsInterface.DESCRIPTOR);
    }
}
