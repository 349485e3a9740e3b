/*
 * Tracks one PDP network request. When the system grants a network, the callback records it in the
 * state that owns it and marks it connected. When that same network is lost, the callback
 * unregisters itself, clears the state, asks the screen to redraw its button and reports the
 * primary link as down.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

final class CdsPdpNetworkCallback extends ConnectivityManager.NetworkCallback {
    final CdsPdpNetworkState state;

    CdsPdpNetworkCallback(CdsPdpNetworkState state) {
        this.state = state;
    }

    public final void onAvailable(Network network) {
        this.state.network = network;
        this.state.connected = true;
        Log.d("CDSINFO/PDP_SRV", "onAvailable:" + network);
    }

    public final void onLost(Network network) {
        // Losses of any other network are only logged, so they leave this state's network
        // untouched.
        if (network.equals(this.state.network)) {
            CdsPdpService.connectivityManager.unregisterNetworkCallback(this.state.callback);
            this.state.connected = false;
            this.state.network = null;
            CdsPdpActivity.uiHandler.sendMessage(CdsPdpActivity.uiHandler.obtainMessage(0));
            // Only slot 0 of the service's state array is reported through notifyPrimaryState.
            if (CdsPdpService.handler.service.networkStates[0] == this.state) {
                CdsPdpService.notifyPrimaryState(CdsPdpService.handler.service, false);
            }
        }
        Log.d("CDSINFO/PDP_SRV", "onLost:" + network);
    }
}
