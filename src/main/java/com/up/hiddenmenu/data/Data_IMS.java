/*
 * Shows the VoLTE state and the SMS-over-IP provisioning value as read-only summaries. Both are
 * read again in every onResume, so the page reflects changes made elsewhere, such as on the edit
 * screen, when it comes back into view. A value of 1 shows Enable and 0 shows Disable. Any other
 * value leaves the summary as it was.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import app.common.CommonUtils;

import com.android.ims.ImsConfig;
import com.android.ims.ImsException;
import com.android.ims.ImsManager;
import com.up.hiddenmenu.R;

public class Data_IMS extends PreferenceActivity {

    private PreferenceScreen volteScreen;
    private PreferenceScreen smsOverIpScreen;
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_ims);
        volteScreen = (PreferenceScreen) (findPreference("p_ims_volte"));
        smsOverIpScreen = (PreferenceScreen) (findPreference("p_ims_smsoip"));
    }

	@Override
	protected final void onResume() {
		super.onResume();
		int volteState = CommonUtils.getVolteState();
		if (volteState == 1) {
		    volteScreen.setSummary("Enable");
		} else if (volteState == 0) {
		    volteScreen.setSummary("Disable");
		}
		CommonUtils.logDebug("Data_IMS : mvolte is " + volteState);
		
        try {
            // The second argument selects phone id 0. A null manager or config interface only
            // logs, and the SMS summary is left unchanged.
            ImsManager imsManager = ImsManager.getInstance(this, 0);
            if (imsManager != null) {
                ImsConfig imsConfig = imsManager.getConfigInterface();
                if (imsConfig != null) {
                    int smsOverIp = imsConfig.getProvisionedValue(ImsConfig.ConfigConstants.SMS_OVER_IP);
                    if (smsOverIp == 1) {
                        smsOverIpScreen.setSummary("Enable");
                    } else if (smsOverIp == 0) {
                        smsOverIpScreen.setSummary("Disable");
                    }
                    CommonUtils.logDebug("Data_IMS :mSmsOverIp is " + smsOverIp);
                }
            } else {
                CommonUtils.logDebug("Data_IMS, ImsManager null");
            }
        } catch (ImsException e) {
            CommonUtils.logDebug("Data_IMS :ImsException ");
            e.printStackTrace();
        }
	}
	
}
