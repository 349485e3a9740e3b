/*
 * Binder handed to the ping screen; it writes ping settings into the service's fields and starts a
 * run by sending message 4097 through the service's static ping handler.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.Binder;

public final class CdsPingBinder extends Binder {
    final CdsPingService service;

    public CdsPingBinder(CdsPingService service) {
        this.service = service;
    }

    // Drops any pending run, stores the new parameters and queues a fresh run.
    public final void configurePing(String pingUrl, int pingNumForMmrl, int pingLocal, int timeout) {
        if (CdsPingService.pingHandler.hasMessages(4097)) {
            CdsPingService.pingHandler.removeMessages(4097);
        }
        this.service.pingUrl = pingUrl;
        this.service.pingNumForMmrl = pingNumForMmrl;
        this.service.pingLocal = pingLocal;
        this.service.timeout = timeout;
        // The fields are set before the message is queued, so they are in place when it is
        // handled.
        CdsPingService.pingHandler.obtainMessage(4097).sendToTarget();
    }
}
