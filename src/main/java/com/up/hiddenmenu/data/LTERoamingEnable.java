/*
 * Turns data roaming on or off on the default phone when the com.up.hiddenmenu.data.LTERoaming
 * action arrives; if the Roaming extra is missing, roaming is turned on.
 */
package com.up.hiddenmenu.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.internal.telephony.PhoneFactory;

public class LTERoamingEnable extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.up.hiddenmenu.data.LTERoaming".equals(action))
		{
			PhoneFactory.getDefaultPhone().setDataRoamingEnabled(intent.getBooleanExtra("Roaming", true));
		}
	}
	
}
