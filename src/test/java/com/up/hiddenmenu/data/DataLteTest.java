/*
 * Walks the data menu's LTE screens and the values they read and write through the modem, global
 * settings and the phone. Screens are opened by class name under com.up.hiddenmenu.data, or from
 * the Intent a previous click started. Edits happen through preference dialogs, and saving or
 * cancelling uses option menu items. Most tests check a save by reopening the view screens
 * (Data_LTE, Tm9) that read what the edit screens wrote, while Modem and ShadowPhoneFactory expose
 * the stored values directly.
 */
package com.up.hiddenmenu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.hiddenmenu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Modem;
import standin.ShadowPhoneFactory;

@RunWith(RobolectricTestRunner.class)
public class DataLteTest {
    private static final String PKG = "com.up.hiddenmenu";

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is loaded from the Intent's component name, so start works for any
        // Intent the app built. A missing component throws NullPointerException and an unknown
        // class throws ClassNotFoundException. The cast is unchecked, so a wrong T fails only
        // where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(String screen) throws Exception {
        // Example: open("Tm9") starts com.up.hiddenmenu.data.Tm9 in package com.up.hiddenmenu with
        // no extras.
        return start(new Intent().setClassName(PKG, PKG + ".data." + screen));
    }

    private static Intent next() {
        // Idles first so that an activity started from posted work is already queued; returns null
        // if none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a preference as the list does and answers its dialog: a list row, or text and OK. */
    private static void click(PreferenceActivity screen, String key, Object answer) {
        DialogPreference pref = (DialogPreference) screen.findPreference(key);
        click(screen, key);
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        if (answer instanceof Integer) {
            shadowOf(dialog).clickOnItem((Integer) answer);
        } else {
            ((EditTextPreference) pref).getEditText().setText((String) answer);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        next();
    }

    private static Intent click(PreferenceActivity screen, String key) {
        // performClick with the screen's root runs the same path as a tap on the row: the
        // preference's dialog or click handler, or the Intent set on it. Returns the Intent that
        // was started, or null.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        return next();
    }

    private static String summary(PreferenceActivity screen, String key) {
        CharSequence text = screen.findPreference(key).getSummary();
        // Keeps a missing summary as null rather than the string "null", unlike Ui.summary, so
        // absent summaries can be told apart.
        return text == null ? null : text.toString();
    }

    private static void menu(Activity screen, int item) {
        // Item ids used here: 0 saves on the edit screens and 1 cancels; LTE_Band_Priority saves
        // with 101.
        shadowOf(screen).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theViewOpensThroughItsRouteAndShowsTheModem() throws Exception {
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // The route runs from the data menu's LTE entry to a list whose row 0 opens a SIM
        // selection list, whose row 0 in turn opens Data_LTE. Each step's started Intent builds
        // the next activity.
        Activity entry = start(click(data, "p_lte"));
        shadowOf((ListView) entry.findViewById(R.id.ListView01)).performItemClick(0);
        Activity sims = start(next());
        shadowOf((ListView) sims.findViewById(R.id.listview_sim_select)).performItemClick(0);
        Data_LTE lte = start(next());
        for (String key : new String[] {"p_data_lte_enabled", "p_data_lte_band25_enabled", "p_data_lte_band26_enabled",
                "p_data_lte_band41_enabled", "ul_64qam_enabled", "Band_41_PCll_enabled"}) {
            assertEquals(key, "On", summary(lte, key));
        }
        assertEquals("180", summary(lte, "p_next_lte_scan_timer_edit"));
        assertEquals("2560", summary(lte, "p_bsr_timer_edit"));
        assertEquals("3", summary(lte, "p_bsr_max_timer_edit"));
        assertEquals("Not support", summary(lte, "p_data_lte_roaming_enabled"));

        // Opened from the view screen, the available-file menu gets mode_view_edit "view", and in
        // that mode the clear entry is absent.
        Intent files = click(lte, "p_lte_available_file");
        assertEquals("view", files.getStringExtra("mode_view_edit"));
        LTE_Available_File_Menu menu = start(files);
        assertNull(menu.findPreference("p_lte_available_file_clear"));
        Activity cell = start(click(menu, "p_lte_available_file_view"));
        assertEquals("SID:4183, NID:4, BSID:1234",
                ((TextView) cell.findViewById(R.id.lte_available_file)).getText().toString());

        LinearLayout rows = start(click(lte, "p_data_lte_band_priority")).findViewById(R.id.ll_band_priority);
        // Three bands are listed, with Band 41 in the third row.
        assertEquals(3, rows.getChildCount());
        assertEquals("Band 41", ((TextView) rows.getChildAt(2)).getText().toString());
        Tm9 tm9 = start(click(lte, "tm9"));
        assertEquals("On", summary(tm9, "p_data_lte_fdd"));
    }

    @Test
    public void editTurnsBand41AndLteOffAndOnAndTheViewShowsIt() throws Exception {
        Data_LTE_Edit edit = open("Data_LTE_Edit");
        // On these switches, dialog index 1 means "Off" and index 0 means "On", as the view shows
        // after each save.
        click(edit, "p_data_lte_enabled", 1);
        click(edit, "p_data_lte_band41_enabled", 1);
        click(edit, "ul_64qam_enabled", 1);
        click(edit, "p_next_lte_scan_timer_edit", "200");
        menu(edit, 0);
        assertTrue(edit.isFinishing());
        // With LTE off, the stored erat.rat becomes "10"; turning LTE back on stores "14" again,
        // the value it held before.
        assertEquals("10", Modem.get("erat.rat"));
        Data_LTE lte = open("Data_LTE");
        assertEquals("Off", summary(lte, "p_data_lte_enabled"));
        assertEquals("Off", summary(lte, "p_data_lte_band41_enabled"));
        assertEquals("On", summary(lte, "p_data_lte_band25_enabled"));
        assertEquals("Off", summary(lte, "ul_64qam_enabled"));
        assertEquals("200", summary(lte, "p_next_lte_scan_timer_edit"));

        edit = open("Data_LTE_Edit");
        assertEquals("Off", summary(edit, "p_data_lte_enabled"));
        click(edit, "p_data_lte_enabled", 0);
        click(edit, "p_data_lte_band41_enabled", 0);
        menu(edit, 0);
        lte = open("Data_LTE");
        assertEquals("On", summary(lte, "p_data_lte_enabled"));
        assertEquals("On", summary(lte, "p_data_lte_band41_enabled"));
        assertEquals("14", Modem.get("erat.rat"));
    }

    @Test
    public void cancelWritesNothingAndALockedRatCannotBeChanged() throws Exception {
        Data_LTE_Edit edit = open("Data_LTE_Edit");
        click(edit, "p_data_lte_enabled", 1);
        click(edit, "p_bsr_timer_edit", "100");
        // Item 1 cancels, so neither the LTE switch nor the BSR timer typed as 100 reaches the
        // modem: erat.rat keeps "14" and egdm.1 keeps "2560", the value the view shows for the BSR
        // timer.
        menu(edit, 1);
        assertEquals("14", Modem.get("erat.rat"));
        assertEquals("2560", Modem.get("egdm.1"));

        // With erat.lock set to "1", the edit screen opens with the LTE switch disabled.
        Modem.set("erat.lock", "1");
        Data_LTE_Edit locked = open("Data_LTE_Edit");
        assertFalse(locked.findPreference("p_data_lte_enabled").isEnabled());
    }

    @Test
    public void editOpensItsSubScreens() throws Exception {
        Data_LTE_Edit edit = open("Data_LTE_Edit");
        assertEquals(PKG + ".data.LTE_Band_Priority", click(edit, "p_data_lte_band_priority").getComponent().getClassName());
        Intent files = click(edit, "p_lte_available_file");
        // Opened from the edit screen, the available-file menu gets mode "edit", which shows the
        // clear entry.
        assertEquals("edit", files.getStringExtra("mode_view_edit"));
        assertEquals(PKG + ".data.LTE_PCI_EARFCN", click(edit, "pci_and_earfcn").getComponent().getClassName());
        assertEquals(PKG + ".data.Tm9_Edit", click(edit, "tm9").getComponent().getClassName());

        LTE_Available_File_Menu menu = start(files);
        // Clearing sets the global clearstate to 1 and removes the view entry at once. A menu
        // opened again afterwards has no preferences at all.
        click(menu, "p_lte_available_file_clear");
        assertEquals(1, Settings.Global.getInt(edit.getContentResolver(), "clearstate", 0));
        assertNull(menu.findPreference("p_lte_available_file_view"));
        menu = start(files);
        assertEquals(0, menu.getPreferenceScreen().getPreferenceCount());
    }

    @Test
    public void bandPrioritiesAreSavedAndReloaded() throws Exception {
        LTE_Band_Priority bands = open("LTE_Band_Priority");
        assertEquals("1", summary(bands, "p_lte_band_priority_b25"));
        // Example: index 4 gives B25 priority "5" and index 0 gives B2 priority "1". After saving
        // with 101 the reload shows both, and saving the reloaded order again must not change it.
        click(bands, "p_lte_band_priority_b25", 4);
        click(bands, "p_lte_band_priority_b2", 0);
        menu(bands, 101);
        bands = open("LTE_Band_Priority");
        assertEquals("5", summary(bands, "p_lte_band_priority_b25"));
        assertEquals("1", summary(bands, "p_lte_band_priority_b2"));
        // Saving the reloaded order again keeps it.
        menu(bands, 101);
        bands = open("LTE_Band_Priority");
        assertEquals("5", summary(bands, "p_lte_band_priority_b25"));
        assertEquals("1", summary(bands, "p_lte_band_priority_b2"));
    }

    @Test
    public void aPriorityGivenTwiceIsRefused() throws Exception {
        LTE_Band_Priority bands = open("LTE_Band_Priority");
        // Index 1 gives B25 priority 2, which the save refuses with the promotion error dialog.
        // Nothing is stored, so a reopened screen still shows 1.
        click(bands, "p_lte_band_priority_b25", 1);
        menu(bands, 101);
        assertEquals(bands.getString(R.string.lte_band_priority_setup_error_promotion),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("1", summary(open("LTE_Band_Priority"), "p_lte_band_priority_b25"));
    }

    @Test
    public void pciAndEarfcnAreSavedAndReadBackAndTakeDigitsOnly() throws Exception {
        LTE_PCI_EARFCN lock = open("LTE_PCI_EARFCN");
        click(lock, "pci", "123");
        click(lock, "earfcn", "40072");
        menu(lock, 0);
        // The EARFCN is stored as an int global setting, which is read back here to check the
        // save.
        assertEquals(40072, Settings.Global.getInt(lock.getContentResolver(), "earfcn", -1));
        lock = open("LTE_PCI_EARFCN");
        assertEquals("123", summary(lock, "pci"));
        assertEquals("40072", summary(lock, "earfcn"));

        EditTextPreference pci = (EditTextPreference) lock.findPreference("pci");
        click(lock, "pci");
        pci.getEditText().setText("");
        // The field takes digits only: the letter A and the minus key are dropped, so typing 4, A,
        // -, 2 yields "42".
        for (int key : new int[] {KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_2}) {
            pci.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("42", pci.getEditText().getText().toString());

        click(lock, "clear");
        // The clear entry resets the stored pci to -1, distinct from the 0 default passed to
        // getInt.
        assertEquals(-1, Settings.Global.getInt(lock.getContentResolver(), "pci", 0));
    }

    @Test
    public void tm9EditSavesFddAndTddAndTheViewReadsThemBack() throws Exception {
        Tm9_Edit edit = open("Tm9_Edit");
        click(edit, "p_data_lte_fdd_edit", 1);
        menu(edit, 0);
        // Turning FDD off stores "0" in etm9.fdd. TDD, left alone, still reads "On" in the view.
        assertEquals("0", Modem.get("etm9.fdd"));
        Tm9 view = open("Tm9");
        assertEquals("Off", summary(view, "p_data_lte_fdd"));
        assertEquals("On", summary(view, "p_data_lte_tdd"));
        edit = open("Tm9_Edit");
        click(edit, "p_data_lte_tdd_edit", 1);
        menu(edit, 0);
        assertEquals("Off", summary(open("Tm9"), "p_data_lte_tdd"));
    }

    @Test
    public void theRoamingBroadcastSwitchesTheDataRoamingOfThePhone() {
        // The phone's data roaming starts off. The LTERoaming broadcast, limited by setPackage to
        // this app's receivers, turns it on when Roaming is true.
        assertFalse(ShadowPhoneFactory.state().dataRoamingEnabled);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.up.hiddenmenu.data.LTERoaming")
                .putExtra("Roaming", true).setPackage(PKG));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPhoneFactory.state().dataRoamingEnabled);
    }

    @Test
    public void aRefusedPriorityCanBeCorrectedOnTheSameScreen() throws Exception {
        LTE_Band_Priority bands = open("LTE_Band_Priority");
        // A refused save leaves the same screen open with its choices kept. Choosing again on that
        // instance and saving then succeeds and finishes it.
        click(bands, "p_lte_band_priority_b25", 4);
        menu(bands, 101);
        assertFalse(bands.isFinishing());
        click(bands, "p_lte_band_priority_b2", 0);
        menu(bands, 101);
        assertTrue(bands.isFinishing());
        assertEquals("1", summary(open("LTE_Band_Priority"), "p_lte_band_priority_b2"));
    }

    @Test
    public void aPciOrEarfcnNoSettingHoldsIsNotTakenAndTheMenuKeyLeavesTheScreenOpen() throws Exception {
        LTE_PCI_EARFCN lock = open("LTE_PCI_EARFCN");
        click(lock, "pci", "123");
        // "99999999999" is beyond the int range and "4a" is not all digits, so neither is taken.
        // The EARFCN summary is empty, and the pci keeps 123.
        click(lock, "earfcn", "99999999999");
        click(lock, "pci", "4a");
        assertEquals("", summary(lock, "earfcn"));
        // The hardware menu key does not save or close the screen; only menu item 0 does. Item 0
        // then stores pci 123 and earfcn -1.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(lock.isFinishing());
        menu(lock, 0);
        assertEquals(123, Settings.Global.getInt(lock.getContentResolver(), "pci", 0));
        assertEquals(-1, Settings.Global.getInt(lock.getContentResolver(), "earfcn", 0));
    }

    @Test
    public void tm9ScreensOpenOnAShortModemReply() throws Exception {
        // With empty modem replies for FDD and TDD, the view shows "Error", and saving the edit
        // screen leaves etm9.fdd empty instead of writing a value.
        Modem.set("etm9.fdd", "");
        Modem.set("etm9.tdd", "");
        assertEquals("Error", summary(open("Tm9"), "p_data_lte_tdd"));
        Tm9_Edit edit = open("Tm9_Edit");
        menu(edit, 0);
        assertEquals("", Modem.get("etm9.fdd"));
    }
}
