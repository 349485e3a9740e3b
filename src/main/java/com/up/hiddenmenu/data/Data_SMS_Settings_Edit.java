/*
 * Edits the sms_settings global setting through a two-entry list. onCreate maps the stored value
 * to a list index and to smsEnabled. onPreferenceChange updates smsEnabled from the chosen value.
 * Save writes smsEnabled back and closes; Cancel closes without writing.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import com.up.hiddenmenu.R;

import app.common.CommonUtils;

public class Data_SMS_Settings_Edit extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private ListPreference smsSettingsPreference;
    /**
     * The value written on Save, set in onCreate and again on each list change.
     */
    private boolean        smsEnabled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_sms_settings);
        TelephonyManager telMgr = (TelephonyManager) getSystemService("phone");
        PreferenceScreen prefSet = getPreferenceScreen();
        smsSettingsPreference = (ListPreference) findPreference("p_data_sms_settings");
        smsSettingsPreference.setOnPreferenceChangeListener(this);
        int smsSetting = Settings.Global.getInt(getContentResolver(), "sms_settings", 1);
        // XOR flips the low bit: a setting of 1 selects index 0 and 0 selects index 1, so entry 0
        // is the on choice. A missing setting reads as 1.
        smsSettingsPreference.setValueIndex(smsSetting ^ 1);
        smsEnabled = smsSetting == 1;
        smsSettingsPreference.setSummary(smsSettingsPreference.getEntry());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        int groupId = 0;
        int menuItemOrder = 0;
        // Ids 0 and 1 match the switch in onOptionsItemSelected.
        menu.add(groupId, 0, menuItemOrder + 1, "Save");
        menu.add(groupId, 1, menuItemOrder + 2, "Cancel");
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // Writes 1 or 0: the loaded setting, or the last choice made in the list.
            Settings.Global.putInt(getContentResolver(), "sms_settings", smsEnabled ? 1 : 0);
            finish();
            break;
        default:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == smsSettingsPreference) {
            if (smsSettingsPreference instanceof ListPreference) {
                int index = smsSettingsPreference.findIndexOfValue((String) newValue);
                CommonUtils.logDebug("Data_SMS_Settings_Edit getListSelIndex i = " + index);
                smsSettingsPreference.setValueIndex(index);
            }
            // Boolean.valueOf is true only for the value text "true", in any case, so any other
            // list value turns the setting off.
            smsEnabled = Boolean.valueOf(smsSettingsPreference.getValue());
            smsSettingsPreference.setSummary(smsSettingsPreference.getEntry());
        }
        // Returning false stops the framework from storing the value itself. The index was already
        // set above, and nothing reaches the system setting until Save.
        return false;
    }
}
