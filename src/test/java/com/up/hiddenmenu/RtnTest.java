/*
 * Drives the RTN flows end to end: viewing the phone's record, entering the MSL, and starting the
 * RTN from an adb command service. The helpers open the root menu, click the RTN entry and pick a
 * row of the Menu_Entry list, which then starts the chosen screen or opens an MSL dialog. await
 * polls for results that are not ready when the triggering call returns. Failed MSL attempts are
 * counted in the global setting error_msl_num, and the second failure resets the counter while
 * rebooting the phone.
 */
package com.up.hiddenmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import app.hiddenmenu.HmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class RtnTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The Intent a root-menu entry starts. */
    static Intent clickRootEntry(String key) {
        // Builds a fresh root menu on every call, so each click starts from a new activity with no
        // state left from an earlier one.
        PreferenceActivity menu = Robolectric.buildActivity(IOTHiddenMenu.class).setup().get();
        Preference entry = menu.findPreference(key);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        // Returns the next Intent queued by the shadow application, or null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits up to 10 s for a value, running the main looper meanwhile. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // 200 rounds of 50 ms sleeps bound the wait at about 10 s, plus whatever time the looper
        // and supplier themselves take. Each round drains the main looper first, so posted results
        // land before the value is checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            // Both null and Boolean.FALSE count as not ready. A supplier can therefore return
            // either a nullable object or a boolean condition such as timesRebooted() == 1.
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Types a code into the latest MSL dialog and presses OK. */
    static void enterMsl(String code) {
        // Assumes the MSL dialog is the most recently shown alert dialog; its EditText is looked
        // up by R.id.msl_edit inside that dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.msl_edit)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int timesRebooted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class)).getTimesRebooted();
    }

    static Menu_Entry rtnMenuItem(int position) {
        // Menu_Entry is built with the exact Intent the root entry started, so it sees the
        // com.up.commandtype extra. In these tests, position 0 opens the record view and position
        // 1 asks for the MSL.
        Menu_Entry entry = Robolectric.buildActivity(Menu_Entry.class, clickRootEntry("p_rtn_menu")).setup().get();
        ListView list = entry.findViewById(R.id.ListView01);
        shadowOf(list).performItemClick(position);
        return entry;
    }

    @Test
    public void viewShowsThePhonesRecord() throws InterruptedException {
        SystemProperties.set("oma.call.time", "000042");
        SystemProperties.set("oma.hfa.active.time", "01022024");
        SystemProperties.set("oma.rtn.date", "03/04/2024");
        // Loads the modem path's classes: the screen waits only 100 ms for the AT+GSN reply.
        HmManager.getInstance().sendAtCommand("AT+GSN");
        rtnMenuItem(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RtnViewActivity.class.getName(), started.getComponent().getClassName());
        RtnViewActivity view = Robolectric.buildActivity(RtnViewActivity.class, started).setup().get();
        // The summaries are not yet filled when setup returns, so the test waits for the
        // activation date's summary before reading any of them.
        await(() -> view.findPreference("p_activation_data").getSummary());
        assertEquals("312-555-0100", view.findPreference("p_mobile_number").getSummary());
        assertEquals("312-555-0100", view.findPreference("p_msid").getSummary());
        assertEquals("61013", view.findPreference("p_prl").getSummary());
        // ESN and MEID share one summary, joined by " /".
        assertEquals("0x80B5E9D9 /0xA0000049ABCDEF", view.findPreference("p_esn_meid").getSummary());
        // Worked example: oma.call.time "000042" is shown with " Minutes" appended. The call
        // count, which is never set here, shows as "000000 Calls".
        assertEquals("000042 Minutes", view.findPreference("p_life_timer").getSummary());
        assertEquals("000000 Calls", view.findPreference("p_life_calls").getSummary());
        assertEquals("NO", view.findPreference("p_reconditioned_status").getSummary());
        // With the reconditioned status "NO", the reconditioned date preference is not on the
        // screen at all.
        assertNull(view.findPreference("p_reconditioned_data"));
        // oma.hfa.active.time "01022024" is shown as "01/02/2024", with slashes inserted after the
        // second and fourth digits. oma.rtn.date is shown as stored.
        assertEquals("01/02/2024", view.findPreference("p_activation_data").getSummary());
        assertEquals("03/04/2024", view.findPreference("p_last_rtn_data").getSummary());
    }

    @Test
    public void aWrongMslIsRefusedAndASecondLocksOut() throws InterruptedException {
        Menu_Entry entry = rtnMenuItem(1);
        // A wrong code shows a toast, sends the user home, finishes Menu_Entry and raises
        // error_msl_num to 1.
        enterMsl("123456");
        assertEquals(app.getString(R.string.dialog_input_msl_error_pre), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(entry.isFinishing());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "error_msl_num", 0));

        // The second attempt uses a new Menu_Entry. The counter lives in the global setting, not
        // in the activity, and that is what makes this attempt the second failure.
        rtnMenuItem(1);
        enterMsl("000000");
        assertEquals(app.getString(R.string.error_input_msl_limited),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The reboot is not immediate: the lockout dialog shows first, and the reboot count moves
        // from 0 to 1 only later. By then the counter has been reset to 0.
        assertEquals(0, timesRebooted());
        await(() -> timesRebooted() == 1);
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "error_msl_num", -1));
    }

    @Test
    public void adbCommandRunsTheRtn() throws InterruptedException {
        // The service is started with an explicit component and a "data" extra. Its result is an
        // activity start found by polling, because it does not arrive within startCommand.
        Robolectric.buildService(StartRTNbyAdbCommandService.class,
                new Intent().setClassName(app, StartRTNbyAdbCommandService.class.getName()).putExtra("data", "x"))
                .create().startCommand(0, 1);
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("adb", started.getStringExtra("runRTNType"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building Menu_Entry with the Intent that carries runRTNType "adb" runs the RTN without
        // any menu click.
        Robolectric.buildActivity(Menu_Entry.class, started).setup();
        Intent chameleon = await(() -> shadowOf(app).getNextStartedService());
        assertEquals("up.com.reset.chmln", chameleon.getAction());
        assertEquals("", chameleon.getStringExtra("para"));
        // The RTN sends exactly one APDU through Host.telephony, records today's date in
        // MM/dd/yyyy form, zeroes the call counters and turns Wi-Fi off.
        assertEquals(List.of("1:1,177,0,0,0,"), Host.telephony.apdus);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), SystemProperties.get("oma.rtn.date"));
        assertEquals("000000", SystemProperties.get("oma.call.number"));
        assertEquals("00000000", SystemProperties.get("oma.call.data"));
        assertEquals(false, app.getSystemService(WifiManager.class).isWifiEnabled());
    }
}
