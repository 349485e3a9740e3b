/*
 * Reports no slot as supported, and invoke throws UnsupportedOperationException if it is reached
 * anyway, so callers must ask isSupported first.
 */
package em.hal;

import android.os.Message;

/** No secondary radio path on this device: requests go on to the next path. */
final class SecondaryRadioRequests {
    static boolean isSupported(int slot) {
        return false;
    }

    static void invoke(int slot, String[] params, Message msg) {
        throw new UnsupportedOperationException("no secondary radio path");
    }
}
