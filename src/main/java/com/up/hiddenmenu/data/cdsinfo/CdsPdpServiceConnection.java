/*
 * Stores the PDP service's binder in the activity once binding completes; the cast only succeeds
 * if the service returns a CdsPdpBinder.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class CdsPdpServiceConnection implements ServiceConnection {
    final CdsPdpActivity activity;

    CdsPdpServiceConnection(CdsPdpActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.service = (CdsPdpBinder) service;
        Log.d("CDSINFO/PDP", "PDP service is connected");
    }

    /**
     * A disconnect leaves the stored binder in place.
     */
    public final void onServiceDisconnected(ComponentName name) {
    }
}
