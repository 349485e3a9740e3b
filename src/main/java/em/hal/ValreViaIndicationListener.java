/*
 * Receives unsolicited radio-ex data of four shapes and only writes it to the debug log.
 */
package em.hal;

import java.util.Arrays;

import valrevia.ValreViaIndicationStub;

/** Unsolicited radio-ex data: nothing in the app waits for it, so it is logged. */
public final class ValreViaIndicationListener extends ValreViaIndicationStub {
    public void onStringsReceived(String[] data) {
        // The log tag is the one the AIDL path uses, so indications show up next to its request
        // errors.
        EmLog.logDebug("ValreViaAidl", "indication " + Arrays.toString(data));
    }

    public void onBytesReceived(byte[] data) {
        EmLog.logDebug("ValreViaAidl", "indication " + Arrays.toString(data));
    }

    public void onIntsReceived(int[] data) {
        EmLog.logDebug("ValreViaAidl", "indication " + Arrays.toString(data));
    }

    public void onIntReceived(int data) {
        EmLog.logDebug("ValreViaAidl", "indication " + data);
    }
}
