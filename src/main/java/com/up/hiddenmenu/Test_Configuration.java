/*
 * Screen for three test-mode list settings: USB charging, service mode and data mode. onCreate
 * picks the starting entries, with USB charging following the battery's charging state.
 * onPreferenceChange accepts a choice only when it equals the list's first entry value, refusing
 * every other choice, and then resets the list to index 0 before acting on it.
 */
package com.up.hiddenmenu;

import android.content.Context;
import android.os.Bundle;
import android.os.ServiceManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import app.common.CommonUtils;
import app.hiddenmenu.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Test_Configuration extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener
{

    ListPreference usbChargePref, serviceModePref, dataModePref;
    /**
     * Holds the parsed service-mode value; onCreate sets it to 5 and onPreferenceChange replaces
     * it.
     */
    private int serviceModeValue = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.test_edit);

        usbChargePref = (ListPreference)findPreference("p_testmode_config_usb_charge");
        usbChargePref.setOnPreferenceChangeListener(this);

        serviceModePref = (ListPreference)findPreference("p_testmode_config_service_mode");
        serviceModePref.setOnPreferenceChangeListener(this);

        dataModePref = (ListPreference)findPreference("p_testmode_config_data_mode");
        dataModePref.setOnPreferenceChangeListener(this);

        if (NetworkUtils.isBatteryCharging())
        {

            // Index 0 is paired with "Enable" while charging and index 1 with "Disable" otherwise.
            usbChargePref.setValueIndex(0);
            usbChargePref.setSummary("Enable");
            
            
        }
        else
        {
            usbChargePref.setValueIndex(1);
            usbChargePref.setSummary("Disable");
        }
     

        ITelephony.Stub.asInterface(ServiceManager
                .getService(Context.TELEPHONY_SERVICE));
 
        // Index 0 is set and then overwritten by index 2, so index 2 is the one left selected.
        serviceModePref.setValueIndex(0);
        serviceModeValue=5;
        serviceModePref.setValueIndex(2);
        

        dataModePref.setValueIndex(0);
        dataModePref.setSummary("Data enable");
    }

    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        

        // The cast holds because the listener is registered only on the three ListPreferences.
        CharSequence[] entryValues = ((ListPreference)preference).getEntryValues();
        
        final int arrLength = entryValues.length;
        // With an empty entry list nothing is refused, and with a non-empty list any value other
        // than the first entry value returns false, leaving the stored value unchanged.
        if (arrLength > 0 && !entryValues[0].equals(newValue)) {
            return false; // not allowed
                                                        
        } 

        if (preference == usbChargePref)
        {
            // Storing index 0 here means getValue below already returns the newly accepted value,
            // before the framework saves it.
            usbChargePref.setValueIndex(0);
            // Boolean.valueOf is true only for the text "true" in any case, so only then is the
            // sysfs file written.
            if (Boolean.valueOf(usbChargePref.getValue())) {
                boolean readFileState;
                try {
                    // Writes "1" to the battery charging-enabled sysfs node; an IOException is
                    // caught and logged as status false under the tag HiddenMenu.
                    FileOutputStream stream = new FileOutputStream(
                            new File("/sys/class/power_supply/battery/charging_enabled"));
                    stream.write("1".getBytes());
                    stream.close();
                    readFileState = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    readFileState = false;
                }
                Log.d("HiddenMenu",
                        " read file status=" + readFileState);
            }
            usbChargePref.setSummary(usbChargePref.getEntry());
        }

        if (preference == serviceModePref)
        {
            serviceModePref.setValueIndex(0);
            serviceModePref.setSummary(serviceModePref.getEntry());
            // The first entry value must be an integer string, since Integer.valueOf throws for
            // anything else.
            serviceModeValue = Integer.valueOf(serviceModePref.getValue());
            CommonUtils.logDebug("Test_Configuration: mNewServiceModeVal=" + serviceModeValue + "  mServiceModeInitVal=0");
            
            if (serviceModeValue != 0)
            {
                
                CommonUtils.logDebug("Test_Configuration: Set ServiceMode");
            }
        }

        if (preference == dataModePref)
        {
            dataModePref.setValueIndex(0);
            // The summary follows the entry only when the stored value is "1"; otherwise it keeps
            // "Data enable" from onCreate.
            if (dataModePref.getValue().equals("1"))
            {
                dataModePref.setSummary(dataModePref.getEntry());

            }
        }

        return true;
    }
}
