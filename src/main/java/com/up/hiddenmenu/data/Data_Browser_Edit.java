/*
 * Edits the global HTTP proxy. onCreate binds the two text preferences and seeds proxyHost and
 * proxyPort from the current global proxy. onResume shows that proxy, or fallback text, in both
 * fields. onPreferenceChange validates each edit and updates the matching field when it passes.
 * Save then builds a direct proxy from the pair or clears it.
 */
package com.up.hiddenmenu.data;

import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.common.CommonUtils;
import app.hiddenmenu.PreferenceUtils;

import com.up.hiddenmenu.R;

public class Data_Browser_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    private EditTextPreference ipPref;
    private EditTextPreference protPref;
    private ConnectivityManager connectivity;
    private ProxyInfo proxy;
    /**
     * Host and port last accepted. Both start empty and stay empty when no global proxy is set.
     */
    private String proxyHost = "";
    private String proxyPort = "";

    private String getProxySetting(int index) {
        String proxySetting = "";
        if (proxy != null && !TextUtils.isEmpty(proxy.getHost())) {
            if (index == 0) {
                proxySetting = proxy.getHost();
                Log.i("Data_Browser", "mBrowerIPStr = " + proxySetting);
            } else if (index == 1) {
                proxySetting = String.valueOf(proxy.getPort());
                Log.i("Data_Browser", "mBrowerProtStr = " + proxySetting);
            }
        } else {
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
        addPreferencesFromResource(R.layout.data_browser_edit);
        ipPref = (EditTextPreference) findPreference("p_data_brower_ip_edit");
        ipPref.setOnPreferenceChangeListener(this);
        protPref = (EditTextPreference) findPreference("p_data_brower_prot_edit");
        protPref.setOnPreferenceChangeListener(this);

        connectivity = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        proxy = connectivity.getGlobalProxy();
        // Save writes these, so an untouched field keeps the proxy that is set.
        if (proxy != null && !TextUtils.isEmpty(proxy.getHost())) {
            proxyHost = proxy.getHost();
            proxyPort = String.valueOf(proxy.getPort());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "Save");
        menu.add(0, 2, 2, "Cancel");
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == 1) {
            // When both are set, a proxy is built, and when both are empty, the proxy is cleared.
            // When exactly one is set, nothing is written but the screen still closes. Example: a
            // host with port "8080" becomes a direct proxy on port 8080.
            if (proxyHost.length() > 0 && proxyPort.length() > 0) {
                proxy = ProxyInfo.buildDirectProxy(proxyHost, Integer.valueOf(proxyPort).intValue());
                connectivity.setGlobalProxy(proxy);
            } else if (proxyHost.length() == 0 && proxyPort.length() == 0) {
                connectivity.setGlobalProxy(null);
            }
            finish();
        } else {
            // Cancel and any other item close without touching the proxy.
            finish();
        }
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == ipPref) {
            String strIpNum = (String) newValue;
            // An empty entry shows "<Not set>" as both summary and text.
            if (TextUtils.isEmpty(strIpNum)) {
                proxyHost = PreferenceUtils.getPreferenceText(ipPref);
                ipPref.setSummary("<Not set>");
                ipPref.setText("<Not set>");
                return true;
            } else if (CommonUtils.isValidIp(strIpNum)) {
                proxyHost = PreferenceUtils.getPreferenceText(ipPref);
                ipPref.setSummary(proxyHost);
                ipPref.setText(proxyHost);
                return true;
            } else {
                // Invalid input shows a toast and falls through to return false, so the preference
                // keeps its old value.
                Toast.makeText(Data_Browser_Edit.this, getString(R.string.datd_input_ip_invalid), Toast.LENGTH_SHORT).show();
            }
        }

        if (preference == protPref) {
            String strProNum = (String) newValue;
            if (TextUtils.isEmpty(strProNum)) {
                proxyPort = PreferenceUtils.getPreferenceText(protPref);
                protPref.setSummary("<Not set>");
                protPref.setText("<Not set>");
                return true;
            }
            // The port pattern allows one digit, 10 to 9999 with no leading zero, and 10000 to
            // 65535. For example, "8080" matches the second alternative and "080" matches none.
            if (strProNum.matches("([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])")) {
                proxyPort = PreferenceUtils.getPreferenceText(protPref);
                protPref.setSummary(proxyPort);
                protPref.setText(proxyPort);
                return true;
            } else {
                Toast.makeText(Data_Browser_Edit.this, getString(R.string.datd_input_prot_invalid), Toast.LENGTH_SHORT).show();
            }

        }
        // Reached for rejected input or an unknown preference. Returning false tells the
        // preference not to store the value.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so both fields are reset to the proxy read in onCreate, or to
        // fallback text when none was set. Accepted edits not yet saved are overwritten in the
        // display.
        ipPref.setSummary(getProxySetting(0));
        ipPref.setText(getProxySetting(0));
        protPref.setSummary(getProxySetting(1));
        protPref.setText(getProxySetting(1));
    }
}
