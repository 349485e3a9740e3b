/*
 * Fills a configuration page with device and radio details taken from system properties, Build
 * fields and fixed text. The PRL version comes separately: onCreate registers PrlVersionReceiver
 * for "com.up.hiddenmenu.prlversion" and starts PhoneService, and the receiver is unregistered in
 * onDestroy. Four CSIM and SIM rows are removed from the page right after they are looked up.
 */
package com.up.hiddenmenu.debug;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.up.hiddenmenu.PhoneService;
import com.up.hiddenmenu.R;

import app.common.CommonUtils;

public class Debug_Configuration extends PreferenceActivity {

    PreferenceScreen technologyScreen;
    PreferenceScreen qlicScreen;
    PreferenceScreen prlVersionScreen;
    PreferenceScreen chipsetScreen;
    PreferenceScreen amssVersionScreen;
    PreferenceScreen deviceVersionScreen;
    PreferenceScreen hardwareVersionScreen;
    PreferenceScreen browserVersionScreen;
    PreferenceScreen multimediaVersionScreen;
    PreferenceScreen csimSupportScreen;
    PreferenceScreen csimLockedScreen;
    PreferenceScreen simOperatingScreen;
    PreferenceScreen csimProvisionedScreen;
    private BroadcastReceiver prlReceiver = new PrlVersionReceiver(this);

    @Override
    protected final void onCreate(final Bundle inBundle) {
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_configuration);

        technologyScreen = (PreferenceScreen) findPreference("p_debug_configuration_technology");
        qlicScreen = (PreferenceScreen) findPreference("p_debug_configuration_qlic");
        prlVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_prl_version");
        chipsetScreen = (PreferenceScreen) findPreference("p_debug_configuration_chipset");
        amssVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_amss_version");
        deviceVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_device_version");
        hardwareVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_hardware_version");
        browserVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_brower_version");
        multimediaVersionScreen = (PreferenceScreen) findPreference("p_debug_configuration_multimedia_version");
        csimSupportScreen = (PreferenceScreen) findPreference("p_debug_configuration_csim_support");
        csimLockedScreen = (PreferenceScreen) findPreference("p_debug_configuration_csim_locked");
        simOperatingScreen = (PreferenceScreen) findPreference("p_debug_configuration_sim_operating_correctly");
        csimProvisionedScreen = (PreferenceScreen) findPreference("p_debug_configuration_csim_provisoned");
        // Removing these rows detaches them from the displayed screen, but their fields still
        // point at them.
        getPreferenceScreen().removePreference(csimSupportScreen);
        getPreferenceScreen().removePreference(csimLockedScreen);
        getPreferenceScreen().removePreference(simOperatingScreen);
        getPreferenceScreen().removePreference(csimProvisionedScreen);
        
        // An unset property reads as 0, so such a device shows EVDO Rev A. Otherwise the
        // technology row keeps its layout summary until the check at the end of onCreate.
        if (SystemProperties.getInt("telephony.lteOnCdmaDevice", 0) == 0) {
            technologyScreen.setSummary("EVDO Rev A");
        }
        qlicScreen.setSummary("Enabled");
        // Falls back to "MSM8909" when the property is unset. The value is upper-cased, so
        // "msm8909" shows as MSM8909.
        String platformName = SystemProperties.get("ro.board.platform", "MSM8909");
        chipsetScreen.setSummary(platformName.toUpperCase());
        // The radio firmware version and the Android release string are taken straight from Build.
        amssVersionScreen.setSummary(Build.getRadioVersion());
        deviceVersionScreen.setSummary(Build.VERSION.RELEASE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.up.hiddenmenu.prlversion");
        // Registered after the rows are looked up (PhoneService's last sticky broadcast arrives at
        // once) and before PhoneService is started, so its broadcast cannot arrive before the
        // receiver exists. Unregistered in onDestroy.
        registerReceiver(prlReceiver, filter);
        Intent intent = new Intent();
        intent.setClass(this, PhoneService.class);
        startService(intent);

        String versionString = Build.HARDWARE;
        CommonUtils.logDebug("Version String=" + versionString);
        hardwareVersionScreen.setSummary(versionString);

        browserVersionScreen.setSummary("WebKit " + "5.0");
        multimediaVersionScreen.setSummary("CORE/6.506.4.1 OpenCORE/2.02 (Linux;Android " + Build.VERSION.RELEASE + ")");
        csimSupportScreen.setSummary("yes");
        csimLockedScreen.setSummary("yes");
        simOperatingScreen.setSummary("yes");
        csimProvisionedScreen.setSummary("yes");
        // Only a summary equal to the text "NULL" is replaced with LTE. This method never sets
        // that text, so it can only come from the layout, and on a non-LTE device the EVDO value
        // set above is kept. If getSummary returned null here, the call would throw
        // NullPointerException.
        if (technologyScreen.getSummary().equals("NULL")) {
            technologyScreen.setSummary("LTE");
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(prlReceiver);
    }
}
