/*
 * Shows the sms_settings global setting as On for 1, Off for 0 and Unknown for any other value. A
 * missing setting reads as 1, so it shows On.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.up.hiddenmenu.R;

public class Data_SMS_Settings extends PreferenceActivity {

    PreferenceScreen    smsSettingsScreen;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_sms_settings_view);
        TelephonyManager telMgr = (TelephonyManager) getSystemService("phone");
        // Found in the layout loaded above, so this lookup has to follow
        // addPreferencesFromResource.
        smsSettingsScreen = (PreferenceScreen) findPreference("p_data_sms_settings_view");
        int smsSetting = Settings.Global.getInt(getContentResolver(), "sms_settings", 1);
        if (smsSetting == 1) {
            smsSettingsScreen.setSummary("On");
        } else if (smsSetting == 0) {
            smsSettingsScreen.setSummary("Off");
        } else {
            smsSettingsScreen.setSummary("Unknown");
        }
    }
}
