/*
 * Background thread that gets the first slot's IMEI, retrying briefly while it is not yet
 * available. It hands the IMEI to WifiMacManager.writeWifiMac and stores the result in macReady.
 * The whole run holds WifiMacManager.LOCK, so overlapping threads run one after another.
 */
package app.hiddenmenu;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

final class WifiMacThread extends Thread {
    final Context context;
    private TelephonyManager telephonyManager;
    /**
     * Up to 5 retries at 100 ms each, so the thread waits about half a second at most for the IMEI
     * before giving up.
     */
    public int retryCount = 5;

    WifiMacThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        String imeiValue;
        synchronized (WifiMacManager.LOCK) {
            if (telephonyManager == null) {
                telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            imeiValue = telephonyManager.getImei(0);
            if (imeiValue == null || imeiValue.isEmpty()) {
                // Retry a few times until the IMEI becomes available
                while (retryCount > 0) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    if (telephonyManager == null) {
                        telephonyManager =
                                (TelephonyManager) context.getSystemService(
                                        Context.TELEPHONY_SERVICE);
                    }
                    imeiValue = telephonyManager.getImei(0);
                    if (imeiValue != null && !imeiValue.isEmpty()) {
                        break;
                    }
                    --retryCount;
                }
            }
            // IMEIs shorter than 15 characters are rejected here, the same minimum length
            // findMacForImei requires.
            if (imeiValue != null && !imeiValue.isEmpty() && imeiValue.length() >= 15) {
                WifiMacManager.macReady = WifiMacManager
                        .writeWifiMac(WifiMacManager.appContext, imeiValue);
            } else {
                Log.d("CheckedWifiMacAddress", "invalid imei");
            }
        }
    }
}
