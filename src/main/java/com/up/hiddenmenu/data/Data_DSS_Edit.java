/*
 * Edits three Settings.Global values: a server URL, a proxy IP address and a proxy port. onCreate
 * reads each value into a field and shows it as both the text and the summary of its
 * EditTextPreference. onPreferenceChange checks each edit and copies accepted ones into the
 * fields. Settings.Global is written only when the Save menu item calls saveDSS. Cancel and any
 * other menu item close the screen without writing anything.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;
import app.hiddenmenu.PreferenceUtils;

import com.up.hiddenmenu.R;

public class Data_DSS_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    EditTextPreference proxyIpPreference;
    EditTextPreference proxyPortPreference;
    EditTextPreference serverUrlPreference;
    /**
     * These fields are the working copies that saveDSS writes, so they must only ever hold values
     * that onPreferenceChange has accepted or onCreate has loaded.
     */
    private String serverUrl = "";
    private String proxyIp = "";
    private int proxyPort = 0;
    
    @Override  
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_dss_edit);
		serverUrlPreference = (EditTextPreference)(findPreference("p_dss_server_url_edit"));
		serverUrlPreference.setOnPreferenceChangeListener(this);
		proxyIpPreference = (EditTextPreference)(findPreference("p_dss_proxy_server_ip_address_edit"));
		proxyIpPreference.setOnPreferenceChangeListener(this);
		proxyPortPreference = (EditTextPreference)(findPreference("p_dss_proxy_server_port_edit"));
		proxyPortPreference.setOnPreferenceChangeListener(this);
		serverUrl = Settings.Global.getString(getContentResolver(), "sysprop_selfcare_server_url");
		// An absent URL or IP falls back to a built-in default, so the screen always shows a value
		// and Save would store that default.
		if(serverUrl == null){
			serverUrl = "https://selfcare-server.example:443/dsa/";
		}
		proxyIp = Settings.Global.getString(getContentResolver(), "sysprop_selfcare_proxy_ip");
		if(proxyIp == null){
			proxyIp = "203.0.113.31";
		}
		// getInt returns 80 when the setting is absent or is not an integer.
		proxyPort = Settings.Global.getInt(getContentResolver(), "sysprop_selfcare_proxy_port", 80);
		serverUrlPreference.setSummary(serverUrl);
		serverUrlPreference.setText(serverUrl);
		proxyIpPreference.setSummary(proxyIp);
		proxyIpPreference.setText(proxyIp);
		proxyPortPreference.setSummary(" "+ proxyPort);
		proxyPortPreference.setText(String.valueOf(proxyPort));
		// The default DigitsKeyListener accepts digits only, with no sign or decimal point. The
		// port text can still be empty or too long for an int, and onPreferenceChange handles both
		// cases.
		proxyPortPreference.getEditText().setKeyListener(new DigitsKeyListener());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, 1, 1, "Save");
        menu.add(Menu.NONE, 2, 2, "Cancel");
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and the method always returns true, so every item
        // counts as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case 1:
            // Save writes all three fields to Settings.Global and then closes the screen.
            saveDSS();
            finish();
            break;
        case 2:
            finish();
            break;
        default:
            finish();
        }
        return true;
    }	
    

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == serverUrlPreference) {
			// The URL is read through PreferenceUtils.getPreferenceText rather than from newValue
			// and is accepted with no format check. Returning true lets the preference keep the
			// change.
			serverUrl	= PreferenceUtils.getPreferenceText(serverUrlPreference);
			serverUrlPreference.setText(serverUrl);
			LogUtils.appendAndLog(new StringBuilder("Data_DSS_Edit onPreferenceChange mServerURL:"), serverUrl);
			serverUrlPreference.setSummary(serverUrl);
			LogUtils.appendAndLog(new StringBuilder("Data_DSS_Edit onPreferenceChange mServerURL1:"), serverUrl);
			return true;
		}
		if (preference == proxyIpPreference) {
			String ip = PreferenceUtils.getPreferenceText(proxyIpPreference);
			// An address rejected by CommonUtils.isValidIp raises a toast and returns false, so
			// the preference text and the value to save stay as they were.
			if(!CommonUtils.isValidIp(ip)) {
				Toast.makeText (this, "input the vaildIP please", Toast.LENGTH_LONG).show();
				return false;
			}
			proxyIp = ip;
			proxyIpPreference.setText(proxyIp);
			proxyIpPreference.setSummary(proxyIp);
			return true;
		}
		if (preference == proxyPortPreference) {
			String ip = PreferenceUtils.getPreferenceText(proxyPortPreference);
			// An empty port or one too large for an int raises a toast and returns false.
			try {
				// Only int parsing is checked here, so a digit string such as 70000 parses and is
				// kept.
				proxyPort = Integer.valueOf(ip);
			} catch (NumberFormatException e) {
				Toast.makeText (this, getString(R.string.datd_input_prot_invalid), Toast.LENGTH_LONG).show();
				return false;
			}
			proxyPortPreference.setText(ip);
			proxyPortPreference.setSummary(ip);
			return true;
		}
		// Preferences other than the three registered above are rejected.
		return false;
	}	

	/**
	 * All three values are rewritten on every Save, including any that were never edited; those
	 * keep the values read in onCreate.
	 */
	private void saveDSS(){
		Settings.Global.putString(getContentResolver(), "sysprop_selfcare_server_url", serverUrl);
		Settings.Global.putString(getContentResolver(), "sysprop_selfcare_proxy_ip",  proxyIp);
		Settings.Global.putInt(getContentResolver(), "sysprop_selfcare_proxy_port", proxyPort);
	}
}
