/*
 * Listens for the radio capability change broadcast and compares the SIM id from SimInfo with the
 * activity's recorded currentSimId. If they differ and the new id is not -1, it shows a toast and
 * restarts MDMSimSelectActivity. Each matching broadcast is logged with the old and new ids.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.mdm.StringAppendUtils;
import em.hal.EmHalUtils;
import em.hal.EmLog;
import em.hal.SimInfo;

final class SimProtocolReceiver extends BroadcastReceiver {
    final MDMSimSelectActivity activity;

    SimProtocolReceiver(MDMSimSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.ACTION_SET_RADIO_CAPABILITY_DONE".equals(intent.getAction())) {
            final int newSimId = SimInfo.getCurrentSim();

            if ((activity.currentSimId != newSimId) && (newSimId != -1)) {
                EmHalUtils.showToastText("SIM protocol switch, please re-enter");
                Intent intentM = new Intent(context, MDMSimSelectActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance to the front and finishes
                // any activities above it instead of stacking a new one.
                intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intentM);
            }

            StringBuilder builder = new StringBuilder("SIM protocol switch[");
            StringAppendUtils.appendFour(builder, activity.currentSimId, "->", newSimId, "]");
            EmLog.logDebug("EmInfo/MDMSimSelectActivity",
                    builder.append(context.getClass().getName()).toString());
        }
    }
}
