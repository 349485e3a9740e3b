/*
 * Static helpers shared by the hidden menu: checking IPv4 text, switching mobile data and Wi-Fi
 * together, formatting and stripping strings, reading a VoLTE flag from system properties, and
 * debug logging. The methods keep no state of their own apart from the DEBUG flag, which is read
 * once when the class loads.
 */
package app.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.regex.Pattern;

/**
 *  add class for common funtions
 */
public final class CommonUtils {

    /**
     * Read once when the class loads; logDebug prints only when this is true.
     */
    private static final boolean DEBUG = Build.isDebuggable();
    public static final int DEFAULT_VALUE = 0;

    public static boolean isValidIp(String ip) {
        String ipRegex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}"
                         + "(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
        return ip.matches(ipRegex);
    }

    public static void setWifiAndDataState(Context context, boolean changeState) {
        logDebug("changeWifiAndNetWorkState changeState = " + changeState);
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean lastDataState = telephonyManager.getDataEnabled();
        logDebug("changeWifiAndNetWorkState lastDataState = " + lastDataState);
        final WifiManager wifimanager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean lastWifiState = wifimanager.isWifiEnabled();
        logDebug("changeWifiAndNetWorkState lastWifiState = " + lastWifiState);
        // Each radio is toggled only when its current state differs from the wanted one, so asking
        // for the state already in place changes nothing.
        if (changeState) {
            if (!lastDataState) {
                telephonyManager.setDataEnabled(true);
            }
            if (!lastWifiState) {
                wifimanager.setWifiEnabled(true);
            }
        } else {
            if (lastDataState) {
                telephonyManager.setDataEnabled(false);
            }
            if (lastWifiState) {
                wifimanager.setWifiEnabled(false);
            }
        }
    }

    public static String insertDashes(String value) {
        String ret = value;
        // Null and values of six characters or fewer come back unchanged.
        if (ret == null || ret.length() <= 6) {
            return ret;
        }
        String result = "";
        // A dash goes after the 3rd and 6th characters, so "1234567" becomes "123-456-7".
        for (int i = 0; i < 2; i++) {
            result += value.substring(3 * i, 3 * i + 3);
            result += "-";
        }
        result += value.substring(6, value.length());
        return result;
    }

    static {
        File persistDir = new File("/persist");
        new File(persistDir, "roaming.txt");
        new File(persistDir, "mms.txt");
    }

    public static int getVolteState() {
        int value = SystemProperties.getInt("persist.vendor.mtk.volte.enable",
                CommonUtils.DEFAULT_VALUE);
        int support = SystemProperties.getInt("persist.vendor.mims_support", 1);
        if (support > 1) {
            // Only the lowest bit of the property decides the result: 3 gives 1, 2 gives 0, and an
            // unset property gives 0.
            return (value & 0x1 ) >0 ? 1:0;
        } else {
            return (value & 0x1 ) >0 ? 1:0;
        }
    }


    public static void logDebug(String msg) {
        if (DEBUG) {
            Log.d("HiddenMenu", msg);
        }
    }

    // Removes spaces, tabs, newlines and/or returns
    public static String removeWhitespace(String text) {
        // Null gives an empty string rather than null, and every whitespace character is dropped,
        // so " a\tb " becomes "ab".
        return text != null ? Pattern.compile("\\s*|\t|\r|\n")
                .matcher(text).replaceAll("") : "";
    }
}
