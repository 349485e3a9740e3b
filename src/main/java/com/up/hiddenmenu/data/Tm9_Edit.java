/*
 * Editor for the FDD and TDD TM9 switches. onResume reads AT+ETM9? the same way as Tm9 and records
 * each switch both as its current and its original value. The list listener changes only the
 * current flags. Save sends AT+ETM9 with both flags as 1 or 0, but only when one of them differs
 * from its original, then closes the screen.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.common.CommonUtils;
import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;
import com.up.hiddenmenu.R;

public class Tm9_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private String tm9Value;
	private String fddValue;
	private String tddValue;
	/**
	 * Current choice, compared with fddOriginal and tddOriginal on Save.
	 */
	private boolean fddEnabled;
	private boolean tddEnabled;
	private boolean fddOriginal;
	private boolean tddOriginal;

	private ListPreference fddPreference;
	private ListPreference tddPreference;

	/**
	 * Matches String.valueOf(inValue), so a Boolean selects the entry whose value is "true" or
	 * "false".
	 */
	private static void selectListValue(ListPreference listPref, Object inValue) {
		if (listPref instanceof ListPreference) {
			int i=listPref.findIndexOfValue(String.valueOf(inValue));
			CommonUtils.logDebug("Tm9_Edit getListSelIndex i = " + i);
			listPref.setValueIndex(i);
		}
	}

	public void onCreate(Bundle savedData) {
		super.onCreate(savedData);
		addPreferencesFromResource(R.layout.data_tm_edit);

		fddPreference = (ListPreference) findPreference("p_data_lte_fdd_edit");
		fddPreference.setOnPreferenceChangeListener(this);
		tddPreference = (ListPreference) findPreference("p_data_lte_tdd_edit");
		tddPreference.setOnPreferenceChangeListener(this);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Save");
		menu.add(0, 1, 0, "Cancel");
		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// For example, originals true,false and current true,true send "AT+ETM9 =1,1"; if
			// neither flag has changed, nothing is sent.
			if (fddEnabled != fddOriginal || tddEnabled != tddOriginal) {
				CommonUtils.logDebug("Tm9_Edit saveLTE tm9");
				if (fddEnabled && tddEnabled) {
					HmManager.getInstance().sendAtCommand("AT+ETM9 =1,1");
		        } else if (fddEnabled && !tddEnabled) {
		        	HmManager.getInstance().sendAtCommand("AT+ETM9 =1,0");
				} else  if (!fddEnabled && tddEnabled) {
					HmManager.getInstance().sendAtCommand("AT+ETM9 =0,1");
				} else if (!fddEnabled && !tddEnabled) {
					HmManager.getInstance().sendAtCommand("AT+ETM9 =0,0");
		        }
			}
			finish();
			break;

		case 1:
		default:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onPreferenceChange(Preference p, Object newVal) {
		if (p == fddPreference) {
			selectListValue(fddPreference, newVal);
			// Boolean.valueOf gives true only for "true", ignoring case; any other value gives
			// false.
			fddEnabled = Boolean.valueOf(fddPreference.getValue());
			fddPreference.setSummary(fddPreference.getEntry());
		}
		if (p == tddPreference) {
			selectListValue(tddPreference, newVal);
			tddEnabled = Boolean.valueOf(tddPreference.getValue());
			tddPreference.setSummary(tddPreference.getEntry());
		}
		// Returning false stops the framework from applying newVal itself, because selectListValue
		// has already set it.
		return false;
	}
	
	public void onResume() {
		super.onResume();

		tm9Value = CommonUtils.removeWhitespace(HmManager.getInstance().sendAtCommand("AT+ETM9?"));
		LogUtils.appendAndLog(new StringBuilder("Tm9_Edit mTm9 is "), tm9Value);

		try {
			// Same cut as in Tm9: index 6 for FDD and index 8 for TDD in an 11-character answer.
			fddValue = tm9Value.substring(6, tm9Value.length() - 4);
			tddValue = tm9Value.substring(8, tm9Value.length() - 2);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logDebug("Data_Advanced:don't have esn");
			// Neither 0 nor 1: each switch keeps the value it had.
			fddValue = tddValue = "-1";
		} finally {
			// The fields start as false, so on the first resume a value other than 1 or 0 shows
			// false.
			if (Integer.parseInt(fddValue) == 1) {
				fddEnabled = true;
				fddOriginal = true;
			} else if (Integer.parseInt(fddValue) == 0) {
				fddEnabled = false;
				fddOriginal = false;
			}
			// Runs in both cases, so the list reflects fddEnabled even after a failed read.
			selectListValue(fddPreference, fddEnabled);
			fddPreference.setSummary(fddPreference.getEntry());

			if (Integer.parseInt(tddValue) == 1) {
				tddEnabled = true;
				tddOriginal = true;
			} else if (Integer.parseInt(tddValue) == 0) {
				tddEnabled = false;
				tddOriginal = false;
			}
			selectListValue(tddPreference, tddEnabled);
			tddPreference.setSummary(tddPreference.getEntry());
		}
		
	}
}
