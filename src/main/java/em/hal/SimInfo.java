/*
 * Reads, for a subscription, which card applications its SIM slot reports and which radio access
 * bits its phone has. Card checks map the subscription to a slot, read that slot's property and
 * test the comma-separated list for application names. Capability checks ask the phone service
 * over binder once per call, and nothing is cached. getCurrentSim repeats that query slot by slot
 * in index order.
 */
package em.hal;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.RadioAccessFamily;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import app.telephony.CdsUtils;

import java.util.Arrays;
import java.util.List;

/**
 * What a subscription's card and radio offer: the card's applications, as the RIL lists them in
 * vendor.gsm.ril.fulluicctype of its slot, and the radio access family of its phone.
 */
public final class SimInfo {
    /** The card's applications, e.g. {"USIM", "CSIM"}, or null when there is no card. */
    public static String[] getCardTypes(int subId) {
        int slot = SubscriptionManager.getSlotIndex(subId);
        // A negative slot, such as the index for a subscription with no slot, or one past the
        // property table, counts as having no card instead of indexing out of range.
        String types = slot < 0 || slot >= CdsUtils.UICC_TYPE_PROPERTIES.length ? ""
                : SystemProperties.get(CdsUtils.UICC_TYPE_PROPERTIES[slot]);
        // The empty check is needed because splitting "" yields one empty element, not none;
        // "USIM,CSIM" splits into {"USIM", "CSIM"}.
        return types.isEmpty() ? null : types.split(",");
    }

    private static boolean hasApplication(int subId, String first, String second) {
        String[] types = getCardTypes(subId);
        // A missing card becomes an empty list, so every application check answers false instead
        // of throwing.
        List<String> list = types == null ? Arrays.asList() : Arrays.asList(types);
        return list.contains(first) || list.contains(second);
    }

    public static boolean isCdma(int subId) {
        return hasApplication(subId, "RUIM", "CSIM");
    }

    public static boolean isGsm(int subId) {
        return hasApplication(subId, "SIM", "USIM");
    }

    /** A card with both a CDMA and a GSM application. */
    public static boolean isMultiModeCard(int subId) {
        return isCdma(subId) && isGsm(subId);
    }

    /** The RadioAccessFamily bits of a slot's phone; 0 when the phone service does not answer. */
    public static int getRadioAccessFamily(int slot) {
        ITelephony telephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        try {
            // A missing phone service and a failed call both give 0, so every capability test on
            // that slot reads false.
            return telephony == null ? 0 : telephony.getRadioAccessFamily(slot, "engineermode");
        } catch (RemoteException e) {
            EmLog.logError("SimInfo", "getRadioAccessFamily: " + e);
            return 0;
        }
    }

    public static boolean hasCapability(int subId, int capability) {
        // The subscription is mapped to its slot first; any bit of the capability mask is enough,
        // so passing RAF_LTE | RAF_NR is true for a phone with NR alone.
        return (getRadioAccessFamily(SubscriptionManager.getSlotIndex(subId)) & capability) != 0;
    }

    /** Whether a radio access family has CDMA 1x, so CDMA band classes to choose. */
    public static boolean hasCdmaBands(int bandTypes) {
        return (bandTypes & (RadioAccessFamily.RAF_IS95A | RadioAccessFamily.RAF_IS95B | RadioAccessFamily.RAF_1xRTT)) != 0;
    }

    public static boolean hasNrBands(int bandTypes) {
        return (bandTypes & RadioAccessFamily.RAF_NR) != 0;
    }

    /** The slot whose phone holds the main (LTE) radio capability, or -1 when none does. */
    public static int getCurrentSim() {
        for (int slot = 0; slot < TelephonyManager.getDefault().getPhoneCount(); slot++) {
            // The first slot in index order with either LTE or NR wins, so with both slots capable
            // the answer is 0; when the service is down every slot reads 0 and the result is -1.
            if ((getRadioAccessFamily(slot) & (RadioAccessFamily.RAF_LTE | RadioAccessFamily.RAF_NR)) != 0) {
                return slot;
            }
        }
        return -1;
    }
}
