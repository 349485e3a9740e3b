/*
 * All of the work runs in onCreate, and nothing binds to the service because onBind returns null.
 * It scans the networks from ConnectivityManager, fills two buffers side by side, sends action
 * com.up.hiddenmenu.APNs_IP with the extras APNs_apn and APNs_IP, then clears the buffers and
 * stops. When no mobile network qualifies, both extras are empty strings.
 */
package com.up.hiddenmenu;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.IBinder;

import app.common.CommonUtils;

/**
 * Started service that sends one broadcast from onCreate and then stops itself: the APNs of the
 * phone's data connections joined by '|', and their addresses in the same order, one connection's
 * addresses joined by ','.
 */
public class PhoneServiceForAPN extends Service {

    /**
     * Both buffers are fields but are emptied after the broadcast, so each start begins from empty
     * text.
     */
    public StringBuffer ipBuffer = new StringBuffer();
    public StringBuffer apnBuffer = new StringBuffer();
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate(){
        super.onCreate();
        CommonUtils.logDebug("PhoneServiceForAPN start phone service for apn");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            LinkProperties link = cm.getLinkProperties(network);
            // A network counts only if it is mobile, has APN text and has at least one address;
            // the last check is what keeps the trim below from eating a separator instead of a
            // comma.
            if (info != null && link != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                    && info.getExtraInfo() != null && !link.getLinkAddresses().isEmpty()) {
                String separator = apnBuffer.length() == 0 ? "" : "|";
                apnBuffer.append(separator).append(info.getExtraInfo());
                ipBuffer.append(separator);
                for (LinkAddress address : link.getLinkAddresses()) {
                    ipBuffer.append(address.getAddress().getHostAddress()).append(',');
                }
                // Drops the comma after the last address, which the non-empty check above
                // guarantees exists.
                ipBuffer.setLength(ipBuffer.length() - 1);
            }
        }
        Intent intent = new Intent("com.up.hiddenmenu.APNs_IP");
        intent.putExtra("APNs_apn",apnBuffer.toString());
        intent.putExtra("APNs_IP",ipBuffer.toString());
        sendBroadcast(intent);
        apnBuffer.setLength(0);
        ipBuffer.setLength(0);
        stopSelf();
        this.onDestroy();
        CommonUtils.logDebug("destroy phone service for apn");
    }
}
