/*
 * Wraps android.util.Log so that every tag gets an "EM/" prefix. It also offers a small fixed-size
 * buffer, held by the caller, that collects timestamped messages and writes them out in one batch.
 */
package em.hal;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;

public final class EmLog {
    public static final void logDebug(String tag, String message) {
        Log.d("EM/".concat(tag), message);
    }

    // Stores a timestamped entry in the first free slot; dumps and clears the buffer once it is full.
    public static final void appendLog(String[] logs, String message) {
        int length = logs.length;
        int i = length;
        for (int j = 0; j < length; j++) {
            if (logs[j] == null) {
                logs[j] = new SimpleDateFormat("HH:mm:ss SSS").format(System.currentTimeMillis()) +
                        ":" + message;
                i = j;
                break;
            }
        }
        // Example with length 3: the first call fills index 0 and the second fills index 1, with
        // no dump; the third fills index 2, so i is 2 and the buffer is dumped and cleared. If no
        // slot is null, i stays at length and the array is dumped without the new message.
        if (i >= logs.length - 1) {
            String logMessage = Arrays.toString(logs);
            Log.d("EM/EmInfo/MDMComponent", logMessage);
            for (int k = 0; k < length; k++) {
                logs[k] = null;
            }
        }
    }

    public static final void logError(String tag, String message) {
        Log.e("EM/".concat(tag), message);
    }

    public static final void logInfo(String tag, String message) {
        Log.i("EM/".concat(tag), message);
    }

    public static final void logVerbose(String tag, String message) {
        Log.v("EM/".concat(tag), message);
    }

    public static final void logWarning(String tag, String message) {
        Log.w("EM/".concat(tag), message);
    }
}
