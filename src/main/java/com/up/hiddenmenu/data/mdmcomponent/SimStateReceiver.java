/*
 * On a SIM state change, logs the new state and slot, then refreshes the owning manager's slot and
 * its IMSI rows for the selected index.
 */
package com.up.hiddenmenu.data.mdmcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SimStateReceiver extends BroadcastReceiver {
    final ComponentManager owner;

    SimStateReceiver(ComponentManager manager) {
        super();
        owner = manager;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Once the manager is stopped, any broadcast only resets the owner and nothing is
        // refreshed.
        if (owner.stopped) {
            ComponentManager.reset(owner);
            return;
        }

        if ((action != null) && (action.equals("android.intent.action.SIM_STATE_CHANGED"))) {
         // SIM state change
            String ss = intent.getStringExtra("ss");
            // Slot falls back to 0 when the extra is missing.
            int slot = intent.getIntExtra("slot", 0);

            em.hal.EmLog.logDebug("EmInfo/MDMComponent", "SIM state change changeSlot=" + slot + " new state =" + ss);
                                    
            owner.updateSlot(slot);
            owner.fillImsiRows(owner.getSelectedIndex());
        }
    }
}
