/*
 * Unpacks response transactions after the descriptor check. The hash and version queries are
 * answered directly. Codes 1 and 2 each read a typed EmRadioData followed by a byte or string
 * array, then invoke the abstract callback on this object. Other codes go to Binder's default
 * handling.
 */
package valrevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import data.EmRadioData;

/**
 * Receives response calls; each user code has a fixed parcel layout and feeds one ValreViaResponse
 * method.
 */
public abstract class ValreViaResponseStub extends Binder implements ValreViaResponse {
    public ValreViaResponseStub() {
        this.markVintfStability();
        // Binds this object to the response descriptor, so local lookups by that descriptor return
        // it.
        this.attachInterface(this, ValreViaResponse.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String iface = ValreViaResponse.DESCRIPTOR;
        // The meta codes fall inside this range too and need the token; only INTERFACE_TRANSACTION
        // bypasses it.
        if(code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)  {
            data.enforceInterface(iface);
        }

        switch(code) {
            // The interface's hash and version queries: answered here, no callback.
            case 16777214: {
                reply.writeNoException();
                reply.writeString(ValreViaResponse.HASH);
                return true;
            }
            case 16777215: {
                reply.writeNoException();
                // The version is always reported as 1.
                reply.writeInt(1);
                return true;
            }
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(iface);
                return true;
            }
            default: {
                switch(code) {
                    case 1: {
                        // readTypedObject reads a presence int first, so a null EmRadioData
                        // arrives as null instead of failing.
                        EmRadioData emradiodata = data.readTypedObject(EmRadioData.CREATOR);
                        byte[] byteData = data.createByteArray();
                        // Any bytes left after the array make this throw, so the callback is not
                        // reached for an over-long parcel.
                        data.enforceNoDataAvail();
                        onBytesReceived(emradiodata, byteData);
                        return true;
                    }
                    case 2: {
                        EmRadioData emradiodata = data.readTypedObject(EmRadioData.CREATOR);
                        // This uses the same layout as code 1, but the payload is a string array.
                        String[] stringData = data.createStringArray();
                        data.enforceNoDataAvail();
                        onStringsReceived(emradiodata, stringData);
                        return true;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }

        // Unrecognised codes get Binder's default result, which is false for codes it does not
        // know.
        return super.onTransact(code, data, reply, flags);
    }
}
