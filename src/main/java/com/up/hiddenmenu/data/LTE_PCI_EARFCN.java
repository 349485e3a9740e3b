/*
 * Editor for two integers, PCI and EARFCN, kept in the global settings "pci" and "earfcn", where
 * -1 means no value and is shown as an empty field. Edits go only into pciValue and earfcnValue.
 * Save writes them with saveValues. Clear blanks both fields and writes -1 at once. Cancel and the
 * Back and Home keys close the screen after blanking the fields.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import app.hiddenmenu.PreferenceUtils;
import com.up.hiddenmenu.R;

public class LTE_PCI_EARFCN extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	EditTextPreference pciPreference;
	EditTextPreference earfcnPreference;
	PreferenceScreen clearPreference;
	/**
	 * An empty string means no value; otherwise it holds the decimal digits that saveValues
	 * writes.
	 */
	String pciValue="";
	String earfcnValue="";

	public void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		addPreferencesFromResource(R.layout.data_lte_pci_earfcn);
		TelephonyManager mTM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		PreferenceScreen ps = getPreferenceScreen();
		pciPreference = (EditTextPreference) findPreference("pci");
		pciPreference.setOnPreferenceChangeListener(this);
		earfcnPreference = (EditTextPreference) findPreference("earfcn");
		earfcnPreference.setOnPreferenceChangeListener(this);
		clearPreference = (PreferenceScreen) findPreference("clear");
		clearPreference.setOnPreferenceClickListener(this);

		int pciFromSetting = 0;
		pciFromSetting = Settings.Global.getInt(getContentResolver(),
				"pci", -1);
		// -1 is the default passed to getInt, so an absent setting also shows as empty.
		if(pciFromSetting == -1) {
			pciValue = "";
		} else {
			pciValue = String.valueOf(pciFromSetting);
		}

		int earfcnFromSetting = 0;
		earfcnFromSetting = Settings.Global.getInt(getContentResolver(),
				"earfcn", -1);
		if (earfcnFromSetting == -1) {
			earfcnValue = "";
		} else {
			earfcnValue = String.valueOf(earfcnFromSetting);
		}

		// The edit box and the summary start from the stored global settings, not from the
		// preference's own saved text.
		pciPreference.getEditText().setText(pciValue);
		earfcnPreference.getEditText().setText(earfcnValue);
		pciPreference.setSummary(pciValue);
		earfcnPreference.setSummary(earfcnValue);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			menu.add(0, 0, 1, "Save");
			menu.add(0, 1, 2, "Cancel");
			return true;
		}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case 0:
			saveValues();
			// EditTextPreference.setText persists, so every exit path stores empty text; onCreate
			// refills the fields from the global settings.
			pciPreference.setText("");
			earfcnPreference.setText("");
			finish();
		break;
		default:
			pciPreference.setText("");
			earfcnPreference.setText("");
			finish();
		break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void saveValues() {

		// For example, pciValue "" writes -1 and pciValue "42" writes 42; the nine-digit limit in
		// onPreferenceChange keeps Integer.valueOf within int range.
		if (TextUtils.equals("", pciValue)) {
			Settings.Global.putInt(this.getContentResolver(),
					"pci", -1);
		} else {
			Settings.Global.putInt(this.getContentResolver(), "pci",
					Integer.valueOf(pciValue).intValue());
		}

		if (TextUtils.equals("", earfcnValue)) {
			Settings.Global.putInt(this.getContentResolver(),
					"earfcn", -1);
		} else {
			Settings.Global.putInt(this.getContentResolver(), "earfcn",
					Integer.valueOf(earfcnValue).intValue());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			pciPreference.setText("");
			earfcnPreference.setText("");
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A setting holds an int: at most nine digits always fit.
		if (!((String) newValue).matches("\\d{0,9}")) {
			// Rejected input, such as a minus sign or ten digits, changes nothing.
			return false;
		}
		if (preference == pciPreference) {
			pciValue = PreferenceUtils.getPreferenceText(pciPreference);
			pciPreference.setSummary(pciValue);
			pciPreference.setText(pciValue);
		} else if (preference == earfcnPreference) {
			earfcnValue = PreferenceUtils.getPreferenceText(earfcnPreference);
			earfcnPreference.setSummary(earfcnValue);
			earfcnPreference.setText(earfcnValue);
		}

		// Returning false stops the framework from storing newValue itself; where the input was
		// accepted, the text has already been set above.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference p) {
		// Clear takes effect at once: -1 is written for both settings without waiting for Save.
		if (p == clearPreference) {
			pciPreference.setSummary("");
			earfcnPreference.setSummary("");

			pciPreference.setText("");
			earfcnPreference.setText("");

			pciValue = "";
			earfcnValue = "";

			saveValues();
		}
		return false;
	}

}
