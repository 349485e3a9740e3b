/*
 * Shows a set of EVDO engineering readings as the summaries of thirteen preference entries and
 * keeps them refreshed while the screen is visible. onCreate inflates the preference layout, looks
 * up each entry by key and shows "--" in each. onResume starts a Timer that runs EvdoInfoTask at
 * once and then every 3000 ms, and onPause cancels it. The latest readings are held as strings in
 * package-private fields. updateSummaries turns those fields into display text, decoding the state
 * and AN-AAA codes and scaling two of the values.
 */
package com.up.hiddenmenu.debug;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.android.internal.telephony.PhoneFactory;
import com.up.hiddenmenu.R;

import java.util.Timer;

public class Debug_EVDO_Engineering extends PreferenceActivity {

    PreferenceScreen stateScreen;
    PreferenceScreen macIndexScreen;
    PreferenceScreen channelScreen;
    PreferenceScreen colorCodeScreen;
    PreferenceScreen sectorIdScreen;
    PreferenceScreen pnScreen;
    PreferenceScreen rxPowerScreen;
    PreferenceScreen rxPerScreen;
    PreferenceScreen pilotEnergyScreen;
    PreferenceScreen drcScreen;
    PreferenceScreen sinrScreen;
    PreferenceScreen anAaaScreen;
    PreferenceScreen ipAddressScreen;
    /**
     * Replaced on every resume, because a cancelled Timer cannot schedule again; it is null until
     * the first onResume.
     */
    private Timer pollTimer;

    /**
     * Raw readings kept as strings. The state, AN-AAA, RX PER and pilot energy fields must hold
     * decimal integers, because updateSummaries parses them with Integer.valueOf and a non-numeric
     * value throws NumberFormatException.
     */
    String stateValue = "0";
    String macIndexValue = "0";
    String channelValue = "0";
    String colorCodeValue = "0";
    String sectorIdValue = "";
    String  pnValue = "0";
    String  rxPowerValue = "0.0F";
    String rxPerValue = "0";
    String pilotEnergyValue = "0";
    String drcValue = "0";
    String sinrValue = "0";
    String anAaaValue = "0";
    String ipAddressValue = "NULL";
    /**
     * Created with no Looper argument, so its posts run on the thread that constructs the
     * activity.
     */
    final Handler uiHandler = new Handler();
    final Runnable pollRunnable = new DebugEvdoEngineeringRunner(this);

