/*
 * Classifies one subscription's SIM, once and in the constructor, as GSM only (1), mixed (2) or
 * CDMA only (3). It reads the card type strings and the multi-mode flag from SimInfo and also
 * caches CDMA, GSM, EVDO and WCDMA capability flags. The getters only return these cached values,
 * so a changed card is seen only by a new instance.
 */
package com.up.hiddenmenu.data.networkselect;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import callback.ConcatUtil;

import com.android.internal.telephony.ITelephony;

import em.hal.EmLog;
import em.hal.SimInfo;

final class CardTypeDetector {
    final NetworkSelectActivity93 activity;
    private int subId;
    private boolean isCdma;
    private boolean hasWcdma;
    private boolean hasEvdo;
    private boolean isGsm;
    private int cardType;

    public CardTypeDetector(NetworkSelectActivity93 activity, int subId) {
        this.activity = activity;
        this.subId = subId;
        this.isCdma = SimInfo.isCdma(subId);
        boolean wCapable = false;
        TelephonyManager manager = TelephonyManager.getDefault();
        ITelephony telephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        // The WCDMA probe runs only when the phone service and TelephonyManager are both available
        // and more than one SIM slot exists. Otherwise hasWcdma stays false and nothing is logged.
        if (telephony != null && manager != null && manager.getSimCount() > 1) {
            try {
                // Bit 4 of the radio access family marks W capability. A RemoteException leaves
                // wCapable false, so the "no W capability" line is logged as well as the error.
                if ((telephony.getRadioAccessFamily(subId, "engineermode") & 4) > 0) {
                    EmLog.logDebug("ModemCategory", "SIM has W capability ");
                    wCapable = true;
                }
            } catch (RemoteException e) {
                EmLog.logError("ModemCategory", e.getMessage());
            }
            if (!wCapable) {
                EmLog.logDebug("ModemCategory", "SIM has no W capability ");
            }
        }

        this.hasWcdma = wCapable;
        this.hasEvdo = SimInfo.hasCapability(subId, 4096);
        this.isGsm = SimInfo.isGsm(subId);
        // 1 = GSM only, 2 = mixed card, 3 = CDMA only
        int type = 1;
        String[] cardTypes = SimInfo.getCardTypes(subId);
        if (cardTypes != null) {
            boolean multiMode = SimInfo.isMultiModeCard(subId);
            // Each card type is appended followed by a space, so {"SIM","CSIM"} becomes "SIM CSIM
            // ".
            String types = "";

            for (int i = 0; i < cardTypes.length; ++i) {
                types = ConcatUtil.concat(new StringBuilder().append(types), cardTypes[i], " ");
            }

            // These are substring checks; SIM is matched as a whole type, so "USIM" and "CSIM"
            // do not count as SIM.
            if (types.contains("USIM") && types.contains("CSIM") || multiMode || types.contains("USIM") && types.contains("RUIM") || types.contains("CSIM") && (" " + types).contains(" SIM ")) {
                type = 2;
            } else if (types.contains("RUIM") || types.contains("CSIM")) {
                // Only RUIM or CSIM cards without a mixed pairing reach here. Example: "SIM RUIM "
                // has a plain SIM and no USIM, so it is logged as unknown and keeps type 1.
                if ((" " + types).contains(" SIM ") && !types.contains("USIM") || multiMode) {
                    EmLog.logWarning("NetworkMode93", "the card type is unknow!");
                } else {
                    type = 3;
                }
            }
        } else {
            // A null type list keeps the default of 1.
            EmLog.logWarning("NetworkMode93", "there has no card insert,default type is GSM_only");
        }

        // cardTypeNames is indexed by type - 1, so it needs at least three entries.
        EmLog.logDebug("NetworkMode93", "card type = " + activity.cardTypeNames[type - 1]);
        this.cardType = type;
    }

    public final int getCardType() {
        return this.cardType;
    }

    public final int getSubId() {
        return this.subId;
    }

    public final boolean isCdma() {
        return this.isCdma;
    }

    public final boolean hasEvdo() {
        return this.hasEvdo;
    }

    public final boolean isGsm() {
        return this.isGsm;
    }

    public final boolean hasWcdma() {
        return this.hasWcdma;
    }
}
