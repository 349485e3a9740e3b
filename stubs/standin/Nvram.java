/*
 * Stand-in for the phone's NVRAM, as its vendor HAL serves it: the proinfo record (lock code at
 * byte 0, meta mode at 17, secure flag at 33; all empty at start) and the Wi-Fi record (a 4-byte
 * header, then the MAC address; no MAC at start).
 */
package standin;

import android.os.RemoteException;

import app.nvram.extended.NvramCallback;
import app.nvram.extended.NvramInterfaceV11;

import com.android.internal.util.HexDump;

import java.util.ArrayList;

public final class Nvram implements NvramInterfaceV11 {
    public static final Nvram INSTANCE = new Nvram();
    private final byte[] proinfo = new byte[64];
    private final byte[] wifi = new byte[10];

    public static synchronized void reset() {
        java.util.Arrays.fill(INSTANCE.proinfo, (byte) 0);
        java.util.Arrays.fill(INSTANCE.wifi, (byte) 0);
    }

    /** The proinfo field that starts at offset, up to its first 0 byte; for tests. */
    public synchronized String proinfo(int offset, int length) {
        int end = offset;
        while (end < offset + length && proinfo[end] != 0) {
            end++;
        }
        return new String(proinfo, offset, end - offset);
    }

    /** The Wi-Fi MAC address held in NVRAM, as hex; for tests. */
    public synchronized String wifiMac() {
        return HexDump.toHexString(wifi, 4, 6);
    }

    @Override
    public synchronized void registerCallback(NvramCallback callback) {
        callback.onResult(HexDump.toHexString(proinfo) + "\n");
    }

    @Override
    public synchronized void writeRecords(ArrayList<Byte> data, Object logger) throws RemoteException {
        if (data.size() != proinfo.length) {
            throw new RemoteException("proinfo is " + proinfo.length + " bytes, not " + data.size());
        }
        copy(data, proinfo);
    }

    @Override
    public synchronized String getDataPath() {
        return HexDump.toHexString(wifi) + "\n";
    }

    @Override
    public synchronized void exchangeBytes(ArrayList<Byte> data) {
        copy(data, wifi);
    }

    private static void copy(ArrayList<Byte> data, byte[] record) {
        for (int i = 0; i < record.length && i < data.size(); i++) {
            record[i] = data.get(i);
        }
    }
}
