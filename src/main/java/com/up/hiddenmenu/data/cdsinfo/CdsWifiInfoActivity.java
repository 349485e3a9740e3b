/*
 * Shows the Wi-Fi state, the current connection and the last scan results as one block of text.
 * updateInfo rebuilds the whole text from WifiManager on every call. onCreate fills the text once
 * and gives each of the three buttons a CdsWifiClickListener with that button's index: 0 for scan,
 * 1 for refresh and 2 for settings. openWifiSettings opens the system Wi-Fi settings screen.
 */
package com.up.hiddenmenu.data.cdsinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.up.hiddenmenu.R;

/**
 * Wi-Fi state, connection and scan results, with scan, refresh and the system Wi-Fi settings.
 */
public class CdsWifiInfoActivity extends Activity {
    WifiManager wifiManager;
    private TextView infoView;

    static void openWifiSettings(CdsWifiInfoActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    final void updateInfo() {
        StringBuilder info = new StringBuilder(
                getResources().getStringArray(R.array.cds_wifi_states)[this.wifiManager.getWifiState()]);
        info.append("\n\n").append(this.wifiManager.getConnectionInfo()).append("\n");
        // Each scan result adds a line of SSID, BSSID and level, for example "net
        // aa:bb:cc:dd:ee:ff -60 dBm".
        for (ScanResult result : this.wifiManager.getScanResults()) {
            info.append('\n').append(result.SSID).append(' ').append(result.BSSID).append(' ').append(result.level)
                    .append(" dBm");
        }
        this.infoView.setText(info.toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cds_wifi_info);
        this.wifiManager = getSystemService(WifiManager.class);
        this.infoView = (TextView) findViewById(R.id.wifi_info);
        // The position in this array is the index each listener receives, so reordering it changes
        // which index each button passes.
        int[] buttons = {R.id.wifi_scan, R.id.wifi_refresh, R.id.wifi_settings};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(new CdsWifiClickListener(this, i));
        }
        // Fills the text once at start. After that it changes only when updateInfo runs again.
        updateInfo();
    }
}
