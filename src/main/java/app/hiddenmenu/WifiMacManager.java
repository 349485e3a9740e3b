/*
 * Writes a Wi-Fi MAC address into NVRAM when the stored one is unset, taking the address from
 * per-device resource tables keyed by IMEI. init starts a WifiMacThread, which fetches the IMEI
 * and calls writeWifiMac under LOCK. macReady records success, so later init calls do nothing.
 * appContext is set by init and read by both findMacForImei and the thread.
 */
package app.hiddenmenu;

import android.content.Context;
import android.util.Log;

import app.nvram.extended.NvramInterfaceV11;
import app.nvram.hidl.NvramInterface;

import com.android.internal.util.HexDump;
import com.up.hiddenmenu.R;

import java.util.ArrayList;

public final class WifiMacManager {

    /**
     * WifiMacThread holds this lock for the whole IMEI lookup and write, so two threads never
     * write at once.
     */
    static final Object LOCK = new Object();
    static Context appContext;
    /**
     * True after a successful write, and also when the stored address was already in use.
     */
    static boolean macReady;

    static boolean writeWifiMac(Context context, String imeiValue) {
        boolean result = false;
        try {
            NvramInterface nvramAgent = NvramInterfaceV11.getService();
            if (nvramAgent == null) {
                Log.e("CheckedWifiMacAddress", "NvRAMAgent is null");
            } else {
                String dataPath = nvramAgent.getDataPath();
                // The address is read from characters 8 to 20 (12 hex digits), so the text must
                // have at least 20 characters.
                if (dataPath.length() < 20) {
                    Log.e("CheckedWifiMacAddress", "nv error");
                } else {
                    String currentMac = dataPath.substring(8, 20);
                    // Only a stored address starting with "00" is replaced. Any other address is
                    // left alone and still reported as success.
                    if (currentMac.startsWith("00")) {
                        String strWifiMacValue =  findMacForImei(context, imeiValue);
                        byte[] firstArray =
                                HexDump.hexStringToByteArray(
                                    dataPath.substring(0, dataPath.length() - 1));
                        byte[] secondArray = HexDump.hexStringToByteArray(strWifiMacValue);
                        // The 6 MAC bytes replace record bytes 4 to 9, which are hex characters 8
                        // to 19 of the text read above. The first 10 bytes are then sent back.
                        for (int i = 0; i < 6; ++i) {
                            firstArray[i + 4] = secondArray[i];
                        }
                        ArrayList<Byte> arrayList = new ArrayList<Byte>(10);
                        for (int i = 0; i < 10; ++i) {
                            arrayList.add(firstArray[i]);
                        }
                        nvramAgent.exchangeBytes(arrayList);
                    } else {
                        Log.d("CheckedWifiMacAddress",
                                "wifi mac is valid");
                    }
                    result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void init(Context context) {
        if (macReady) {
            return;
        }
        appContext = context;
        new WifiMacThread(context).start();
    }

    private static String findMacForImei(Context context, String imei) {
        String result = null;
        if (imei.length() >= 15) {
            // Tables 0 to 10 are searched in order, up to the configured count; indexes past 10
            // have no table and are skipped.
            for (int i = 0; i < appContext.getResources()
                    .getInteger(R.integer.config_devices_count); i++) {
                int imeiWifiMacArrayId = -1;
                switch (i) {
                case 0:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_0;
                    break;
                case 1:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_1;
                    break;
                case 2:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_2;
                    break;
                case 3:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_3;
                    break;
                case 4:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_4;
                    break;
                case 5:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_5;
                    break;
                case 6:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_6;
                    break;
                case 7:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_7;
                    break;
                case 8:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_8;
                    break;
                case 9:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_9;
                    break;
                case 10:
                    imeiWifiMacArrayId = R.array.device_imei_wifi_mac_10;
                    break;
                default:
                    break;
                }
                if (imeiWifiMacArrayId == -1) {
                    continue;
                }
                String[] imeiWifiMacList =
                        context.getResources().getStringArray(imeiWifiMacArrayId);
                if (imeiWifiMacList == null || imeiWifiMacList.length == 0) {
                    continue;
                }
                for (String str : imeiWifiMacList) {
                    // Each entry has the form "imei,mac", and the first exact IMEI match wins. No
                    // match, or an IMEI shorter than 15 characters, returns null.
                    String[] imeiWifiMac = str.split(",");
                    if (imeiWifiMac != null && imeiWifiMac.length == 2
                            && imei.equals(imeiWifiMac[0])) {
                        result = imeiWifiMac[1];
                        Log.d("CheckedWifiMacAddress", "wifi mac: " + result);
                        return result;
                    }
                }
            }
        }
        return result;
    }
}
