/*
 * Handles spinner picks. It maps the position to a value from networkTypeValues and converts it
 * with toNetworkMode. It then stores the result in the global setting "preferred_network_mode"
 * plus subId and starts NetworkTypeTask mode 0 on a new thread. That task applies the type to the
 * radio and reports back to the activity's handler as message 102.
 */
package com.up.hiddenmenu.data.networkselect;

import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import format.StringBuilderUtil;

import em.hal.EmLog;
import em.hal.EmLogFormatter;

final class NetworkSelectListener implements AdapterView.OnItemSelectedListener {
    final NetworkSelectActivity93 activity;

    NetworkSelectListener(NetworkSelectActivity93 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        EmLogFormatter.logAppended(StringBuilderUtil.create("onItemSelected = ", position, ",mCurrentSelected = ").append(this.activity.selectedIndex).append(" ").append(this.activity.networkTypeNames[position]).append(",mNetworkTypeValues length "), this.activity.networkTypeValues.length, "NetworkMode93");
        // A pick equal to selectedIndex is treated as the echo of a programmatic setSelection, so
        // re-selecting the current entry writes nothing.
        if (this.activity.selectedIndex == position) {
            EmLog.logDebug("NetworkMode93", "listener being invoked by setSelection, return ");
        } else {
            // Positions past the end of networkTypeValues are ignored and leave selectedIndex
            // unchanged.
            if (position >= this.activity.networkTypeValues.length) {
                EmLog.logDebug("NetworkMode93", "mNetworkTypeValues array out of bound return!");
            } else {
                // selectedIndex is updated before the task starts, so a repeated callback for the
                // same position returns early.
                this.activity.selectedIndex = position;
                this.activity.preferredNetworkMode = this.activity.networkTypeValues[position];
                this.activity.preferredNetworkMode = NetworkSelectActivity93.toNetworkMode(this.activity, this.activity.preferredNetworkMode);
                EmLogFormatter.logAppended(new StringBuilder("selectNetworkMode to: "), this.activity.preferredNetworkMode, "NetworkMode93");
                // The setting is written before the radio request and is not reverted if that
                // request later fails.
                Settings.Global.putInt(this.activity.getContentResolver(), "preferred_network_mode" + this.activity.subId, this.activity.preferredNetworkMode);
                (new Thread(new NetworkTypeTask(0, this))).start();
            }

        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
