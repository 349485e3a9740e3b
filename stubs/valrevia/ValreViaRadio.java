/*
 * Stand-in for the vendor radio-ex AIDL service interface (declared per SIM slot as
 * DESCRIPTOR + "/slot1" ..): it takes the response and indication binders and AT requests as
 * strings, and answers each through ValreViaResponse by its serial.
 */
package valrevia;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ValreViaRadio extends IInterface {
    String DESCRIPTOR = "valrevia.ValreViaRadio";

    static ValreViaRadio asInterface(IBinder binder) {
        // Only a local binder works: a remote one yields null, with no AIDL proxy fallback.
        return binder == null ? null : (ValreViaRadio) binder.queryLocalInterface(DESCRIPTOR);
    }

    void setResponseFunctions(ValreViaResponse response, ValreViaIndication indication) throws RemoteException;

    void sendRequestStrings(int serial, String[] data) throws RemoteException;
}
