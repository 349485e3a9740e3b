/*
 * Stand-in for the vendor NVRAM HAL, version 1.1 (a device service on a phone): reads the
 * proinfo record through a callback and writes it back. getService() hands out standin.Nvram.
 */
package app.nvram.extended;

import android.os.RemoteException;

import app.nvram.hidl.NvramInterface;

import java.util.ArrayList;

public interface NvramInterfaceV11 extends NvramInterface {
    static NvramInterfaceV11 getService() {
        return standin.Nvram.INSTANCE;
    }

    /** Calls back with the proinfo record before it returns. */
    void registerCallback(NvramCallback callback);

    /** Writes the whole proinfo record. */
    void writeRecords(ArrayList<Byte> data, Object logger) throws RemoteException;
}
