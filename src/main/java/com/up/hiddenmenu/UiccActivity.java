/*
 * On create, opens a logical channel to the UICC application named by the fixed AID, sends one
 * APDU built from a hex string, closes the channel, logs the response and finishes. If the channel
 * does not open, the activity finishes without sending anything.
 */
package com.up.hiddenmenu;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;

import app.common.CommonUtils;
import app.hiddenmenu.LogUtils;

public class UiccActivity extends Activity {
	private String aid = "A00000003044F11566630101434931";
	private String apdu = "01A200000100";
	/**
	 * Stay -1 until a channel opens and parseAPDU fills the APDU fields.
	 */
	private int channel = -1, cla = -1, instruction = -1, p1 = -1, p2 = -1, p3 = -1;
	private String data = "";
	private TelephonyManager telephonyManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		IccOpenLogicalChannelResponse iccOpenLogicalChannelResponse = telephonyManager
				.iccOpenLogicalChannel(aid);
		int stat = iccOpenLogicalChannelResponse.getStatus();
		CommonUtils.logDebug("UiccActivity catchUiccCode status = " + stat);

		if (stat == IccOpenLogicalChannelResponse.STATUS_NO_ERROR) {
			channel = iccOpenLogicalChannelResponse.getChannel();

			parseAPDU(apdu);

			String response = telephonyManager.iccTransmitApduLogicalChannel(channel, cla, instruction,
					p1, p2, p3, data);

			// The channel is closed before logging, so it is released whatever the response text
			// is.
			boolean closed = telephonyManager.iccCloseLogicalChannel(channel);
			CommonUtils.logDebug("UiccActivity catchUiccCode result = " + response + ", bool = " + closed);

            UiccActivity.this.finish();
		} else {
			UiccActivity.this.finish();
		}

	}

	/**
	 * Splits the hex string into two-character fields, reading CLA, INS, P1, P2 and P3 as base-16
	 * ints and the next two characters as data, e.g. a string starting "80CA" gives cla 128 and
	 * instruction 202. The string needs at least 12 characters, otherwise substring throws;
	 * characters after the twelfth are ignored.
	 */
	private void parseAPDU(String apdu) {
		cla = Integer.parseInt(apdu.substring(0, 2), 16);
		instruction = Integer.parseInt(apdu.substring(2, 4), 16);
		p1 = Integer.parseInt(apdu.substring(4, 6), 16);
		p2 = Integer.parseInt(apdu.substring(6, 8), 16);
		p3 = Integer.parseInt(apdu.substring(8, 10), 16);
		data = apdu.substring(10, 12);
		LogUtils.appendAndLog(new StringBuilder("UiccActivity parseAPDU mChannel = ").append(channel)
				.append(", mCla = ").append(cla).append(", mInstruction = ")
				.append(instruction).append(", mP1 = ").append(p1).append(", mP2 = ").append(p2)
				.append(", mP3 = ").append(p3).append(", mData = "), data);
	}
}
