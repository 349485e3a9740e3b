/*
 * Server side of a Binder interface whose descriptor is the string attached in the constructor,
 * with each call dispatched by its code to the HmManager singleton. Code 1 reads a proinfo field
 * by type and returns it as a string, code 2 writes a string into a field by type, and the
 * reserved interface code answers with the descriptor.
 */
package app.hiddenmenu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HiddenMenuServiceStub extends Binder implements IInterface {

    public HiddenMenuServiceStub() {
        // Registers this object as the local implementation for the descriptor, so
        // queryLocalInterface in the same process returns it.
        attachInterface(this, "com.up.hiddenmenu.IHiddenMenuService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i3)
            throws RemoteException {
        // User-defined codes lie in 1..0xFFFFFF. For those codes the caller must have written the
        // same descriptor first, or enforceInterface throws.
        if (i >= 1 && i <= 16777215) { // Transaction codes
            parcel.enforceInterface("com.up.hiddenmenu.IHiddenMenuService");
        }
        if (i == 1598968902) { // Interface Token
            parcel2.writeString("com.up.hiddenmenu.IHiddenMenuService");
            return true;
        } else if (i == 1) {
            int readInt = parcel.readInt();
            String readProinfo = HmManager.getInstance().readProinfo(readInt);
            parcel2.writeNoException();
            parcel2.writeString(readProinfo);
            return true;
        } else if (i != 2) {
            // Any other code is left to Binder's default handling.
            return super.onTransact(i, parcel, parcel2, i3);
        } else {
            int readInt2 = parcel.readInt();
            String readString = parcel.readString();
            HmManager.getInstance().writeProinfo(readInt2, readString);
            parcel2.writeNoException();
            return true;
        }
    }
}
