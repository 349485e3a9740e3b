/*
 * Screen for entering TCP MTU values for CDMA, eHRPD and LTE. Each edit box accepts digits only,
 * and onPreferenceChange parses the typed text as a short, storing it in the matching field and
 * echoing it to the summary and text. On devices where the LTE-on-CDMA property is 0 or unset,
 * only the CDMA entry stays on screen.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.method.DigitsKeyListener;

public class TCP_MTU_Setting extends PreferenceActivity implements 
Preference.OnPreferenceChangeListener {
	
	EditTextPreference cdmaMtuPref, ehrpdMtuPref, lteMtuPref;
	PreferenceScreen rootScreen;

	/**
	 * MTU values kept in memory only; each starts at 0 and is shown as "0" on create.
	 */
	private short cdmaMtu = ZERO;
	private short lteMtu = ZERO;
	private short ehrpdMtu = ZERO;

	static final short ZERO = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.mtu_setting);

		rootScreen = getPreferenceScreen();
		
		cdmaMtuPref = (EditTextPreference) findPreference("p_cdma_tcp_mtu_setting");
		cdmaMtuPref
		.setOnPreferenceChangeListener(this);
		
		ehrpdMtuPref = (EditTextPreference) findPreference("p_ehrpd_tcp_mtu_setting");
		ehrpdMtuPref
		.setOnPreferenceChangeListener(this);
		
		lteMtuPref = (EditTextPreference) findPreference("p_lte_tcp_mtu_setting");
		lteMtuPref
		.setOnPreferenceChangeListener(this);
		
		// An unset property reads as 0, so a device without the property is also treated as
		// multi-mode.
		boolean isMultiModePhone = SystemProperties.getInt("telephony.lteOnCdmaDevice", 0) == 0 ? true : false;
		
		if(isMultiModePhone){
			// The removed entries are still configured below, so their objects must exist in the
			// layout.
			rootScreen.removePreference(ehrpdMtuPref);
			rootScreen.removePreference(lteMtuPref);
		}

		cdmaMtu = ZERO;
		lteMtu = ZERO;

		cdmaMtuPref.setSummary(String.valueOf(cdmaMtu));
		cdmaMtuPref.setText(String.valueOf(cdmaMtu));
		// DigitsKeyListener with no arguments allows only 0-9, so a sign or decimal point cannot
		// be typed.
		cdmaMtuPref.getEditText().setKeyListener(new DigitsKeyListener());

		ehrpdMtuPref.setSummary(String.valueOf(ehrpdMtu));
		ehrpdMtuPref.setText(String.valueOf(ehrpdMtu));
		ehrpdMtuPref.getEditText().setKeyListener(new DigitsKeyListener());

		lteMtuPref.setSummary(String.valueOf(lteMtu));
		lteMtuPref.setText(String.valueOf(lteMtu));
		lteMtuPref.getEditText().setKeyListener(new DigitsKeyListener());
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue) {
		if (preference == cdmaMtuPref) {
			// Reads the edit box rather than objValue; empty text or a value above 32767 is refused
			// and the old value stays.
			try {
				cdmaMtu = Short.valueOf(cdmaMtuPref.getEditText().getEditableText().toString());
			} catch (NumberFormatException e) {
				return false;
			}
			cdmaMtuPref.setSummary(String.valueOf(cdmaMtu));
			cdmaMtuPref.setText(String.valueOf(cdmaMtu));
		}
		// The eHRPD and LTE branches parse the same way, e.g. typing 1400 stores 1400, while 40000
		// overflows a short, so the change is refused.
		if (preference == ehrpdMtuPref) {
			try {
				ehrpdMtu = Short.valueOf(ehrpdMtuPref.getEditText().getEditableText().toString());
			} catch (NumberFormatException e) {
				return false;
			}
			ehrpdMtuPref.setSummary(String.valueOf(ehrpdMtu));
			ehrpdMtuPref.setText(String.valueOf(ehrpdMtu));
		}
		if (preference == lteMtuPref) {
			try {
				lteMtu = Short.valueOf(lteMtuPref.getEditText().getEditableText().toString());
			} catch (NumberFormatException e) {
				return false;
			}
			lteMtuPref.setSummary(String.valueOf(lteMtu));
			lteMtuPref.setText(String.valueOf(lteMtu));
		}
		// Returning true lets the preference persist the new value.
		return true;
	}
}
