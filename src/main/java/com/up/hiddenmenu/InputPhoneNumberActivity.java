/*
 * Lets the user view and set the phone's line-1 number through a single edit-text preference and a
 * Save/Cancel options menu. `onResume` loads the current number from `TelephonyManager` into both
 * the field and the summary. Each edit passes through `onPreferenceChange`, which updates the
 * shared `phoneNumber` field. Save writes that field back through `setLine1NumberForDisplay`, with
 * `phonenumber` as the alpha tag.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.hiddenmenu.PreferenceUtils;

public class InputPhoneNumberActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private EditTextPreference phoneNumberPreference;
	/**
	 * This holds the value that Save writes. It is refreshed by `onResume` and by every preference
	 * change.
	 */
	private String phoneNumber = "";
	private TelephonyManager telephonyManager;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.input_phone_number_layout);
		phoneNumberPreference = (EditTextPreference) findPreference("phone_number_key");
		phoneNumberPreference.setOnPreferenceChangeListener(this);
		telephonyManager = (TelephonyManager) getSystemService("phone");
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 and 2 are the values that `onOptionsItemSelected` switches on.
		menu.add(0, 1, 1, "Save");
		menu.add(0, 2, 2, "Cancel");
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:
			Log.i("InputPhoneNumberActivity", "savePhoneNumber = " + phoneNumber);
			// An empty number shows a prompt and keeps the screen open. A non-empty number closes
			// the screen whether the write succeeded or failed, after reporting the result in a
			// toast.
			if (!TextUtils.isEmpty(phoneNumber)) {
				boolean result = telephonyManager.setLine1NumberForDisplay("phonenumber", phoneNumber);
				Log.i("InputPhoneNumberActivity", "result = " + result);
				if (result) {
					Toast.makeText(this, "Save the phone number success", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "Save the phone number fail", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			}
			Toast.makeText(this, "Please input the phone number", Toast.LENGTH_SHORT).show();
			break;
		// Cancel (id 2), and any other item id, closes the screen without saving.
		default:
			finish();
			break;
		}
		return true;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference != phoneNumberPreference) {
			return false;
		}
		// Both branches return true, so the new value is always accepted into the preference. An
		// empty entry replaces the shown text and summary with the `<not set>` placeholder.
		if (!TextUtils.isEmpty((String) newValue)) {
			phoneNumber = PreferenceUtils.getPreferenceText(phoneNumberPreference);
			phoneNumberPreference.setSummary(phoneNumber);
			phoneNumberPreference.setText(phoneNumber);
			return true;
		}
		Toast.makeText(this, "Please input the phone number", Toast.LENGTH_SHORT).show();
		phoneNumber = PreferenceUtils.getPreferenceText(phoneNumberPreference);
		phoneNumberPreference.setSummary("<not set>");
		phoneNumberPreference.setText("<not set>");
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A null or empty line-1 number is shown as `<not set>` in both the summary and the edit
		// text.
		phoneNumber = telephonyManager.getLine1Number();
		Log.i("InputPhoneNumberActivity", "getPhoneNumber = " + phoneNumber);
		String summary = "<not set>";
		if (!TextUtils.isEmpty(phoneNumber)) {
			summary = phoneNumber;
		}
		phoneNumberPreference.setSummary(summary);
		phoneNumberPreference.setText(!TextUtils.isEmpty(phoneNumber) ? phoneNumber : summary);
	}
}
