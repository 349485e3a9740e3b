/*
 * Dispatches incoming binder transactions for the indication interface. Call codes are checked
 * against the descriptor, and the meta codes return the hash, version or descriptor. Codes 1 to 4
 * each unpack one array or int and pass it to the matching listener callback. Unknown codes fall
 * through to Binder's default handling.
 */
package valrevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import em.hal.ValreViaIndicationListener;

/**
 * Receives indication calls; each user code has a fixed parcel layout and feeds one
 * ValreViaIndicationListener callback.
 */
public abstract class ValreViaIndicationStub extends Binder implements ValreViaIndication {
    public ValreViaIndicationStub() {
        // Registers this object under the descriptor, so a local queryLocalInterface with that
        // descriptor returns it directly.
        this.markVintfStability();
        this.attachInterface(this, ValreViaIndication.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String iface = ValreViaIndication.DESCRIPTOR;
        // Every code from FIRST_CALL_TRANSACTION through LAST_CALL_TRANSACTION, including the hash
        // and version queries, must begin with the descriptor token or enforceInterface throws;
        // INTERFACE_TRANSACTION lies outside that range and skips the check.
        if(code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)  {
            data.enforceInterface(iface);
        }

        switch(code) {
            case 16777214: {
                reply.writeNoException();
                reply.writeString(ValreViaIndication.HASH);
                return true;
            }
            // The version query always reports 1.
            case 16777215: {
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(iface);
                return true;
            }
            default: {
                // The only implementation of this stub is ValreViaIndicationListener.
                switch(code) {
                    case 1: {
                        // Each case discards one leading int, reads its payload, then lets
                        // enforceNoDataAvail reject trailing bytes before the callback runs.
                        data.readInt();
                        String[] stringData = data.createStringArray();
                        data.enforceNoDataAvail();
                        ((ValreViaIndicationListener) this).onStringsReceived(stringData);
                        return true;
                    }
                    case 2: {
                        data.readInt();
                        byte[] byteData = data.createByteArray();
                        data.enforceNoDataAvail();
                        ((ValreViaIndicationListener) this).onBytesReceived(byteData);
                        return true;
                    }
                    case 3: {
                        data.readInt();
                        // createIntArray returns null when the sender wrote a null array, so the
                        // callback must accept null.
                        int[] intsArr = data.createIntArray();
                        data.enforceNoDataAvail();
                        ((ValreViaIndicationListener) this).onIntsReceived(intsArr);
                        return true;
                    }
                    case 4: {
                        data.readInt();
                        // Here the payload is the second int itself rather than an array.
                        int intData = data.readInt();
                        data.enforceNoDataAvail();
                        ((ValreViaIndicationListener) this).onIntReceived(intData);
                        return true;
                    }
                    default: {
                        break;
                    }
                }
                // Unmatched user codes leave both switches and reach the superclass call below.
                break;
            }
        }

        // Binder's default handles its own system codes and returns false for anything else.
        return super.onTransact(code, data, reply, flags);
    }
}
