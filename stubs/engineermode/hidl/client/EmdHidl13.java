/*
 * Stand-in for the vendor engineer-mode HIDL service (v1.3): one service in this process, which
 * keeps the C2K capability setting it is given.
 */
package engineermode.hidl.client;

import android.os.RemoteException;

public class EmdHidl13 {
    private static final EmdHidl13 SERVICE = new EmdHidl13();
    /** The last value given to setDisableC2kCap, or null. */
    public String disableC2kCap;

    public static EmdHidl13 getService() throws RemoteException {
        return SERVICE;
    }

    public void setDisableC2kCap(String value) throws RemoteException {
        disableC2kCap = value;
    }
}
