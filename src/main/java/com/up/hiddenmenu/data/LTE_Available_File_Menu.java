/*
 * Menu with View and Clear entries for the LTE available file. The mode_view_edit extra "view"
 * hides Clear. Once Clear sets the global setting clearstate to 1, both entries are hidden every
 * time the menu opens after that. View opens LTE_Available as a new task.
 */
package com.up.hiddenmenu.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.up.hiddenmenu.R;

public class LTE_Available_File_Menu extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private PreferenceScreen viewPreference;
	private PreferenceScreen clearPreference;
	/**
	 * Read from the global setting "clearstate", and 0 when that setting is absent.
	 */
	private int clearState = 0;
	private String mode;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.layout.data_lte_available_menu);

		mode= getIntent().getStringExtra("mode_view_edit");

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		clearState = android.provider.Settings.Global.getInt(getContentResolver(),
                "clearstate", 0);
		Log.i("HiddenMenu - LTE_Available_File_Menu ", "mMode : " + mode + " mClearState" + " : " + clearState);
		viewPreference = (PreferenceScreen) findPreference("p_lte_available_file_view");
		viewPreference.setOnPreferenceClickListener(this);
		clearPreference = (PreferenceScreen) findPreference("p_lte_available_file_clear");
		clearPreference.setOnPreferenceClickListener(this);

		if(TextUtils.equals(mode, "view"))
		{
			getPreferenceScreen().removePreference(clearPreference);
		}
		// Runs after the view-mode check; removing Clear a second time has no effect.
		if(clearState==1)
		{
			getPreferenceScreen().removePreference(viewPreference);
			getPreferenceScreen().removePreference(clearPreference);
		}

		return;
	}

	public boolean onPreferenceClick(Preference p) {
		if (p == viewPreference) {
		    Intent i = new Intent();
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setComponent(new
		    ComponentName("com.up.hiddenmenu","com.up.hiddenmenu.data.LTE_Available"));
		    startActivity(i);
		} else if(p == clearPreference) {
			// Only View leaves the screen here; Clear stays visible until the menu is opened
			// again, when clearstate 1 hides it.
			if(viewPreference!=null)
			{
				getPreferenceScreen().removePreference(viewPreference);
			}
			android.provider.Settings.Global.putInt(getContentResolver(), "clearstate", 1);
		}
		// Returning false lets the framework go on with its default handling of the click.
		return false;
	}

}
