/*
 * Displays 1x radio engineering values as preference summaries and refreshes them while the screen
 * is visible. The String fields hold raw values as decimal text. updateSummaries reads them,
 * scales or formats some, and writes each one into its row. onResume starts a Timer that runs
 * Debug1xSetInfoTask against this activity at once and then every 3000 ms, and onPause cancels it.
 * The rows show "--" from onCreate until the first update.
 */
package com.up.hiddenmenu.debug;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.up.hiddenmenu.R;

import java.util.Timer;

public class Debug_1x_Engineering extends PreferenceActivity {

    PreferenceScreen stateScreen;
    PreferenceScreen soScreen;
    PreferenceScreen rateReducScreen;
    PreferenceScreen channelScreen;
    PreferenceScreen bandClassScreen;
    PreferenceScreen sidScreen;
    PreferenceScreen nidScreen;
    PreferenceScreen baseIdScreen;
    PreferenceScreen pnScreen;
    PreferenceScreen pRevScreen;
    PreferenceScreen latitudeScreen;
    PreferenceScreen longitudeScreen;
    PreferenceScreen rxPowerScreen;
    PreferenceScreen rxEcioScreen;
    PreferenceScreen rxFerScreen;
    PreferenceScreen txPowerScreen;
    PreferenceScreen activeSetScreen;
    PreferenceScreen neighborSetScreen;

    /**
     * Raw values start at "0", and the two set lists start as empty text, so updateSummaries can
     * run before any real value arrives. Every field parsed with Integer.valueOf below must hold
     * decimal integer text, or a NumberFormatException is thrown.
     */
    String stateCode = "0";
    String soCode = "0";
    String rateReducCode = "0";
    String channelValue = "0";
    String bandClassValue = "0";
    String sidValue = "0";
    String nidValue = "0";
    String baseIdValue = "0";
    String pnValue = "0";
    String pRevValue = "0";
    String latitudeValue = "0";
    String longitudeValue = "0";
    String rxPowerValue = "0";
    String rxEcioValue = "0";
    String rxFerValue = "0";
    String txPowerValue = "0";
    String activeSetValue = "";
    String neighborSetValue = "";

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    final Handler handler = new Handler();

    private Timer updateTimer;
    final Runnable updateTask = new Debug1xEngineeringRunner(this);

    /**
     * Static, and it takes the activity as a parameter. It changes views, so it must run on the
     * main thread. State "0", "1" and "2" map to Idle, Searching and Active. Any other code,
     * including null, shows Traffic.
     */
    static void updateSummaries(Debug_1x_Engineering engineering) {
        if ("0".equals(engineering.stateCode)) {
            engineering.stateScreen.setSummary("Idle");
        } else if ("1".equals(engineering.stateCode)) {
            engineering.stateScreen.setSummary("Searching");
        } else if ("2".equals(engineering.stateCode)) {
            engineering.stateScreen.setSummary("Active");
        } else
            engineering.stateScreen.setSummary("Traffic");
        engineering.soScreen.setSummary(engineering.soCode);
        // Rate reduction is shown with a "COP" prefix, so "3" shows as COP3.
        engineering.rateReducScreen.setSummary("COP" + engineering.rateReducCode);
        engineering.channelScreen.setSummary(engineering.channelValue);
        engineering.bandClassScreen.setSummary(engineering.bandClassValue);
        engineering.sidScreen.setSummary(engineering.sidValue);
        engineering.nidScreen.setSummary(engineering.nidValue);
        engineering.baseIdScreen.setSummary(engineering.baseIdValue);
        engineering.pnScreen.setSummary(engineering.pnValue);
        engineering.pRevScreen.setSummary(engineering.pRevValue);
        // Latitude and longitude are multiplied by 0.25 and divided by 3600, so 14400 shows as 1.0
        // and the default "0" shows as 0.0.
        engineering.latitudeScreen
                .setSummary(String.valueOf((Integer.valueOf(engineering.latitudeValue).intValue() * 0.25) / 3600.0));
        engineering.longitudeScreen
                .setSummary(String.valueOf((Integer.valueOf(engineering.longitudeValue).intValue() * 0.25) / 3600.0));
        // Rx power is shown unchanged with a dBm suffix. Ec/Io is halved (-20 shows as -10.0 dB),
        // FER is divided by 10000 (2500 shows as 0.25 %) and Tx power is divided by 10 (235 shows
        // as 23.5dBm).
        engineering.rxPowerScreen.setSummary(engineering.rxPowerValue + "dBm");
        engineering.rxEcioScreen.setSummary(String.valueOf(Integer.valueOf(engineering.rxEcioValue).intValue() * 0.5)
                + " dB");
        engineering.rxFerScreen.setSummary(String.valueOf(Integer.valueOf(engineering.rxFerValue).intValue() / 10000.0)
                + " %");
        engineering.txPowerScreen.setSummary(String.valueOf(Integer.valueOf(engineering.txPowerValue).intValue() / 10.0)
                + "dBm");
        engineering.activeSetScreen.setSummary(engineering.activeSetValue);
        engineering.neighborSetScreen.setSummary(engineering.neighborSetValue);
    }

