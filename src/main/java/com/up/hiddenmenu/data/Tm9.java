/*
 * Read-only view of two TM9 switches, FDD and TDD. Every onResume sends AT+ETM9?, cuts one value
 * for each switch from the answer, and shows it as On for 1, Off for 0 and Error for anything
 * else.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import com.up.hiddenmenu.R;

public class Tm9 extends PreferenceActivity {

	private String tm9Value;
	private String fddValue;
	private String tddValue;
	private PreferenceScreen fddPreference;
	private PreferenceScreen tddPreference;

	public void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		addPreferencesFromResource(R.layout.data_tm_view);
		fddPreference = (PreferenceScreen) findPreference("p_data_lte_fdd");
		tddPreference = (PreferenceScreen) findPreference("p_data_lte_tdd");

	}

	public void onResume() {
		super.onResume();

		tm9Value = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+ETM9?"));
		LogUtils.appendAndLog(new StringBuilder("Tm9 mTm9 is "), tm9Value);

		try {
			// If the cleaned answer is 11 characters long, fddValue is the character at index 6
			// (substring 6 to 7) and tddValue is the one at index 8 (substring 8 to 9).
			fddValue = tm9Value.substring(6, tm9Value.length() - 4);
			tddValue = tm9Value.substring(8, tm9Value.length() - 2);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logDebug("Tm9:don't have mStrFdd and mStrTdd");
			// Neither 0 nor 1: both show "Error".
			fddValue = tddValue = "-1";
		} finally {
			if (Integer.parseInt(fddValue) == 1) {
				fddPreference.setSummary("On");
			} else if (Integer.parseInt(fddValue) == 0) {
				fddPreference.setSummary("Off");
			} else {
				fddPreference.setSummary("Error");
			}
			if (Integer.parseInt(tddValue) == 1) {
				tddPreference.setSummary("On");
			} else if (Integer.parseInt(tddValue) == 0) {
				tddPreference.setSummary("Off");
			} else {
				tddPreference.setSummary("Error");
			}
		}

	}
}
