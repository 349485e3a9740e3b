/*
 * Shows fixed Bluetooth chipset, version, stack and profile text, plus the adapter's MAC address.
 * refreshAddress reads the address when the adapter is enabled and shows "waitting..." otherwise.
 * Both onCreate and onResume call it. A receiver for ACTION_STATE_CHANGED is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.up.hiddenmenu.debug;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.up.hiddenmenu.R;

import app.common.CommonUtils;

public class Debug_Bluetooth extends PreferenceActivity {

    PreferenceScreen macAddressScreen;
    private BluetoothAdapter bluetoothAdapter;
    private String macAddress = "waitting...";
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    /**
     * Package-private, so other classes in this package can call it. Any exception, such as one
     * caused by a null adapter, is caught and logged, and macAddress is left as "BT Error".
     */
    final void refreshAddress() {
        try {
            if (bluetoothAdapter.isEnabled()) {
                macAddress = bluetoothAdapter.getAddress();
                macAddressScreen.setSummary(macAddress);
            } else {
                macAddressScreen.setSummary("waitting...");
            }
            return;
        } catch (Exception e) {
            CommonUtils.logDebug("Debug_Bluetooth: mBtAdapter error " + e.getMessage());
            macAddress = "BT Error";
        }
    }

    @Override
    protected final void onCreate(final Bundle inBundle) {
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_bluetooth);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);

        ((PreferenceScreen) findPreference("p_debug_bluetooth_chipset")).setSummary("WCN3610");
        ((PreferenceScreen) findPreference("p_debug_bluetooth_version")).setSummary("Bluetooth:4.2");
        ((PreferenceScreen) findPreference("p_debug_bluetooth_stack")).setSummary("Bluedroid Stack");
        ((PreferenceScreen) findPreference("p_debug_bluetooth_profiles"))
                .setSummary("A2DP HFP HDP HID OPP PAN PBAP MAP");

        macAddressScreen = (PreferenceScreen) findPreference("p_debug_bluetooth_mac_address");
        macAddressScreen.setSummary(macAddress);

        // getDefaultAdapter returns null when the device has no Bluetooth. The catch below then
        // turns the resulting NullPointerException into a "BT Error" summary.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (bluetoothAdapter.isEnabled()) {
                refreshAddress();
            }
        } catch (Exception e) {
            macAddress = "BT Error";
            macAddressScreen.setSummary(macAddress);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        refreshAddress();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
