/*
 * Prepares the network requests and threading for CdsPdpActivity's PDP tests. onCreate builds a
 * cellular NetworkRequest per capability into networkStates, then starts a HandlerThread whose
 * looper runs CdsPdpServiceHandler. The handler and ConnectivityManager live in static fields, so
 * they exist only once a service has been created, and a later creation replaces them. Clients
 * bind to get a CdsPdpBinder over this service, and notifyPrimaryState posts or removes an ongoing
 * notification.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.HandlerThread;
import android.os.IBinder;

import com.up.hiddenmenu.R;

/**
 * Holds one cellular network request per APN type of CdsPdpActivity (INTERNET, MMS, SUPL, DUN),
 * made and released on its own thread by CdsPdpServiceHandler.
 */
public class CdsPdpService extends Service {
    static CdsPdpServiceHandler handler;
    static ConnectivityManager connectivityManager;
    /** The capability each slot requests, in the order of CdsPdpActivity's APN types. */
    private static final int[] capabilities = {
        NetworkCapabilities.NET_CAPABILITY_INTERNET,
        NetworkCapabilities.NET_CAPABILITY_MMS,
        NetworkCapabilities.NET_CAPABILITY_SUPL,
        NetworkCapabilities.NET_CAPABILITY_DUN
    };
    /**
     * Index i holds the request for capabilities[i].
     */
    final CdsPdpNetworkState[] networkStates = new CdsPdpNetworkState[capabilities.length];

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the handler exists, so code on the handler's thread finds it ready.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int i = 0; i < capabilities.length; i++) {
            networkStates[i] = new CdsPdpNetworkState();
            // Cellular transport plus one capability, e.g. slot 1 asks for a cellular network with
            // MMS.
            networkStates[i].request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(capabilities[i]).build();
        }
        HandlerThread thread = new HandlerThread("CdsPdpService");
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound to a live looper.
        handler = new CdsPdpServiceHandler(this, thread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder wrapping this service.
        return new CdsPdpBinder(this);
    }

    /** Shows a notification while the INTERNET request is held. */
    static void notifyPrimaryState(CdsPdpService service, boolean requested) {
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        if (!requested) {
            // The cancel uses id 1, the same id as notify, so it removes the notification posted
            // below.
            manager.cancel(1);
            return;
        }
        // Creating the channel again with the same id does not add a second one; low importance
        // keeps it silent.
        manager.createNotificationChannel(new NotificationChannel("cds_pdp",
                service.getString(R.string.cds_pdp_requested), NotificationManager.IMPORTANCE_LOW));
        // Ongoing, so the user cannot swipe it away while the request is held.
        manager.notify(1, new Notification.Builder(service, "cds_pdp")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(service.getString(R.string.cds_pdp_requested)).setOngoing(true).build());
    }
}
