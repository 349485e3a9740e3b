/*
 * Lets the user pick a DDTM setting from a list and sends it to the modem as an AT command.
 * onCreate starts EvdoEditTask in mode 0, and Save starts it in mode 1, then closes the screen.
 * The static helpers loadDdtmPreference and saveDdtm work on the activity's ddtmResponse and
 * ddtmSelection fields. List value "0" stands for DDTM on and "1" for off, the reverse of the
 * digit sent in AT+DDTM.
 */
package com.up.hiddenmenu.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import app.hiddenmenu.HmManager;
import app.hiddenmenu.LogUtils;

import com.up.hiddenmenu.R;

public class Data_EVDO_Edit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    /**
     * Holds the list value chosen by the user; saveDdtm reads it to build the command.
     */
    private String ddtmSelection = "0";
    String ddtmResponse;
	ListPreference ddtmPreference;
	Handler handler = new EvdoEditMessageHandler(this);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.data_evdo_edit);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);   
		// The mode-0 work runs off the UI thread. loadDdtmPreference needs ddtmResponse to be set
		// before it is called.
		new Thread(new EvdoEditTask(this, 0)).start();
    }
    
	@Override
	public final boolean onCreateOptionsMenu (Menu menu) {
		menu.add(Menu.NONE, 1, Menu.FIRST, "Save");
		menu.add(Menu.NONE, 2, Menu.FIRST + 1, "Cancel");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
            // The mode-1 task holds this activity and reads ddtmSelection after finish() has been
            // requested, so the selection must not be cleared on the way out.
            new Thread(new EvdoEditTask(this, 1)).start();
			finish();
			break;
		case 2:
			finish();
			break;
        default:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	static void loadDdtmPreference(Data_EVDO_Edit activity) {
		activity.ddtmPreference = (ListPreference) (activity.findPreference("p_ddtm"));
        activity.ddtmPreference.setOnPreferenceChangeListener(activity);
        // A response containing "+DDTM:1" maps to list value "0". Anything else, including a
        // response with "+DDTM:0", maps to "1".
        if (activity.ddtmResponse.contains("+DDTM:1")) {
            activity.ddtmSelection = "0";
        } else {
            activity.ddtmSelection = "1";
        }
        setListSelection(activity.ddtmPreference, activity.ddtmSelection);
        activity.ddtmPreference.setSummary(activity.ddtmPreference.getEntry());
	}

    private static void setListSelection(ListPreference preference, Object value) {
        int i;
        if (preference instanceof ListPreference) {
            // findIndexOfValue only finds an index if the list's entry values include the given
            // string.
            i = preference.findIndexOfValue(String.valueOf(value));
            preference.setValueIndex(i);
        }
    }

	static void saveDdtm(Data_EVDO_Edit activity) {
		String strDDTM = "AT+DDTM=";
		LogUtils.appendAndLog(new StringBuilder("Data_EVDO_EDIT SaveDDTM strDDTM = "), activity.ddtmSelection);
        // Example: selection "0" sends "AT+DDTM=1", and selection "1" (or any other value) sends
        // "AT+DDTM=0".
        if ("0".equals(activity.ddtmSelection)) {
            strDDTM += "1";
            HmManager.getInstance().sendAtCommand(strDDTM);
        } else {
            strDDTM += "0";
            HmManager.getInstance().sendAtCommand(strDDTM);
        }
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == ddtmPreference) {
			if (ddtmPreference instanceof ListPreference) {
                int i = ddtmPreference.findIndexOfValue((String) newValue);
                ddtmPreference.setValueIndex(i);
            }
			ddtmSelection = ddtmPreference.getValue();
			ddtmPreference.setSummary(ddtmPreference.getEntry());
		}
		// Returning false stops the framework from applying newValue itself. The value has already
		// been set by hand through setValueIndex, and the summary updated.
		return false; 
	}
    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }
}
