/*
 * Read-only view of the same three test-mode items. The USB charging summary follows the battery's
 * charging state, and the data mode always shows "Data disable".
 */
package com.up.hiddenmenu;

import android.content.Context;
import android.os.Bundle;
import android.os.ServiceManager;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.android.internal.telephony.ITelephony;

import app.hiddenmenu.NetworkUtils;

public class Test_View extends PreferenceActivity
{
    PreferenceScreen usbChargeScreen, serviceModeScreen, dataModeScreen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.test_view);

        usbChargeScreen = (PreferenceScreen)findPreference("p_testmode_view_usb_charge");
        serviceModeScreen = (PreferenceScreen)findPreference("p_testmode_view_service_mode");
        dataModeScreen = (PreferenceScreen)findPreference("p_testmode_view_data_mode");

        if (NetworkUtils.isBatteryCharging())
        {

            usbChargeScreen.setSummary("Enable");
        }
        else
        {

            usbChargeScreen.setSummary("Disable");
        }

        ITelephony.Stub.asInterface(ServiceManager
                .getService(Context.TELEPHONY_SERVICE));

        
        String modeString = "Unknown";
        // modeString starts as "Unknown", which contains neither word, so the loop body does not
        // run and the service-mode summary keeps its layout text; a pass would end the loop
        // because "1X&EVDO" lacks "CDMA".
        while ((modeString).indexOf("CDMA") != -1
                && (modeString).indexOf("Evdo") != -1)
        {
            serviceModeScreen.setSummary("1X&EVDO");
            modeString = "1X&EVDO";
        }

        dataModeScreen.setSummary("Data disable");
    }
}