    /**
     * Needs the screen fields set by onCreate, since it calls setSummary on each of them; it only
     * formats the current string fields and fetches nothing.
     */
    static void updateSummaries(Debug_EVDO_Engineering EngineeringEvdo){
        // Codes 1 and 5 both show Active, and any code outside 0 to 5 falls to Idle, the same text
        // as code 4.
        switch (Integer.valueOf(EngineeringEvdo.stateValue)) {
            case 0:
                EngineeringEvdo.stateScreen.setSummary("Inactive");
                break;

            case 1:
                EngineeringEvdo.stateScreen.setSummary("Active");
                break;

            case 2:
                EngineeringEvdo.stateScreen.setSummary("Searching");
                break;

            case 3:
                EngineeringEvdo.stateScreen.setSummary("Sleep");
                break;

            case 4:
                EngineeringEvdo.stateScreen.setSummary("Idle");
                break;

            case 5:
                EngineeringEvdo.stateScreen.setSummary("Active");
                break;

            default:
                EngineeringEvdo.stateScreen.setSummary("Idle");
                break;
        }

        EngineeringEvdo.macIndexScreen.setSummary(EngineeringEvdo.macIndexValue);
        EngineeringEvdo.channelScreen.setSummary(EngineeringEvdo.channelValue);
        EngineeringEvdo.colorCodeScreen.setSummary(EngineeringEvdo.colorCodeValue);
        EngineeringEvdo.sectorIdScreen.setSummary(EngineeringEvdo.sectorIdValue);
        EngineeringEvdo.pnScreen.setSummary(EngineeringEvdo.pnValue);
        EngineeringEvdo.rxPowerScreen.setSummary(EngineeringEvdo.rxPowerValue+"dBm");
        // The integer is divided by 10000.0: "2500" gives 0.25, shown as "0.25 %".
        EngineeringEvdo.rxPerScreen.setSummary((Integer.valueOf(EngineeringEvdo.rxPerValue)/10000.0)+" %");
        // The integer is multiplied by 0.5: "-20" gives -10.0, shown as "-10.0 dB".
        EngineeringEvdo.pilotEnergyScreen.setSummary((Integer.valueOf(EngineeringEvdo.pilotEnergyValue)*0.5)+" dB");
        EngineeringEvdo.drcScreen.setSummary(EngineeringEvdo.drcValue);
        EngineeringEvdo.sinrScreen.setSummary(EngineeringEvdo.sinrValue+" dB");

        // 0 and every unlisted code read as Pending; only 1 and 2 give Passed and Failed.
        switch (Integer.valueOf(EngineeringEvdo.anAaaValue)){
            case 0:
                EngineeringEvdo.anAaaScreen.setSummary("Pending");
                break;

            case 1:
                EngineeringEvdo.anAaaScreen.setSummary("Passed");
                break;

            case 2:
                EngineeringEvdo.anAaaScreen.setSummary("Failed");
                break;

            default:
                EngineeringEvdo.anAaaScreen.setSummary("Pending");
                break;
        }

        EngineeringEvdo.ipAddressScreen.setSummary(EngineeringEvdo.ipAddressValue);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every key looked up below. findPreference returns null for a
        // missing key, and the setSummary calls would then throw.
        addPreferencesFromResource(R.layout.debug_evdo_engineering);
        PhoneFactory.getDefaultPhone();

        stateScreen = (PreferenceScreen) findPreference("p_debug_evdo_state");
        macIndexScreen = (PreferenceScreen) findPreference("p_debug_evdo_mac_index");
        channelScreen = (PreferenceScreen) findPreference("p_debug_evdo_channel");
        colorCodeScreen= (PreferenceScreen) findPreference("p_debug_evdo_color_code");
        sectorIdScreen= (PreferenceScreen) findPreference("p_debug_evdo_sector_id");
        pnScreen= (PreferenceScreen) findPreference("p_debug_evdo_pn");
        rxPowerScreen= (PreferenceScreen) findPreference("p_debug_evdo_rx_pwr");
        rxPerScreen= (PreferenceScreen) findPreference("p_debug_evdo_rx_per");
        pilotEnergyScreen= (PreferenceScreen) findPreference("p_debug_evdo_pilot_energy");
        drcScreen= (PreferenceScreen) findPreference("p_debug_evdo_drc");
        sinrScreen= (PreferenceScreen) findPreference("p_debug_evdo_sinr");
        anAaaScreen= (PreferenceScreen) findPreference("p_debug_evdo_an_aaa");
        ipAddressScreen= (PreferenceScreen) findPreference("p_debug_evdo_ip_address");
        // These placeholders stay until updateSummaries first writes values.
        stateScreen.setSummary("--");
        macIndexScreen.setSummary("--");
        channelScreen.setSummary("--");
        colorCodeScreen.setSummary("--");
        sectorIdScreen.setSummary("--");
        pnScreen.setSummary("--");
        rxPowerScreen.setSummary("--");
        rxPerScreen.setSummary("--");
        pilotEnergyScreen.setSummary("--");
        drcScreen.setSummary("--");
        sinrScreen.setSummary("--");
        anAaaScreen.setSummary("--");
        ipAddressScreen.setSummary("--");
    }

    @Override
    protected final void onPause(){
        super.onPause();
        Log.d("HiddenMenu","TimerTask cancel");
        // Stops further runs of the task; a run already in progress is not interrupted.
        pollTimer.cancel();
    }

    @Override
    protected final void onResume(){
        super.onResume();
        pollTimer = new Timer();
        // A delay of 0 makes the first poll immediate on each resume, then one every 3000 ms on
        // the Timer's own background thread.
        pollTimer.schedule(new EvdoInfoTask(this), 0, 3000);
    }

}
