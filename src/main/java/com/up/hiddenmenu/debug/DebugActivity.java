/*
 * Shows the top-level debug menu from debug_menu_list and turns taps on its sub-screens into
 * activity launches. onCreate looks up each sub-screen by key, keeps it in a field and registers
 * this activity as its click listener. onPreferenceClick then compares the tapped preference
 * against those fields by identity to pick a target. The eHRPD and LTE entries are removed from
 * the menu when the telephony.lteOnCdmaDevice property reads 0 or is unset. Radio pages are
 * reached through HmSimSelect with extras naming the page to open, while the others are started
 * directly.
 */
package com.up.hiddenmenu.debug;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.up.hiddenmenu.R;

public class DebugActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Root of the inflated hierarchy, kept so that entries can be removed from it on non-LTE
     * devices.
     */
    PreferenceScreen rootScreen;
    PreferenceScreen engineering1xScreen;
    PreferenceScreen engineeringEvdoScreen;
    PreferenceScreen configurationScreen;
    PreferenceScreen bluetoothScreen;
    PreferenceScreen dataStatusScreen;
    PreferenceScreen memoryScreen;
    PreferenceScreen ehrpdScreen;
    PreferenceScreen engineeringLteScreen;
    PreferenceScreen activeApnScreen;
    PreferenceScreen imsScreen;    
    
    @Override
    protected final void onCreate(Bundle inBundle){
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_menu_list);
        rootScreen = getPreferenceScreen();
        // Each key must exist in debug_menu_list. findPreference returns null for a missing key,
        // and the setOnPreferenceClickListener call after it would then throw
        // NullPointerException.
        engineering1xScreen = (PreferenceScreen)findPreference("p_1x_engineering");
        engineering1xScreen.setOnPreferenceClickListener(this);
        engineeringEvdoScreen = (PreferenceScreen)findPreference("p_evdo_engineering");
        engineeringEvdoScreen.setOnPreferenceClickListener(this);
        configurationScreen = (PreferenceScreen)findPreference("p_debug_configuration");
        configurationScreen.setOnPreferenceClickListener(this);
        bluetoothScreen = (PreferenceScreen)findPreference("p_debug_bluetooth");
        bluetoothScreen.setOnPreferenceClickListener(this);
        dataStatusScreen = (PreferenceScreen)findPreference("p_debug_data_status");
        dataStatusScreen.setOnPreferenceClickListener(this);
        memoryScreen = (PreferenceScreen)findPreference("p_debug_memory");
        memoryScreen.setOnPreferenceClickListener(this);
        ehrpdScreen = (PreferenceScreen)findPreference("p_debug_ehrpd");
        ehrpdScreen.setOnPreferenceClickListener(this);
        activeApnScreen = (PreferenceScreen)findPreference("p_debug_active_apn");
        activeApnScreen.setOnPreferenceClickListener(this);
        engineeringLteScreen = (PreferenceScreen)findPreference("p_lte_engineering");
        engineeringLteScreen.setOnPreferenceClickListener(this);        
        // getInt falls back to 0 when the property is unset, so a device that never sets it is
        // treated as non-LTE. The removed screens stay in their fields with listeners attached,
        // but they are no longer shown and cannot be tapped.
        if (SystemProperties.getInt("telephony.lteOnCdmaDevice", 0) == 0) {
            // remove ehrpd,engineering lte on non-lte device.
            rootScreen.removePreference(ehrpdScreen);
            rootScreen.removePreference(engineeringLteScreen);
        }
        imsScreen = (PreferenceScreen)findPreference("p_debug_ims");
        imsScreen.setOnPreferenceClickListener(this);        
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // One intent serves every branch, and FLAG_ACTIVITY_NEW_TASK starts each target in a new
        // task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The branches are independent ifs, but each field holds a distinct preference, so at most
        // one matches. A tap on any other preference starts nothing. For 1x, EVDO, LTE, eHRPD and
        // IMS the intent goes to HmSimSelect and carries the package name, the fully qualified
        // page to show, and onlyView=true.
        if (preference == engineering1xScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent.putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.debug.Debug_1x_Engineering");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
        }
        if (preference == engineeringEvdoScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent.putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.debug.Debug_EVDO_Engineering");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
        }
        // The configuration, Bluetooth, data status, memory and active APN pages are launched
        // directly, with no extras.
        if (preference == configurationScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.debug.Debug_Configuration"));
            startActivity(intent);
        }
        if (preference == bluetoothScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.debug.Debug_Bluetooth"));
            startActivity(intent);
        }
        if (preference == dataStatusScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.debug.Debug_DataStatus"));
            startActivity(intent);
        }
        if (preference == memoryScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.debug.Debug_Memory"));
            startActivity(intent);
        }
        if (preference == engineeringLteScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent.putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.debug.Debug_LTE_Engineering");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
        }
        if (preference == ehrpdScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent.putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.debug.Debug_eHRPD");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
        }
        if (preference == activeApnScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.debug.Debug_Active_APN_Con"));
            startActivity(intent);
        }
        if (preference == imsScreen) {
            intent.setComponent(new ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.HmSimSelect"));
            intent.putExtra("com.up.data.packagename", "com.up.hiddenmenu");
            intent.putExtra("com.up.data.viewactivity", "com.up.hiddenmenu.debug.Debug_Ims");
            intent.putExtra("com.up.data.onlyView", true);
            startActivity(intent);
        }
        // Returns false in every case, which reports the click to the preference framework as not
        // consumed.
        return false;
    }
}
