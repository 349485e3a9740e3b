/*
 * Logs each network gain or loss and posts message code 1 to the PDP activity's static UI handler.
 * Both events send the same code, so the handler cannot tell them apart.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.util.Log;

final class PdpNetworkCallback extends ConnectivityManager.NetworkCallback {
    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        Log.d("CDSINFO/PDP", "onAvailable:" + network);
        // The static handler is read on every callback, so it must be set before this callback
        // fires, or sendMessage throws a NullPointerException.
        Handler handler = CdsPdpActivity.uiHandler;
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Log.d("CDSINFO/PDP", "onLost:" + network);
        Handler handler = CdsPdpActivity.uiHandler;
        handler.sendMessage(handler.obtainMessage(1));
    }
}
