/*
 * Stand-in for the vendor NVRAM HAL's interface (a device service on a phone): the Wi-Fi record
 * read as hex and written back. standin.Nvram implements it.
 */
package app.nvram.hidl;

import java.util.ArrayList;

public interface NvramInterface {
    /** The Wi-Fi NVRAM record as upper-case hex, followed by one terminating character. */
    String getDataPath();

    /** Writes the given bytes over the start of the Wi-Fi record. */
    void exchangeBytes(ArrayList<Byte> data);
}
