/*
 * Shows a USB port screen with three lists: a COM port choice, an NDIS diag switch and an all-port
 * mode. onCreate fixes the last two at index 1 and index 2 with set summaries, then removes both
 * from the screen, so only the COM port list is visible. onPreferenceChange updates whichever list
 * changed and shows its entry as the summary. For the all-port list it also writes USB system
 * properties.
 */
package com.up.hiddenmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import app.common.CommonUtils;

public class COM_Port extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	PreferenceScreen preferenceScreen;
	ListPreference comPortPref;
	ListPreference ndisPref;
	ListPreference portAllPref;
	private static final String TAG = "COM_Port";

	public static final String PORT_FLAG_All  = "PORT_FLAG_All";

	/**
	 * Returns the index of the first entry value equal to the given object and selects it. With no
	 * match it returns 0 and leaves the selection unchanged, so callers cannot tell a miss from a
	 * match on the first entry.
	 */
	private static int selectEntryIndex(ListPreference listPreference, Object value)
	{	
		int selectedIndex=0;
		CharSequence entryValues[] = listPreference.getEntryValues();
		int index = 0;
		do
		{
			if(index >= entryValues.length)
			{
				if(index>=entryValues.length)
				{
	                CommonUtils.logDebug(TAG+":getListSelIndex List index array out");

				}
				return selectedIndex;				
			}
			CharSequence entryValue = entryValues[index];
			if(entryValue.equals(value))
			{
				selectedIndex = index;
				listPreference.setValueIndex(index);				
				return selectedIndex;
			}		  
			index++;
		} while(true);
	}



    /**
     * Only request code 0 is handled. Any result other than RESULT_OK sets the NDIS list summary
     * to "failed"; other request codes are ignored.
     */
    protected void onActivityResult(int requestCode,
		int resultCode, Intent myIntent) {
       super.onActivityResult(requestCode, resultCode, myIntent);
        boolean result = false;
        switch (requestCode) {
			case 0 :
           			result = (resultCode == RESULT_OK);
		    		if(!result)
				{
		    			ndisPref.setSummary("failed");
				}
		    		break;
		}
    }

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		addPreferencesFromResource(R.layout.com_port);
		Intent intent = getIntent();
		boolean ndis = intent.getBooleanExtra(PORT_FLAG_All,false);

		preferenceScreen = getPreferenceScreen();
		comPortPref = (ListPreference)findPreference("p_com_port");
		comPortPref.setOnPreferenceChangeListener(this);
		ndisPref = (ListPreference)findPreference("p_diag_ndis");
		ndisPref.setOnPreferenceChangeListener(this);
		portAllPref = (ListPreference)findPreference("p_port_all");
		portAllPref.setOnPreferenceChangeListener(this);

        CommonUtils.logDebug(TAG+":"+"paramStr");

		ndisPref.setValueIndex(1);
		ndisPref.setSummary("Disable");

		portAllPref.setValueIndex(2);
		portAllPref.setSummary("mass_storage+adb");

		preferenceScreen.removePreference(portAllPref);
		preferenceScreen.removePreference(ndisPref);	
	}

	public boolean onPreferenceChange(Preference preference, Object newValue){
		if(preference == comPortPref){
			selectEntryIndex(comPortPref, newValue);
			comPortPref.setSummary(comPortPref.getEntry());
			return true;
	  	}

             if (preference == ndisPref) {
	          selectEntryIndex(ndisPref, newValue);
	          ndisPref.setSummary(ndisPref.getEntry());
	          boolean enable = Boolean.valueOf(ndisPref.getValue());
	                if(enable){
	                    throw null;
	                }
			 return true;
	        }

		// Index 2 sets persist.sys.usb.menu to "enable". Every other index, including the 0
		// returned when nothing matches, sets it to "disable". The rndis name property gets the
		// same value whatever is chosen.
		if(preference == portAllPref){
			 SystemProperties.set("persist.sys.usb.rndis.name", "rndis");
			int index = selectEntryIndex(portAllPref, newValue);
			SystemProperties.set("persist.sys.usb.rndis.name", "rndis");
			if (index == 2) {
	                        SystemProperties.set("persist.sys.usb.menu", "enable");
	                } else {
	                        SystemProperties.set("persist.sys.usb.menu", "disable");
	                }
			portAllPref.setSummary(portAllPref.getEntry());
			return true;
		}
		return false;
	}
}
