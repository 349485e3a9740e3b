/*
 * Shows two preference entries that set the persistent system property
 * persist.sys.emode.apn.enable to "true" or "false" and confirm each change with a short toast.
 * onCreate loads the screen and registers this activity as the click listener on both entries.
 * onPreferenceClick tells the two entries apart by reference identity.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

public class APNSettingMenu extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	
	PreferenceScreen showScreen, hideScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.apn_setting_control);
		
		showScreen = (PreferenceScreen) findPreference("p_apn_setting_menu_show");
		showScreen.setOnPreferenceClickListener(this);
		hideScreen = (PreferenceScreen) findPreference("p_apn_setting_menu_hide");
		hideScreen.setOnPreferenceClickListener(this);
	}

	/**
	 * Returns false, so the framework still handles the click in its default way after the
	 * property has been written.
	 */
	public boolean onPreferenceClick(Preference preference) {
		if(preference == showScreen){
			android.os.SystemProperties.set("persist.sys.emode.apn.enable", "true");
			Toast.makeText(this, R.string.apn_setting_menu_enable_show, Toast.LENGTH_SHORT).show();
		}
		
		if(preference == hideScreen){
			android.os.SystemProperties.set("persist.sys.emode.apn.enable", "false");
			Toast.makeText(this, R.string.apn_setting_menu_disable_show, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
