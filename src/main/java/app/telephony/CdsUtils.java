/*
 * Picks the SIM operator code for a subscription. getSimOperator2 maps the subscription to a phone
 * id and reads that phone's UICC type property. A card listing both CSIM and USIM takes the first
 * entry of the extended per-phone operator lookup. Any other card uses
 * TelephonyManager.getSimOperator.
 */
package app.telephony;

import android.os.SystemProperties;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mediatek.telephony.MtkTelephonyManagerEx;

import java.util.Arrays;
import java.util.List;

public final class CdsUtils {

    /**
     * Indexed by phone id: entry 0 for the first phone, entry 3 for the fourth.
     */
    public static final String[] UICC_TYPE_PROPERTIES = new String[] {
        "vendor.gsm.ril.fulluicctype",
        "vendor.gsm.ril.fulluicctype.2",
        "vendor.gsm.ril.fulluicctype.3",
        "vendor.gsm.ril.fulluicctype.4"
    };

    private static boolean isCdma4GDualModeCard(int phoneId) {
        boolean isCdma4GDualModeCard = false;
        String fullUiccType = null;
        String[] uiccTypes = null;

        // Phone ids outside 0 to phoneCount-1 are logged and count as not dual-mode.
        if (phoneId < 0 || phoneId >= TelephonyManager.getDefault().getPhoneCount()) {
            Log.d("CDSINFO/CdsUtils", "isCdma4GDualModeCard invalid phoneId = " + phoneId);
            return false;
        }

        // Ask for ID-specific uicc type configuration
        fullUiccType = SystemProperties.get(UICC_TYPE_PROPERTIES[phoneId]);

        uiccTypes = fullUiccType.split(",");
        if (uiccTypes == null || uiccTypes.length > 0) {
            List<String> uicctypelist = Arrays.asList(uiccTypes);
            // The property is a comma-separated list; for example "USIM,CSIM" yields true, while
            // "USIM" alone yields false.
            if (uicctypelist.contains("CSIM") && uicctypelist.contains("USIM")) {
                isCdma4GDualModeCard = true;
            }
        }
        return isCdma4GDualModeCard;
    }

    public static String getSimOperator2(int subId) {
        boolean isCdma4GDualModeCard = false;
        String retvalue = null;

        int phoneId = SubscriptionManager.getPhoneId(subId);
        isCdma4GDualModeCard = CdsUtils.isCdma4GDualModeCard(phoneId);

        if (isCdma4GDualModeCard) {
            String[] simNumericForPhone = MtkTelephonyManagerEx.getDefault().getSimOperatorNumericForPhoneEx(phoneId);
            // Returns null if the extended lookup gives nothing; otherwise only its first element
            // is used.
            if (simNumericForPhone == null) {
                return null;
            }
            Log.d("CDSINFO/CdsUtils", "cdsGetSimOperator isCdma4GDualModeCard = " + simNumericForPhone[0]);
            retvalue = simNumericForPhone[0];
        } else {
            retvalue = TelephonyManager.getDefault().getSimOperator(subId);
        }
        return retvalue;
    }
}
