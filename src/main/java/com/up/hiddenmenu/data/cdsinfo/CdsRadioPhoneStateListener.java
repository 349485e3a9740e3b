/*
 * Forwards telephony callbacks to the radio info activity so each part of the screen is refreshed.
 * A service state change updates both service and network info. A data connection change updates
 * data state and then data info. Signal and call changes update their own parts, and the voicemail
 * and call forwarding indicators are ignored.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.util.Log;

final class CdsRadioPhoneStateListener extends PhoneStateListener {
    final CdsRadioInfoActivity activity;

    public CdsRadioPhoneStateListener(CdsRadioInfoActivity activity) {
        this.activity = activity;
    }

    public final void onServiceStateChanged(ServiceState serviceState) {
        this.activity.updateServiceState();
        this.activity.updateNetworkInfo();
    }

    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        this.activity.updateSignalStrength();
    }

    public final void onMessageWaitingIndicatorChanged(boolean mwi) {
    }

    public final void onCallForwardingIndicatorChanged(boolean cfi) {
    }

    public final void onCellLocationChanged(CellLocation location) {
        // Null locations are skipped, so the cell section keeps its last value.
        if (location != null) {
            Log.i("CDSINFO/Radio", "sim id:" + this.activity.simId + " " + location.toString());
            CdsRadioInfoActivity.updateCellLocation(this.activity, location);
        }
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        this.activity.updateCallState();
    }

    public final void onDataConnectionStateChanged(int state, int networkType) {
        this.activity.updateDataState();
        CdsRadioInfoActivity.refreshDataInfo(this.activity);
    }
}
