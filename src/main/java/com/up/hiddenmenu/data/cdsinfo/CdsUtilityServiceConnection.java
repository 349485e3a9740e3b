/*
 * Once the ping service is bound, stores its binder in the activity and hands the activity's
 * output listener to the service so command output reaches the screen.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class CdsUtilityServiceConnection implements ServiceConnection {
    final CdsUtilityActivity activity;

    CdsUtilityServiceConnection(CdsUtilityActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.pingBinder = (CdsPingBinder) service;
        // The cast above runs outside the try, but a failure while attaching the listener is only
        // printed and leaves the binder stored.
        try {
            this.activity.pingBinder.service.outputListener = this.activity.outputListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CDSINFO/CdsUtilityActivity", "CDS Shell service is connected");
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
