/*
 * Applies background results to the activity on the looper of the thread that builds this handler.
 * Codes 101 and 102 carry a preferred-network query or set result in arg1, sent by
 * NetworkTypeTask. Codes 103 and 104 carry an AsyncResult in obj for the eHRPD query and set.
 * Results update activity fields and widgets or show a toast, and any other code is ignored.
 */
package com.up.hiddenmenu.data.networkselect;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import callback.HidlFormatter;

import com.up.hiddenmenu.R;

import em.hal.EmHalUtils;
import em.hal.EmLog;
import em.hal.EmLogFormatter;

final class NetworkSelectHandler extends Handler {
    final NetworkSelectActivity93 activity;

    NetworkSelectHandler(NetworkSelectActivity93 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // A negative arg1 means the query failed. Zero or more is the network type to
                // select.
                if (msg.arg1 >= 0) {
                    EmLogFormatter.logAppended(new StringBuilder("Get Preferred Type = "), msg.arg1, "NetworkMode93");
                    this.activity.setSelectedNetworkType(msg.arg1);
                } else {
                    EmLog.logDebug("NetworkMode93", "query_preferred_failed");
                    EmHalUtils.showToastText("query_preferred_failed");
                }
                break;
            case 102:
                String text;
                // NetworkTypeTask sends 0 for success and -1 for failure. The text uses
                // preferredNetworkMode as it is when the message is handled, not when it was sent.
                if (msg.arg1 == 0) {
                    text = HidlFormatter.appendAndBuild(new StringBuilder("set the network to : "), this.activity.preferredNetworkMode, " succeed");
                } else {
                    text = HidlFormatter.appendAndBuild(new StringBuilder("set the network to : "), this.activity.preferredNetworkMode, " failed");
                }
                EmHalUtils.showToastText(text);
                EmLog.logDebug("NetworkMode93", text);
                break;
            case 103:
                AsyncResult queryResult = (AsyncResult) msg.obj;
                String[] values;
                if (queryResult.exception == null) {
                    Object data = queryResult.result;
                    if (data != null && data instanceof String[]) {
                        values = (String[]) data;
                        // Only a first entry of exactly "+EHRPD:0" turns eHRPD on, and any other
                        // first value turns it off. An empty array or a null first entry changes
                        // nothing.
                        if (values.length > 0 && values[0] != null) {
                            EmLog.logDebug("NetworkMode93", "data[0]:" + values[0]);
                            if (values[0].equals("+EHRPD:0")) {
                                this.activity.eHrpdEnabled = true;
                                this.activity.eHrpdCheckBox.setChecked(true);
                            } else {
                                this.activity.eHrpdEnabled = false;
                                this.activity.eHrpdCheckBox.setChecked(false);
                            }
                        }
                    }
                } else {
                    // On query failure, setEhrpdSupport runs before evdoSupported is logged, so
                    // the log shows the value left after that call. The checkbox is hidden and the
                    // adapter is refreshed so the drop-down re-checks which entries are available.
                    EmHalUtils.showToastResId(R.string.query_eHRPD_state_fail);
                    this.activity.setEhrpdSupport();
                    EmLog.logDebug("NetworkMode93", this.activity.getResources().getString(R.string.query_eHRPD_state_fail));
                    EmLog.logDebug("NetworkMode93", "mIsEvdoSupport = " + this.activity.evdoSupported);
                    this.activity.eHrpdCheckBox.setVisibility(View.GONE);
                    ((NetworkTypeAdapter) this.activity.networkTypeList.getAdapter()).notifyDataSetChanged();
                }
                break;
            case 104:
                AsyncResult setResult = (AsyncResult) msg.obj;
                // This case only reports the outcome. It leaves eHrpdEnabled and the checkbox
                // unchanged.
                if (setResult.exception != null) {
                    EmHalUtils.showToastResId(R.string.set_eHRPD_state_fail);
                    EmLog.logDebug("NetworkMode93", this.activity.getResources().getString(R.string.set_eHRPD_state_fail));
                } else {
                    EmHalUtils.showToastResId(R.string.set_eHRPD_state_succeed);
                    EmLog.logDebug("NetworkMode93", this.activity.getResources().getString(R.string.set_eHRPD_state_succeed));
                }
        }

    }
}
