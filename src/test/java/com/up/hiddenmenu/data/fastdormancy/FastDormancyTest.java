/*
 * Checks that the fast dormancy screens read the modem's epct value and write it back with only
 * the dormancy bits changed. open() enters from the data menu and drains the main looper so the
 * modem's answer has arrived. click() presses a button and drains the same looper, so the write
 * and its toast or dialog have happened. ConfigFD is opened from the config button and must also
 * be idled before its radio group reflects the current value.
 */
package com.up.hiddenmenu.data.fastdormancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;
import android.widget.RadioGroup;

import com.up.hiddenmenu.R;
import com.up.hiddenmenu.data.DataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Modem;

@RunWith(RobolectricTestRunner.class)
public class FastDormancyTest {
    /** Data menu, fast dormancy, once the modem has answered. */
    private FastDormancy open() {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        Preference entry = data.findPreference("p_fast_dormancy");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        FastDormancy screen = Robolectric.buildActivity(FastDormancy.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void click(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setsFastDormancyOffAndOnInTheModemsEpct() {
        FastDormancy screen = open();
        click(screen, R.id.fd_disable_button);
        // Starting from 5, disabling sets bit 23: 5 + 8388608 = 8388613.
        assertEquals("8388613", Modem.get("epct.value"));
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.fd_enable_button);
        // Enabling clears bit 23 again, giving 5.
        assertEquals("5", Modem.get("epct.value"));

        click(screen, R.id.fd_config_button);
        ConfigFD config = Robolectric.buildActivity(ConfigFD.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup options = config.findViewById(R.id.fd_radio_group);
        // The on radio is checked because bits 22 and 23 are both clear in 5.
        assertEquals(R.id.fd_on_radio, options.getCheckedRadioButtonId());
        options.check(R.id.fd_legacy_off_radio);
        click(config, R.id.fd_set_button);
        // Legacy off sets bit 22 instead: 5 + 4194304 = 4194309.
        assertEquals("4194309", Modem.get("epct.value"));
        options.check(R.id.fd_off_radio);
        click(config, R.id.fd_set_button);
        // Off swaps bit 22 back for bit 23, giving 8388613 again.
        assertEquals("8388613", Modem.get("epct.value"));
        assertEquals("Set FD success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRequestShowsTheFailureDialog() {
        // With epct.id set to "x", the modem refuses the request: the screen shows the failure
        // dialog and the value stays 5.
        Modem.set("epct.id", "x");
        FastDormancy screen = open();
        click(screen, R.id.fd_disable_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.fd_request_failed), shadowOf((android.app.AlertDialog) dialog).getMessage());
        assertEquals("5", Modem.get("epct.value"));
    }

    @Test
    public void settingFastDormancyKeepsTheFlagsAboveBit23() {
        // 16777221 is 5 with bit 24 set (16777216 + 5).
        Modem.set("epct.value", "16777221");
        FastDormancy screen = open();
        click(screen, R.id.fd_disable_button);
        // Disabling adds bit 23 and keeps bit 24: 16777216 + 8388608 + 5 = 25165829.
        assertEquals("25165829", Modem.get("epct.value"));
        click(screen, R.id.fd_config_button);
        ConfigFD config = Robolectric.buildActivity(ConfigFD.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) config.findViewById(R.id.fd_radio_group)).check(R.id.fd_legacy_off_radio);
        click(config, R.id.fd_set_button);
        // Legacy off clears bit 23, sets bit 22 and leaves bit 24 alone: 16777216 + 4194304 + 5 =
        // 20971525.
        assertEquals("20971525", Modem.get("epct.value"));
    }
}
