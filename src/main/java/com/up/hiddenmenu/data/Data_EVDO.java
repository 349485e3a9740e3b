/*
 * Shows the DDTM state as the summary of one preference screen. onCreate starts a background
 * thread running EvdoLoadTask for this activity. The static refreshDdtmSummary turns ddtmValue, a
 * modem response held on the activity, into a summary text, consulting a system property as a
 * fallback.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.common.CommonUtils;

import com.up.hiddenmenu.R;

public class Data_EVDO extends PreferenceActivity {
    String ddtmValue;
    Handler handler = new EvdoMessageHandler(this);
	PreferenceScreen ddtmScreen;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_evdo);
        new Thread(new EvdoLoadTask(this)).start();
    }
    
    static void refreshDdtmSummary(final Data_EVDO activity) {
		activity.ddtmScreen = (PreferenceScreen)(activity.findPreference("p_ddtm"));
		// When the property is unset it reads as "1". Without a "+DDTM:1" response, that shows
		// OFF.
		String propDdtm = SystemProperties.get("oma.hm.ddtm" , "1");
		// ddtmValue must already be set to a non-null string when this runs, because replaceAll
		// dereferences it here.
		activity.ddtmValue = activity.ddtmValue.replaceAll("[\\n\\r]", "");
		CommonUtils.logDebug("Data_EVDO init mDdtm = " + activity.ddtmValue + ", propDdtm = " +propDdtm);
        if (activity.ddtmValue != null) {
            // A response containing "+DDTM:1" shows ON whatever the property says. Otherwise
            // property "1" shows OFF, "2" shows Auto, and any other value shows Error.
            if (activity.ddtmValue.contains("+DDTM:1")) {
                activity.ddtmScreen.setSummary("ON");
            } else if ("1".equals(propDdtm)){
                activity.ddtmScreen.setSummary("OFF");
            }else if ("2".equals(propDdtm)) {
                activity.ddtmScreen.setSummary("Auto");
			}else {
				activity.ddtmScreen.setSummary("Error");
			}
        }
	}
    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }
}
