/*
 * Shows the phone's cellular data connections and lets the user start or stop a network request
 * for one APN type through the bound CdsPdpService. onCreate builds the spinner and buttons, then
 * starts and binds the service. The button handlers read the per-slot state in the service's
 * networkStates array at selectedIndex. They post message 1 (start) or 2 (stop) to
 * CdsPdpService.handler. onResume refreshes the text views and registers networkCallback, and
 * onPause unregisters it, so the callback is live only while the screen is in the foreground.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.telephony.CdsUtils;

import com.up.hiddenmenu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CdsPdpActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned in onCreate to a handler on the main looper; public and static so other classes can
     * post UI updates to it.
     */
    public static Handler uiHandler = null;
    // --- references to shared objects
    private static ConnectivityManager connectivityManager = null;
    /**
     * Spinner labels, parallel by position to apnTypeIds; selectedIndex indexes both arrays and
     * the service's networkStates.
     */
    private static final String[] apnTypes = {
        "INTERNET",
        "MMS",
        "SUPL",
        "DUN"
    };
    /**
     * Telephony provider table of APN rows, queried by the Check button.
     */
    private static final Uri carriersUri =
            Uri.parse("content://telephony/carriers");
    /**
     * Type numbers that the Check handler maps to APN type keys: 0 default, 2 mms, 3 supl, 4 dun.
     */
    private static final int[] apnTypeIds = {
        0,
        2,
        3,
        4
    };
    private static final NetworkRequest networkRequest;
    static {
        // A default builder already requires NOT_VPN, NOT_RESTRICTED and TRUSTED; removing them
        // lets the callback also hear about VPN, restricted and untrusted networks.
        networkRequest = new NetworkRequest.Builder()
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .build();
    }
    // --- internal variables
    private Context context;
    private Button stopButton, startButton;
    private TextView pingTextView, outputTextView;
    Spinner apnTypeSpinner = null;
    private Toast toast;
    /**
     * Starts at 0, the INTERNET entry.
     */
    int selectedIndex = 0;
    /**
     * Null until the service is bound; every use below checks for null first.
     */
    CdsPdpBinder service;
    ConnectivityManager.NetworkCallback networkCallback = new PdpNetworkCallback();
    private ServiceConnection serviceConnection = new CdsPdpServiceConnection(this);

    /**
     * Lists every cellular network whose state is CONNECTED under a timestamp header. It skips any
     * network with no capabilities, no cellular transport or no NetworkInfo. Button state is
     * refreshed both before and after the scan.
     */
    final void refreshNetworkInfo() {
        this.updateConnectButton();

        StringBuilder ipinfo = new StringBuilder();
        Network[] networks = connectivityManager.getAllNetworks();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        ipinfo.append(sdf.format(new Date()) + "\r\n\r\n");
        for (int i = 0; i < networks.length; i++) {
            NetworkInfo info = connectivityManager.getNetworkInfo(networks[i]);
            NetworkCapabilities nc =
                    connectivityManager.getNetworkCapabilities(networks[i]);
            if (nc == null) {
                continue;
            }
            if (!nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                continue;
            }
            if (info == null) {
                continue;
            }
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(networks[i]);
                if (linkProperties != null) {
                    // Commas become line breaks, so "a, b" prints as "a" and " b" on separate
                    // lines, one property per line.
                    ipinfo.append((linkProperties.toString() + "\r\n\r\n").replace(',', '\n'));
                }
                ipinfo.append((nc.toString() + "\r\n\r\n").replace(',', '\n'));
            }
        }
        this.updateConnectButton();
        this.outputTextView.setText(ipinfo.toString());
    }

    final void updateConnectButton() {
        boolean connected;
        Log.i("CDSINFO/PDP", "updateConnectButton");

        // Before binding, the buttons keep their layout state and the ping hint is left untouched.
        if (this.service == null) {
            return;
        }
        
        try {
            // a slot counts as connected while a request is pending or a network is attached
            connected = this.service.service.networkStates[this.selectedIndex].connected
                    || this.service.service.networkStates[this.selectedIndex].network != null;
            this.startButton.setEnabled(!connected);
            this.stopButton.setEnabled(connected);

            if (connected) {
                StringBuilder sb = new StringBuilder();
                Network network = this.service.service.networkStates[this.selectedIndex].network;
                // When getLinkProperties gives null, the previous ping hint stays on screen.
                LinkProperties lp = connectivityManager.getLinkProperties(network);
                if (lp != null) {
                    String capifname = lp.getInterfaceName();
                    // For an interface named rmnet0 this prints "ping -c 100 -s 500 -I rmnet0
                    // [dest. IP]" and the matching ping6 line.
                    sb.append("ping -c 100 -s 500 -I " + capifname + " [dest. IP]\r\n")
                      .append("ping6 -c 100 -s 500 -I " + capifname + " [dest. IP]\r\n");
                    this.pingTextView.setText(sb.toString());
                }
            } else {
                this.pingTextView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
        case R.id.ApnSetting : {
            int subid = SubscriptionManager.getDefaultSubscriptionId();
            // -1 is the value SubscriptionManager returns when there is no default subscription,
            // and then nothing is opened.
            if (subid == -1) {
                break;
            }
            try {
                // Opens the system APN settings for that subscription; a missing settings screen
                // is caught and only logged.
                Intent intent = new Intent("android.settings.APN_SETTINGS");
                intent.putExtra("sub_id", subid);
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        case R.id.Check: {
            StringBuilder sb = new StringBuilder();
            String operator = CdsUtils.getSimOperator2(SubscriptionManager.getDefaultSubscriptionId());
            // Without an operator numeric the query cannot be built, so no toast is shown.
            if (operator == null) {
                Log.e("CDSINFO/PDP", "No operator name");
                break;
            }
            // Reads only enabled APN rows for this operator, sorted by name.
            Cursor data = this.context.getContentResolver().query(
                    carriersUri, null, "numeric = ? and carrier_enabled = 1", new String[] {
                    operator
                }, "name ASC");
            Log.d("CDSINFO/PDP",
                    "APN selection:numeric = ? and carrier_enabled = 1," + operator);
            if (data != null) {
                if (data.getCount() > 0) {
                    if (data.moveToFirst()) {
                        String apnkey = null;
                        // Turns the selected type number into the key searched for in each row's
                        // comma-separated type list.
                        switch(apnTypeIds[this.selectedIndex]) {
                        case 0: apnkey = "default"; break;
                        case 2: apnkey = "mms"; break;
                        case 3: apnkey = "supl"; break;
                        case 4: apnkey = "dun"; break;
                        default : apnkey = "";
                        }
                        Log.d("CDSINFO/PDP", "Check APN type:" + apnkey);
                        int index = 0;
                        do {
                            String type = data.getString(data.getColumnIndexOrThrow("type"));
                            String[] typearr = null;
                            // An empty or null type becomes a single "" entry, which matches only
                            // when apnkey is "". Other entries are compared exactly as split,
                            // ignoring case.
                            if ((type != null) && !type.equals("")) {
                                typearr = type.split(",");
                            } else {
                                typearr = new String[] { "" };
                            }
                            boolean found = false;
                            for (String s : typearr) {
                                if (s.equalsIgnoreCase(apnkey)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                // Matches are numbered from 1, so two hits give
                                // "\n1.name:apn\n2.name:apn".
                                index++;
                                sb.append("\n" + index + "." +
                                    data.getString(data.getColumnIndexOrThrow("name")) + ":" +
                                    data.getString(data.getColumnIndexOrThrow("apn"))
                                );
                            }
                        } while (data.moveToNext());
                    }
                }
                data.close();
            }
            // One Toast object is reused, so repeated checks replace the text instead of stacking
            // toasts.
            if (sb.length() != 0) {
                this.toast.setText("APN name is " + sb.toString());
            } else {
                this.toast.setText("No APN is found.");
            }
            this.toast.show();
            break;
        }
        case R.id.Refresh : {
            this.refreshNetworkInfo();
            break;
        }
        case R.id.Start : {
            Log.i("CDSINFO/PDP", "runNetworkRequest:" + this.selectedIndex);

            if (this.service == null) {
                break;
            }

            // Start is sent only when the slot's connected flag is false, with the slot index as
            // arg1. Unlike updateConnectButton, this does not look at the network field.
            if (!this.service.service.networkStates[this.selectedIndex].connected) {
                CdsPdpService.handler.obtainMessage(1, this.selectedIndex, 0).sendToTarget();
            } else {
                Log.e("CDSINFO/PDP_SRV", "Ingore");
            }
            break;
        }
        case R.id.Stop : {
            Log.i("CDSINFO/PDP", "stopNetworkRequest" + this.selectedIndex);

            if (this.service == null) {
                break;
            }

            // Stop is sent only when the connected flag is true, so a slot holding a network with
            // the flag false cannot be stopped from here.
            if (this.service.service.networkStates[this.selectedIndex].connected) {
                CdsPdpService.handler.obtainMessage(2, this.selectedIndex, 0).sendToTarget();
            } else {
                Log.e("CDSINFO/PDP_SRV", "Ingore");
            }
            break;
        }
        case R.id.Reset: {
            // Finishes the screen, then kills this app's own process.
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            break;
        }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cds_pdp);
        // Base context used for the content resolver and the connectivity service lookup.
        this.context = this.getBaseContext();
        this.apnTypeSpinner = (Spinner)findViewById(R.id.apnTypeSpinnner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, apnTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.apnTypeSpinner.setAdapter(adapter);
        this.apnTypeSpinner.setOnItemSelectedListener(new CdsPdpSelectionListener(this));
        // Replaced on every onCreate, so the static field points at the newest activity.
        uiHandler = new CdsPdpActivityHandler(this, Looper.getMainLooper());
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.startButton = (Button)findViewById(R.id.Start);
        this.startButton.setOnClickListener(this);
        this.stopButton = (Button)findViewById(R.id.Stop);
        this.stopButton.setOnClickListener(this);
        findViewById(R.id.Check).setOnClickListener(this);
        findViewById(R.id.Refresh).setOnClickListener(this);
        findViewById(R.id.Reset).setOnClickListener(this);
        findViewById(R.id.ApnSetting).setOnClickListener(this);
        this.outputTextView = (TextView)findViewById(R.id.outputText);
        this.pingTextView = (TextView)findViewById(R.id.PingTest);
        this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        Intent intent = new Intent(this, CdsPdpService.class);
        // Starting the service as well as binding keeps it alive after onDestroy unbinds.
        this.startService(intent);
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.i("CDSINFO/PDP", "CdsPdpActivity is started");
    }

    @Override
    protected final void onDestroy() {
        Log.i("CDSINFO/PDP", "onDestroy");
        // Only unbinds; the started service keeps running.
        this.unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        Log.i("CDSINFO/PDP", "onPause");
        super.onPause();
        // Pairs with the registration in onResume, so the same callback is never registered twice.
        connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    @Override
    protected final void onResume() {
        Log.i("CDSINFO/PDP", "onResume");
        super.onResume();
        // Refreshes before the callback is registered, so the screen shows current state even if
        // no network event arrives.
        this.refreshNetworkInfo();
        connectivityManager.registerNetworkCallback(networkRequest, 
                this.networkCallback);
    }
}
