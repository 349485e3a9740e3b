/*
 * Screen that shows and changes the EHRPD setting through AT commands. onCreate asks for the
 * current state and selects it in the list. The list listener only records the choice in
 * enabledValue. Nothing is sent until Save in the options menu writes AT+EHRPD=1 or AT+EHRPD=0 and
 * closes the screen.
 */
package com.up.hiddenmenu.data;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import com.up.hiddenmenu.R;

public class Data_eHPRD extends PreferenceActivity  implements Preference.OnPreferenceChangeListener {

	/**
	 * Is "0" or "1" after onCreate, and stays "0" when the query answer contains neither marker.
	 */
	private String enabledValue = "0";
	ListPreference ehrpdPreference;

	/**
	 * Selects the list entry whose value equals value, which must be a String.
	 */
	private void selectListValue(ListPreference listPref, Object value) {
		if (listPref instanceof ListPreference) {
			listPref.setValueIndex(listPref.findIndexOfValue((String) value));
		}
	}
	
	public void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		addPreferencesFromResource(R.layout.data_ehrpd);
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		ehrpdPreference = (ListPreference) findPreference("p_data_ehrpd_enabled");
		ehrpdPreference.setOnPreferenceChangeListener(this);

		String strEhrpd = HmManager.getInstance().sendAtCommand("AT+EHRPD?");
		CommonUtils.logDebug("strEhrpd is  " + strEhrpd);
		// The "1" marker is tested first, so an answer containing "+EHRPD:1" selects "1".
		if (strEhrpd.contains("+EHRPD:1")) {
			enabledValue = "1";
		} else if (strEhrpd.contains("+EHRPD:0")) {
			enabledValue = "0";
		}

		selectListValue(ehrpdPreference, enabledValue);
		ehrpdPreference.setSummary(ehrpdPreference.getEntry());
		return;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "Save");
		menu.add(0, 2, 2, "Cancel");
		
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:			
			LogUtils.appendAndLog(new StringBuilder("Data_eHPRD SaveHRPD mNeweHRPDEnabledVal = "), enabledValue);
			// Only "1" and "0" send a command; any other list value just closes the screen.
			if ("1".equals(enabledValue)) {
				HmManager.getInstance().sendAtCommand("AT+EHRPD=1");
			} else if ("0".equals(enabledValue)) {
				HmManager.getInstance().sendAtCommand("AT+EHRPD=0");
			}
			finish();
			break;
		case 2:
			finish();
			break;
		default:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean onPreferenceChange(Preference p, Object newVal) {
		if (p == ehrpdPreference) {
			selectListValue(ehrpdPreference, newVal);
			enabledValue = ehrpdPreference.getValue();
			ehrpdPreference.setSummary(ehrpdPreference.getEntry());
		}
		
		// Returning false stops the framework from applying newVal itself, because selectListValue
		// has already made the selection.
		return false;
	}
	
}
