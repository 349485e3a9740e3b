/*
 * Small device helpers: a table of network type names, a charging check read from a sysfs file,
 * and formatting of a 14-digit hex identifier as 18 decimal digits.
 */
package app.hiddenmenu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class NetworkUtils {

    /**
     * Names are indexed by network type number, so index 13 gives "LTE" and index 20 gives "NR".
     */
    public static final String[] NETWORK_TYPES = { "unknown", "GPRS", "EDGE", "UMTS", "CDMA",
            "EVDO Rel 0", "EVDO Rev. A", "1x RTT", "HSDPA", "HSUPA", "HSPA", "iDen", "EVDO Rev. B",
            "LTE", "eHRPD", "HSPA+", "GSM", "TD-SCDMA", "IWLAN", "LTE-CA", "NR" };

    public static boolean isBatteryCharging() {
        String chargingStatus;
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new FileReader("/sys/class/power_supply/battery/charging_enabled"), 256);
            chargingStatus = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            chargingStatus = "unknown";
        }
        // Only a file reading exactly 0 counts as not charging. A read failure gives "unknown" and
        // an empty file gives null, and both count as charging.
        if ("0".equals(chargingStatus)) {
            return false;
        }
        return true;
    }

    public static String convertHexToDecimal(String value) {
        StringBuilder stringBuilder;
        String result = value;
        // The first 8 hex digits become a 10-digit decimal and the last 6 an 8-digit decimal, each
        // zero-padded. For example, "A0000000000001" gives "2684354560" plus "00000001". Other
        // lengths come back unchanged, and non-hex characters make parseLong throw
        // NumberFormatException.
        if (result.length() == 14) {
            long decimalValue = Long.parseLong(result.substring(0, 8), 16);
            long decLastValue = Long.parseLong(result.substring(8, 14), 16);
            String str1 = String.valueOf(decimalValue);
            String str2 = String.valueOf(decLastValue);
            int length1 = str1.length();
            if (length1 < 10) {
                for (int i = 0; i < 10 - length1; i++) {
                    str1 = "0" + str1;
                }
            }
            int length2 = str2.length();
            if (length2 < 8) {
                for (int i = 0; i < 8 - length2; i++) {
                    str2 = "0" + str2;
                }
            }
            stringBuilder = new StringBuilder(str1);
            stringBuilder.append(str2);
            result = stringBuilder.toString();
        }
        return result;
    }
}
