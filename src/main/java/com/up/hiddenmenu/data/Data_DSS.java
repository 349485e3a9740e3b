/*
 * Shows the self-care server URL, proxy IP and proxy port read from Settings.Global, with a
 * fallback for each value that is not set. Nothing on this screen can be edited or written.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.up.hiddenmenu.R;

public class Data_DSS extends PreferenceActivity {
    PreferenceScreen serverUrlScreen;
    PreferenceScreen proxyIpScreen;
    PreferenceScreen proxyPortScreen;
    private String serverUrl = "";
    private String proxyIp = "";
    private int proxyPort = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_dss);
        serverUrlScreen = (PreferenceScreen) findPreference("p_dss_server_url");
        proxyIpScreen = (PreferenceScreen) findPreference("p_dss_proxy_server_ip_address");
        proxyPortScreen = (PreferenceScreen) findPreference("p_dss_proxy_server_port");
        serverUrl = Settings.Global.getString(getContentResolver(), "sysprop_selfcare_server_url");
        // Settings.Global.getString returns null only for an unset key, so a stored empty string
        // is shown as it is, not replaced.
        if (serverUrl == null) {
            serverUrl = "https://selfcare.example:443/service/";
        }
        proxyIp = Settings.Global.getString(getContentResolver(), "sysprop_selfcare_proxy_ip");
        if (proxyIp == null) {
            proxyIp = "203.0.113.31";
        }
        // getInt returns 80 when the key is unset or cannot be parsed as an int.
        proxyPort = Settings.Global.getInt(getContentResolver(), "sysprop_selfcare_proxy_port", 80);

        serverUrlScreen.setSummary(serverUrl);
        proxyIpScreen.setSummary(proxyIp);
        // The leading space makes the concatenation produce text from the int for the summary.
        proxyPortScreen.setSummary(" " + proxyPort);
    }
}
