/*
 * Lists active APN connections, pairing each APN with its IP addresses. onResume clears the list
 * and starts PhoneServiceForAPN. Replies arrive as "com.up.hiddenmenu.APNs_IP" broadcasts to a
 * receiver that is registered in onCreate and unregistered in onDestroy. parseApnAndIpLists fills
 * the two lists and the hasActiveConnections flag, and addActiveApnPreferences turns them into
 * rows, so for each reply the parse must come first.
 */
package com.up.hiddenmenu.debug;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.up.hiddenmenu.PhoneServiceForAPN;
import com.up.hiddenmenu.R;

import java.util.ArrayList;
import java.util.List;

public class Debug_Active_APN_Con extends PreferenceActivity {

    private PreferenceScreen apnListScreen = null;
    private List<String> apnList = new ArrayList<>();
    private List<String> ipList = new ArrayList<>();
    /**
     * Set only by parseApnAndIpLists and read by addActiveApnPreferences.
     */
    boolean hasActiveConnections = false;
    private BroadcastReceiver apnReceiver = new ActiveApnReceiver(this);

    Handler apnHandler = new ActiveApnHandler(this);
    
    static boolean parseApnAndIpLists(Debug_Active_APN_Con activeApnCon, String apns, String ips) {
        String[] apnParts;
        String[] ipParts;
        boolean hasConnections = false;
        // Each reply is parsed on its own: entries left by an earlier unmatched reply are dropped.
        activeApnCon.apnList.clear();
        activeApnCon.ipList.clear();
        if (!TextUtils.isEmpty(apns)) {
            apnParts = apns.split("\\|");
            Log.d("HiddenMenu", "onReceive  apns size = " + apnParts.length);
            for (String strApn : apnParts) {
                if (!strApn.contains("?")) {
                    activeApnCon.apnList.add(strApn);
                }
            }
        }
        if (!TextUtils.isEmpty(ips)) {
            ipParts = ips.split("\\|");
            Log.d("HiddenMenu", "onReceive  ips size = " + ipParts.length);
            for (String showip : ipParts) {
                if (!showip.contains("?")) {
                    showip = showip.replace(",", " ");
                    activeApnCon.ipList.add(showip);
                }
            }
        }
        // True only when both lists are non-empty and the same size, because the rows pair entries
        // by index.
        if (!(activeApnCon.apnList.size() == 0 || activeApnCon.ipList.size() == 0 || activeApnCon.apnList.size() != activeApnCon.ipList
                .size()))
            hasConnections = true;
        activeApnCon.hasActiveConnections = hasConnections;
        return hasConnections;
    }

    /**
     * Adds one row per index, with the APN as title and the IP as summary. The lists are cleared
     * after a successful add. Otherwise a toast is shown; the next reply's parse clears them.
     */
    static void addActiveApnPreferences(Debug_Active_APN_Con activeApnCon) {
        if (activeApnCon.hasActiveConnections) {
            for (int i = 0; i < activeApnCon.apnList.size(); i++) {
                Preference preference = new Preference(activeApnCon);
                preference.setTitle(activeApnCon.apnList.get(i));
                preference.setSummary(activeApnCon.ipList.get(i));
                activeApnCon.apnListScreen.addPreference(preference);
            }
            activeApnCon.apnList.clear();
            activeApnCon.ipList.clear();
        } else
            Toast.makeText(activeApnCon, "No Active APN Connections", Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onCreate(final Bundle inBundle) {
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_active_apn_connection);

        apnListScreen = (PreferenceScreen) findPreference("p_debug_active_apn_list");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.up.hiddenmenu.APNs_IP");
        registerReceiver(apnReceiver, filter);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(apnReceiver);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Removes the rows from an earlier visit before the service is asked again, so returning
        // to the screen does not duplicate them.
        apnListScreen.removeAll();
        Intent intent = new Intent();
        intent.setClass(this, PhoneServiceForAPN.class);
        startService(intent);
    }
}