    @Override
    protected final void onCreate(final Bundle inBundle) {
        super.onCreate(inBundle);
        addPreferencesFromResource(R.layout.debug_1x_engineering);

        stateScreen = (PreferenceScreen) findPreference("p_debug_state");
        soScreen = (PreferenceScreen) findPreference("p_debug_so");
        rateReducScreen = (PreferenceScreen) findPreference("p_rate_reduc");
        channelScreen = (PreferenceScreen) findPreference("p_debug_channel");
        bandClassScreen = (PreferenceScreen) findPreference("p_debug_band_class");
        sidScreen = (PreferenceScreen) findPreference("p_debug_sid");
        nidScreen = (PreferenceScreen) findPreference("p_debug_nid");
        baseIdScreen = (PreferenceScreen) findPreference("p_debug_base_id");
        pnScreen = (PreferenceScreen) findPreference("p_debug_pn");
        pRevScreen = (PreferenceScreen) findPreference("p_debug_p_rev");
        latitudeScreen = (PreferenceScreen) findPreference("p_debug_latitude");
        longitudeScreen = (PreferenceScreen) findPreference("p_debug_longitude");
        rxPowerScreen = (PreferenceScreen) findPreference("p_debug_rx_pwr");
        rxEcioScreen = (PreferenceScreen) findPreference("p_debug_rx_ecio");
        rxFerScreen = (PreferenceScreen) findPreference("p_debug_rx_fer");
        txPowerScreen = (PreferenceScreen) findPreference("p_debug_tx_pwr");
        activeSetScreen = (PreferenceScreen) findPreference("p_debug_active_set");
        neighborSetScreen = (PreferenceScreen) findPreference("p_debug_neighbor_set");

        // Placeholders until the first timer run. A key missing from the layout leaves its field
        // null, and these calls then throw NullPointerException.
        stateScreen.setSummary("--");
        soScreen.setSummary("--");
        rateReducScreen.setSummary("--");
        channelScreen.setSummary("--");
        bandClassScreen.setSummary("--");
        sidScreen.setSummary("--");
        nidScreen.setSummary("--");
        baseIdScreen.setSummary("--");
        pnScreen.setSummary("--");
        pRevScreen.setSummary("--");
        latitudeScreen.setSummary("--");
        longitudeScreen.setSummary("--");
        rxPowerScreen.setSummary("--");
        rxEcioScreen.setSummary("--");
        rxFerScreen.setSummary("--");
        txPowerScreen.setSummary("--");
        activeSetScreen.setSummary("--");
        neighborSetScreen.setSummary("--");
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule work again, which is why onResume builds a new one
        // each time.
        updateTimer.cancel();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        updateTimer = new Timer();
        // With delay 0 and period 3000 ms, the first run happens at once and then every three
        // seconds, on the timer's own background thread.
        updateTimer.schedule(new Debug1xSetInfoTask(this), 0, 3000);
    }
}
