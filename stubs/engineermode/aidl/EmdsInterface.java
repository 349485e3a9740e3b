/*
 * Stand-in for the vendor engineer-mode AIDL service interface (only the member the app calls).
 */
package engineermode.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface EmdsInterface extends IInterface {
    String DESCRIPTOR = "vendor.mediatek.hardware.engineermode.IEmds";

    void setDisableC2kCap(String value) throws RemoteException;
}
