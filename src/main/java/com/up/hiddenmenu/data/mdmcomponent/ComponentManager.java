/*
 * Multi-SIM serving cell summary fed by MSG_ID_EM_EL1_STATUS_IND. update converts the message's
 * modem SIM index to a slot and queues an MdmTask on driver. buildLabelMap stores the message's
 * fields in that SIM's serving group. prepareLayout clears stopped, chooses which SIM to show,
 * reads each slot's IMSI and registers a SIM state receiver. clearLayout sets stopped and calls
 * reset, which unregisters the receiver and quits handlerThread.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.app.Activity;
import android.content.IntentFilter;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.mediatek.mdml.EmMessage;
import com.up.hiddenmenu.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The multi-SIM summary: each SIM's serving and neighbour cell groups (R.array.mdm_summary_groups,
 * named "[RAT] what", lists in the plural), filled from the messages it reads, shown for the SIMs
 * on display and the radio technologies they use, and its IMSI table refilled on SIM state changes.
 */
final class ComponentManager extends MdmViewManager {
    private static final String[] messageIds = {"MSG_ID_EM_EL1_STATUS_IND"};
    String[] labels;
    boolean stopped;
    private SimStateReceiver receiver;

    ComponentManager(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return "Serving Cell Summary (multi-SIM)";
    }

    @Override
    String[] getMessageIds() {
        return messageIds;
    }

    @Override
    int getGroup() {
        return 5;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    /** Queued for the driver under the slot of the SIM that sent it. */
    @Override
    void update(Object msg, String name) {
        // The modem index equals protocol only for the chosen SIM, and any other index is taken as
        // the other slot. For example, with simType 1 and protocol 0, index 0 maps to slot 1 and
        // index 1 maps to slot 0.
        int slot = ((EmMessage) msg).getSimIdx() == ComponentSelectActivity.protocol ? ComponentSelectActivity.simType
                : 1 - ComponentSelectActivity.simType;
        driver.addTask(new MdmTask(name, (EmMessage) msg, slot));
    }

    @Override
    String[] getGroupKeys() {
        // Group keys come from the resource array. A key that ends in "s" is treated as a list by
        // isArrayLabel.
        return activity.getResources().getStringArray(R.array.mdm_summary_groups);
    }

    @Override
    boolean isArrayLabel(String label) {
        return label.endsWith("s");
    }

    /** Shows the chosen SIM, or every SIM when the SIM display adds another. */
    @Override
    void prepareLayout() {
        stopped = false;
        // -1 is used when the SIM display added other slots. getSelectedLabels then returns every
        // label for each SIM whenever isValidSlot rejects -1.
        setSelectedIndex(ComponentSelectActivity.selectedItems.isEmpty()
                ? ((MDMComponentDetailActivity) activity).simType : -1);
        for (int slot = 0; slot < getSimCount(); slot++) {
            updateSlot(slot);
        }
        // The receiver lives from here until reset, and reset is the only place that unregisters
        // it.
        receiver = new SimStateReceiver(this);
        activity.registerReceiver(receiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    @Override
    void clearLayout() {
        stopped = true;
        reset(this);
    }

    static void reset(ComponentManager cm) {
        // The null check and reset to null mean a second reset skips the unregister.
        if (cm.receiver != null) {
            cm.activity.unregisterReceiver(cm.receiver);
            cm.receiver = null;
        }
        // quitSafely lets messages that are already due finish and then stops the looper.
        cm.handlerThread.quitSafely();
    }

    private TelephonyManager phone(int slot) {
        SubscriptionInfo info = activity.getSystemService(SubscriptionManager.class)
                .getActiveSubscriptionInfoForSimSlotIndex(slot);
        // Returns null when no active subscription is in the slot. Callers turn that into a null
        // IMSI or "Unknown".
        return info == null ? null
                : activity.getSystemService(TelephonyManager.class).createForSubscriptionId(info.getSubscriptionId());
    }

    /** Reads the IMSI of the SIM in slot. */
    void updateSlot(int slot) {
        TelephonyManager phone = phone(slot);
        // The IMSI lands in imsis[slot]. prepareLayout fills every slot, and SIM state changes can
        // refill a slot.
        imsis[slot] = phone == null ? null : phone.getSubscriberId();
    }

    /** The radio technologies of the SIM's voice and data, as the groups name them. */
    static String[] getSimNames(ComponentManager cm, int simId) {
        TelephonyManager phone = cm.phone(simId);
        // Index 0 is the voice technology and index 1 is the data technology. Both are "Unknown"
        // without a subscription.
        return phone == null ? new String[] {"Unknown", "Unknown"}
                : new String[] {ratName(phone.getVoiceNetworkType()), ratName(phone.getDataNetworkType())};
    }

    private static String ratName(int networkType) {
        // Maps each network type to the bracketed prefix the group keys use. For example, HSPA
        // gives "[UMTS FDD]", and any type not listed gives "Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "[LTE]";
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "[GSM]";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "[UMTS FDD]";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "[UMTS TDD]";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "[CDMA]";
            default:
                return "Unknown";
        }
    }

    /** Every group for a SIM on display, none for another. */
    static Set<String> getSelectedLabels(ComponentManager cm, int simId) {
        // Returns a new set on each call, so callers can change it without touching labels.
        return !cm.isValidSlot(cm.getSelectedIndex()) || cm.getSelectedIndex() == simId
                ? new HashSet<String>(Arrays.asList(cm.labels)) : new HashSet<String>();
    }

    /** Stores the message's fields in the SIM's groups; each group it changed maps to true. */
    HashMap<String, Boolean> buildLabelMap(String[] labels, int simId, String msgName, Object msg) {
        EmMessage m = (EmMessage) msg;
        // Only labels[0], the serving group, is filled from this message.
        String serving = labels[0];
        putValue(serving, simId, "DL_BW", MdmMessageReader.readField(m, "cell_info[0].dl_bw"));
        putValue(serving, simId, "SINR", MdmMessageReader.readFieldEx(m, "dl_info[0].dl_sinr[0]"));
        putValue(serving, simId, "Antenna", MdmMessageReader.readField(m, "cell_info[0].ant_port"));
        putValue(serving, simId, "TM", MdmMessageReader.readField(m, "cell_info[0].tm"));
        putValue(serving, simId, "DL Imcs", MdmMessageReader.readField(m, "dl_info[0].DL_Imcs"));
        // The map always holds just the serving group mapped to true, whatever the fields held.
        HashMap<String, Boolean> changed = new HashMap<String, Boolean>();
        changed.put(serving, true);
        return changed;
    }
}
