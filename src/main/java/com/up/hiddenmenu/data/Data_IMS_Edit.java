/*
 * Edits the VoLTE and SMS-over-IP settings through two list preferences whose entry values are
 * "true" and "false". onResume loads the current state into both lists each time.
 * onPreferenceChange applies the user's picks to the lists and fields. The Save item writes only
 * the SMS-over-IP provisioning value, and only when it differs from what was loaded. The VoLTE
 * choice changes the list display but is not written on Save.
 */
package com.up.hiddenmenu.data;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.common.CommonUtils;

import com.android.ims.ImsConfig;
import com.android.ims.ImsException;
import com.android.ims.ImsManager;
import com.up.hiddenmenu.R;

public class Data_IMS_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    private ListPreference volteList;
    private ListPreference smsOverIpList;
    private ImsManager imsManager;
    /**
     * smsOverIpValue is the raw provisioned number last read. smsOverIpSaved is that number as a
     * boolean. smsOverIpEnabled is the user's current choice, and Save compares it with
     * smsOverIpSaved.
     */
    private int smsOverIpValue;
    private boolean smsOverIpSaved;
    private boolean smsOverIpEnabled = true;
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_ims_edit);
        volteList = (ListPreference) findPreference("p_ims_volte");
        volteList.setOnPreferenceChangeListener(this);
        smsOverIpList = (ListPreference) findPreference("p_ims_smsoip");
        smsOverIpList.setOnPreferenceChangeListener(this);
    }
    
	//menu
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, Menu.NONE, "Save");
		menu.add(Menu.NONE, 1, Menu.NONE, "Cancel");
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Example: the loaded value was 1 (saved true) and the user picks "false". The two
			// differ, so 0 is provisioned. If the user leaves the choice unchanged, nothing is
			// written.
			if (smsOverIpEnabled != smsOverIpSaved) {
				CommonUtils.logDebug("Data_IMS_Edit saveIMS SmsoIP");
				if (smsOverIpEnabled) {
				    if (imsManager != null) {
				        try {
                            ImsConfig imsConfig = imsManager.getConfigInterface();
                            if (imsConfig != null) {
                                imsConfig.setProvisionedValue(ImsConfig.ConfigConstants.SMS_OVER_IP, 1);
                            }
                        } catch (ImsException e) {
                            CommonUtils.logDebug("Data_IMS_Edit :ImsException ");
                            e.printStackTrace();
                        }
				    } else {
				        CommonUtils.logDebug("Data_IMS_Edit, ImsManager null");
				    }
				} else if (!smsOverIpEnabled) {
                    if (imsManager != null) {
                        try {
                            if (imsManager.getConfigInterface() != null) {
                                imsManager.getConfigInterface().setProvisionedValue(ImsConfig.ConfigConstants.SMS_OVER_IP, 0);
                            }
                        } catch (ImsException e) {
                            CommonUtils.logDebug("Data_IMS_Edit :ImsException ");
                            e.printStackTrace();
                        }
                    } else {
                        CommonUtils.logDebug("Data_IMS_Edit, ImsManager null");
                    }
				}
				
			}
			finish();
			break;
		case 1:
			finish();
			break;
		default:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == volteList) {
			setListSelection(volteList, newValue);
            boolean volteEnabled = Boolean.valueOf(volteList.getValue());
            volteList.setSummary(volteList.getEntry());
		} else if (preference == smsOverIpList) {
            setListSelection(smsOverIpList, newValue);
            // Boolean.valueOf returns true only for "true" in any case; every other value gives
            // false.
            smsOverIpEnabled = Boolean.valueOf(smsOverIpList.getValue());
            smsOverIpList.setSummary(smsOverIpList.getEntry());
		}
		// Returning false stops the framework from storing newValue itself, since setListSelection
		// has already set it.
		return false;
	}
	
	@Override
	protected final void onResume() {
	    super.onResume();
        // A fresh manager is fetched on each resume, and Save uses the most recent one. It may be
        // null, which Save only logs.
        imsManager = ImsManager.getInstance(this, 0);
        
        int volteState = CommonUtils.getVolteState();
        CommonUtils.logDebug("Data_IMS_Edit : mvolte is " + volteState);
        if (volteState == 1){
            setListSelection(volteList, true);
        } else {
            setListSelection(volteList, false);
        }
        volteList.setSummary(volteList.getEntry());
        try {
            if (imsManager != null) {
                ImsConfig imsConfig = imsManager.getConfigInterface();
                if (imsConfig != null) {
                    // If the config is null or the read throws, smsOverIpValue keeps its previous
                    // value, which starts at 0. A value other than 0 or 1 leaves smsOverIpSaved
                    // unchanged.
                    smsOverIpValue = imsConfig.getProvisionedValue(ImsConfig.ConfigConstants.SMS_OVER_IP);
                    if (smsOverIpValue == 1) {
                        smsOverIpSaved = true;
                    } else if (smsOverIpValue == 0) {
                        smsOverIpSaved = false;
                    }
                    CommonUtils.logDebug("Data_IMS_Edit :mSmsOverIp is " + smsOverIpValue);
                }
            } else {
                CommonUtils.logDebug("Data_IMS_Edit, ImsManager null");
            }
        } catch (ImsException e) {
            CommonUtils.logDebug("Data_IMS_Edit :ImsException ");
            e.printStackTrace();
        }
        // Any provisioned value other than 1 shows as "false". Example: a value of 2 selects
        // "false".
        smsOverIpEnabled = (smsOverIpValue == 1) ? true : false;
        setListSelection(smsOverIpList, smsOverIpEnabled);
        smsOverIpList.setSummary(smsOverIpList.getEntry());
    }
    
    private static void setListSelection(ListPreference preference, Object value) {
        int index;
        if (preference instanceof ListPreference) {
            // String.valueOf turns a Boolean into "true" or "false" and passes a String through
            // unchanged, so either kind of argument matches the list's entry values.
            index = preference.findIndexOfValue(String.valueOf(value));
            CommonUtils.logDebug("Data_IMS_Edit getListSelIndex i = " + index);
            preference.setValueIndex(index);
        }
    }
    
}
