/*
 * Routes messages posted to the PDP screen's looper back into the activity: what 0 redraws the
 * connect button, what 1 refreshes network info, and other codes are ignored.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CdsPdpActivityHandler extends Handler {
    final CdsPdpActivity activity;

    public CdsPdpActivityHandler(CdsPdpActivity activity, Looper looper) {
        // No callback is passed, so every message reaches handleMessage.
        super(looper, null, true);
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.updateConnectButton();
                return;
            case 1:
                this.activity.refreshNetworkInfo();
                return;
            default:
                return;
        }
    }
}
