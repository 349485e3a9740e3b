/*
 * Shows the device's MEID in two forms: the raw device id, and its decimal conversion split into
 * dash-separated groups of three digits. When `getDeviceId` returns null, the 14-zero default is
 * shown and converted instead.
 */
package com.up.hiddenmenu;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;

import app.common.CommonUtils;
import app.hiddenmenu.NetworkUtils;

public class MEID_View extends PreferenceActivity {
	TelephonyManager telephonyManager;
	PreferenceScreen hexMeidScreen;
	PreferenceScreen decMeidScreen;
	private String convertedMeid = "";
	private String meid = "00000000000000";

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.meid_view);
		telephonyManager = (TelephonyManager) getSystemService("phone");
		hexMeidScreen = (PreferenceScreen) findPreference("p_meid_hex");
		decMeidScreen = (PreferenceScreen) findPreference("p_mied_dec");
		String imei = telephonyManager.getDeviceId();
		CommonUtils.logDebug("MEID_View: meid = " + imei);
		if (imei != null) {
			meid = imei;
		}
		String meidDec = NetworkUtils.convertHexToDecimal(meid);
		// split the decimal MEID into groups of three digits joined by '-'
		StringBuffer meidFormat = new StringBuffer();
		int i = 0;
		while (i < meidDec.length()) {
			if (i + 3 > meidDec.length()) {
				meidFormat.append(meidDec.substring(i, meidDec.length()));
			} else {
				meidFormat.append(meidDec.substring(i, i + 3));
			}
			meidFormat.append("-");
			i += 3;
		}
		// For example, a decimal value of 12345678 builds `123-456-78-`, and the trailing dash is
		// cut to give `123-456-78`.
		convertedMeid = meidFormat.toString().substring(0, meidFormat.length() - 1);
		hexMeidScreen.setSummary(meid);
		decMeidScreen.setSummary(convertedMeid);
	}
}
