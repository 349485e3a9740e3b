/*
 * Shows the MMS user agent and user-agent profile URL reported by TelephonyManager as the
 * summaries of two preference screens. Both values are read once in onCreate and logged before
 * display.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.up.hiddenmenu.R;

public class Data_User_Agent_Profile extends PreferenceActivity {
    private String            userAgent;                  // MMS information below"User-Agent"
    private String            uaProfUrl;                  // MMS information below "x-wap-profile"
    private TelephonyManager  telephonyManager;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_user_agent_profile);
        telephonyManager = (TelephonyManager) getSystemService("phone");
        // Both strings come from the telephony service and are read once each time the activity is
        // created.
        userAgent = telephonyManager.getMmsUserAgent();
        uaProfUrl = telephonyManager.getMmsUAProfUrl();
        Log.d("Data_User_Agent_Profile", "UserAgentStr  = " + userAgent + ", UAProfileUrlStr  = "
                + uaProfUrl);
        PreferenceScreen userAgentScreen = (PreferenceScreen) findPreference("user_agent");
        // A screen found in the layout shows the reported value as its summary.
        if (userAgentScreen != null) {
            userAgentScreen.setSummary(userAgent);
        } else {
            userAgentScreen.setSummary("--");
        }
        PreferenceScreen uapUrlScreen = (PreferenceScreen) findPreference("uap_url");
        if (uapUrlScreen != null) {
            uapUrlScreen.setSummary(uaProfUrl);
        } else {
            uapUrlScreen.setSummary("--");
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
