/*
 * Stand-in for the vendor engineer-mode HIDL service (v1.3): one service in this process, which
 * takes the C2K capability setting (nothing on the host reads it back).
 */
package engineermode.hidl.client;

import android.os.RemoteException;

import java.util.NoSuchElementException;

public class EmdHidl13 {
    private static final EmdHidl13 SERVICE = new EmdHidl13();
    /** Whether the device has this service; without it the lookup throws, as a HIDL lookup does. */
    public static volatile boolean present = true;

    public static EmdHidl13 getService() throws RemoteException {
        if (!present) {
            throw new NoSuchElementException("no engineer-mode HIDL service");
        }
        return SERVICE;
    }

    public void setDisableC2kCap(String value) throws RemoteException {
    }
}
