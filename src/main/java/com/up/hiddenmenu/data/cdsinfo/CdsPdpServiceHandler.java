/*
 * Runs connect and disconnect requests for the service's network slots on this handler's looper,
 * with arg1 picking the slot in networkStates. Both paths update the slot's flags, ask the PDP
 * screen to redraw its button and, for slot 0, report the primary state.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class CdsPdpServiceHandler extends Handler {
    final CdsPdpService service;

    public CdsPdpServiceHandler(CdsPdpService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        // arg1 must be a valid index into networkStates, or the array access throws.
        int index = msg.arg1;
        switch (msg.what) {
            case 1:
                CdsPdpService.connectivityManager.requestNetwork(this.service.networkStates[index].request, this.service.networkStates[index].callback);
                // connected is set as soon as the request is filed, before onAvailable delivers a
                // network.
                this.service.networkStates[index].connected = true;
                CdsPdpActivity.uiHandler.sendMessage(CdsPdpActivity.uiHandler.obtainMessage(0));
                if (index == 0) {
                    CdsPdpService.notifyPrimaryState(this.service, true);
                    return;
                }
                return;
            case 2:
                // Unregistering a callback that was never registered, or that onLost already
                // removed, throws IllegalArgumentException; it is logged so the slot is still
                // reset.
                try {
                    CdsPdpService.connectivityManager.unregisterNetworkCallback(this.service.networkStates[index].callback);
                } catch (IllegalArgumentException e) {
                    Log.e("CDSINFO/PDP_SRV", "e:" + e);
                }
                this.service.networkStates[index].connected = false;
                this.service.networkStates[index].network = null;
                CdsPdpActivity.uiHandler.sendMessage(CdsPdpActivity.uiHandler.obtainMessage(0));
                if (index == 0) {
                    CdsPdpService.notifyPrimaryState(this.service, false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
