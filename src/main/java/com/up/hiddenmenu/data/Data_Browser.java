/*
 * Shows the device's global HTTP proxy host and port as two read-only summaries, read once in
 * onCreate through ConnectivityManager.getGlobalProxy.
 */
package com.up.hiddenmenu.data;

import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;

import com.up.hiddenmenu.R;

public class Data_Browser extends PreferenceActivity {
    private PreferenceScreen ipScreen;
    private PreferenceScreen protScreen;
    private ProxyInfo globalProxy;

    /**
     * Index 0 is the host and 1 is the port, while any other index returns "". Without a global
     * proxy, the else branch supplies fixed host and port text.
     */
    private String getProxySetting(int index) {
        String proxySetting = "";
        // A proxy with an empty host counts as none. Example: a global proxy with port 8080 gives
        // its host name for index 0 and "8080" for index 1.
        if (globalProxy != null && !TextUtils.isEmpty(globalProxy.getHost())) {
            if (index == 0) {
                proxySetting = globalProxy.getHost();
                Log.i("Data_Browser", "mBrowerIPStr = " + proxySetting);
            } else if (index == 1) {
                proxySetting = String.valueOf(globalProxy.getPort());
                Log.i("Data_Browser", "mBrowerProtStr = " + proxySetting);
            }
        } else {
            // Fallback text shown when no usable global proxy is set. Nothing is written to the
            // system.
            if (index == 0) {
                proxySetting = "10.58.6.26";
            } else if (index == 1) {
                proxySetting = "80";
            }
        }
        return proxySetting;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_browser);
        ipScreen = (PreferenceScreen) findPreference("p_data_brower_ip");
        protScreen = (PreferenceScreen) findPreference("p_data_brower_prot");
        // Gets the connectivity service from the application context rather than the activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        globalProxy = connectivityManager.getGlobalProxy();
        ipScreen.setSummary(getProxySetting(0));
        protScreen.setSummary(getProxySetting(1));
    }
}
