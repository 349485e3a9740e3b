/*
 * Stand-in for the vendor engineer-mode HIDL service (v1.3): one service in this process, which
 * takes the C2K capability setting (nothing on the host reads it back).
 */
package engineermode.hidl.client;

import android.os.RemoteException;

public class EmdHidl13 {
    private static final EmdHidl13 SERVICE = new EmdHidl13();

    public static EmdHidl13 getService() throws RemoteException {
        return SERVICE;
    }

    public void setDisableC2kCap(String value) throws RemoteException {
    }
}
