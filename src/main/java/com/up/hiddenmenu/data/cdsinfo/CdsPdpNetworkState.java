/*
 * Holds one request's connection state; each instance creates its own callback, which writes
 * network and connected back into this object.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

final class CdsPdpNetworkState {
    ConnectivityManager.NetworkCallback callback = new CdsPdpNetworkCallback(this);
    boolean connected;
    Network network;
    NetworkRequest request;

    CdsPdpNetworkState() {
    }
}
